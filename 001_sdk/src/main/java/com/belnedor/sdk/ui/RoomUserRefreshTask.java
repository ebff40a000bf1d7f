/*
 * Runs on QrCodeDialog's scheduler and requests the current room's users, passing the dialog,
 * which implements HttpCallback, so the reply reaches its onSuccess.
 */
package com.belnedor.sdk.ui;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.util.ApiClient;

/**
 * 刷新房间用户数据任务
 */
class RoomUserRefreshTask implements Runnable {

    final QrCodeDialog owner;

            RoomUserRefreshTask(QrCodeDialog qrCodeDialog) {
                owner = qrCodeDialog;
            }

            @Override
            public void run() {
                ApiClient.requestRoomUsers(owner.activity, owner, GMcenter.getInstance(owner.activity).getRoomId());
    }
}
