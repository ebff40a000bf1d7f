/*
 * Serializable holder for a report's status code and its retry counter.
 */
package com.belnedor.sdk.device;

import java.io.Serializable;

public class ReportState implements Serializable {

    private String statusCode = "-1";// 状态

    private int retryCount = 1;// 重试发送计数

}
