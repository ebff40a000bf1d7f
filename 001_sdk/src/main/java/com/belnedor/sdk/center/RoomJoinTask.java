/*
 * Runnable that asks ApiClient.requestRoomUsers for the users of GMcenter's current room id,
 * passing the center's mActivity and the center itself.
 */
package com.belnedor.sdk.center;

import com.belnedor.sdk.util.ApiClient;
import com.belnedor.sdk.util.Utils;

class RoomJoinTask implements Runnable {

    final GMcenter center;

    RoomJoinTask(GMcenter gMcenter) {
        this.center = gMcenter;
    }

    @Override // java.lang.Runnable
    public void run() {
        Utils.E("RoomId = " + GMcenter.getInstance(this.center.mActivity).getRoomId());
        ApiClient.requestRoomUsers(this.center.mActivity, this.center, GMcenter.getInstance(this.center.mActivity).getRoomId());
    }
}
