/*
 * Connects the float-view service to GMcenter. On connect it casts the binder, stores the service
 * on the shared center and shows the float view on the center's activity; on disconnect it clears
 * that reference.
 */
package com.belnedor.sdk.center;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belnedor.sdk.util.Utils;
import com.belnedor.sdk.util.FloatViewBinder;

class FloatServiceConnection implements ServiceConnection {
    FloatServiceConnection(GMcenter mcenter) {
        this.center = mcenter;
    }

    final GMcenter center;

    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        this.center.mFloatViewService = ((FloatViewBinder) iBinder).getService();
        Utils.E("onServiceConnected");
        // The view is shown right away, so center.mActivity must already be set when the bind
        // completes.
        this.center.mFloatViewService.showFloatView(this.center.mActivity);
    }

    public void onServiceDisconnected(ComponentName componentName) {
        Utils.E("onServiceDisconnected");
        this.center.mFloatViewService = null;
    }
}
