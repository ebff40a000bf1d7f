/*
 * Keeps GMcenter's reference to a bound local service: on connection the service taken from the
 * LocalBinder goes into mGameResultService, and on disconnection that field is reset to null.
 */
package com.belnedor.sdk.center;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belnedor.sdk.util.LocalBinder;

class GameResultServiceConnection implements ServiceConnection {

    final GMcenter center;

    GameResultServiceConnection(GMcenter gMcenter) {
        this.center = gMcenter;
    }

    public void onServiceConnected(ComponentName className, IBinder boundService) {
        // The cast expects the bound service to return a LocalBinder; any other binder type throws
        // ClassCastException here.
        this.center.mGameResultService = ((LocalBinder) boundService).getService();
    }

    public void onServiceDisconnected(ComponentName className) {
        this.center.mGameResultService = null;
    }
}
