/*
 * Runnable that reinitializes the FloatBallView returned by getInstance for one activity, shows
 * it, and records it in service.floatViews under that activity as key.
 */
package com.belnedor.sdk.util;

import android.app.Activity;

import com.belnedor.sdk.ui.FloatBallView;

class ShowFloatTask implements Runnable {
	final FloatViewService service;
	final Activity activity;
	
    ShowFloatTask(FloatViewService service, Activity activity){
            this.service = service;
            this.activity = activity;
    }

    public void run()
    {
        FloatBallView floatCtl = FloatBallView.getInstance(activity).reinitialize(activity);
        floatCtl.showFloat();
        service.floatViews.put(activity, floatCtl);
    }
}
