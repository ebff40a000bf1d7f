/*
 * Defines string status codes for init, logout, login, login cancel, payment and game exit.
 */
package com.belnedor.sdk.plugin.data;

public interface PInformation {
	static final String INIT_SUSECCED="1";
	static final String INIT_FAILED="-1";
	
	static final String LOGOUT_SUSECCED="1";
	static final String LOGOUT_FAILED="-1";

	static final String LOGIN_SUSECCED="1";
	static final String LOGIN_FAILED="-1";
	
	static final String LOGCANCEL_SUSECCED="1";
	static final String LOGCANCEL_FAILED="-1";
	
	static final String PAY_SUSECCED="1";
	/**
	 * Payment alone has a third, in-progress state besides success and failure.
	 */
	static final String PAY_ING="2";
	static final String PAY_FAILED="-1";
	
	/**
	 * Exit codes are descriptive words rather than numeric strings.
	 */
	static final String GAMEEXIT_SUCCESS="GAMEEXIT_SUCCESS";
	static final String GAMEEXIT_FAILURE="GAMEEXIT_FAILURE";
}
