/*
 * Plain field bundle with no logic; all three fields start null until whoever creates it assigns
 * them.
 */
package com.belnedor.sdk.login;

import android.content.Context;
import android.os.Handler;

import com.belnedor.sdk.center.GMcenter;

/**
 * What the bind-user task works with: the context for the stored login, the signed-in
 * session (the SDK's GMcenter) and the handler that gets the server's message.
 */
class SdkContext {
	Context context;
	GMcenter userInfo;
	Handler handler;
}
