// Stand-in for Shengpay's environment enum, which no registry serves.
package com.shengpay.smc.sdk.common.enums;

public enum Stage {
	PROD
}
