/*
 * Service that keeps a FloatingToolbar for the application context while it runs and destroys the
 * toolbar when stopped or destroyed. Binding returns a FloatBinder for this service.
 */
package com.belnedor.sdk.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.belnedor.sdk.ui.FloatingToolbar;

import java.util.Map;

/**
 * Service for displaying the Floatwindow.
 *
 */
public class FloatViewService extends Service {
	private FloatingToolbar floatWindow;
	Map floatViews;

	// Binder given to clients
	@Override
	public IBinder onBind(Intent intent) {
		return new FloatBinder(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			floatWindow = FloatingToolbar.getInstance(getApplicationContext());
		} catch (Exception e) {
			Utils.E("FloatViewService");
			// If the toolbar cannot be obtained, the service stops itself at once.
			stopFloatView();
		}

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 2 is START_NOT_STICKY, so the system does not recreate the service after killing it.
		return 2;

	}

	public void stopFloatView() {
		if (floatWindow != null)
			floatWindow.destroy();
		// Cleared before stopSelf so the later onDestroy does not destroy the same toolbar a
		// second time.
		floatWindow = null;
		stopSelf();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (floatWindow != null)
			floatWindow.destroy();
	}
}
