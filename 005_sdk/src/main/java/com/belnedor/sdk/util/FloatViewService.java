/*
 * Tracks a floating ball view per activity and shows, hides or releases it for a bound client,
 * which receives a FloatViewBinder wrapping this service. attach must run first, since it creates
 * the map that show, resume and remove read, and each call replaces that map with one holding only
 * the new activity.
 */
package com.belnedor.sdk.util;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.belnedor.sdk.ui.FloatBallView;

import java.util.LinkedHashMap;
import java.util.Map;

public class FloatViewService extends Service {	
	/**
	 * Raw map from Activity to FloatBallView; null until attach.
	 */
	Map floatViews;
	private Activity activity;
	private FloatBallView floatView;
    
    @Override
    public IBinder onBind(Intent intent) {
        return new FloatViewBinder(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
 
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	
        return Service.START_NOT_STICKY;
    }
    
    public void show(Activity activity){
    	if(floatViews.containsKey(activity)){
    		((FloatBallView)floatViews.get(activity)).showFloat();
    	} else{
    		Runnable task = new ShowFloatTask(this, activity);
			Handler handler = new Handler();
			// An activity not in the map gets ShowFloatTask after 400 ms, on a Handler bound to
			// the calling thread's looper.
			handler.postDelayed(task, 400L);
    	}
    }
    
    public void attach(Activity act){
    	activity = act;
    	floatViews = new LinkedHashMap();
    	floatView = FloatBallView.getInstance(activity);
    	floatViews.put(activity, floatView);
    	floatView.hideFloat();
    }
    
    public void resume(Activity act){
    	if(floatViews.containsKey(act)){
    		((FloatBallView)floatViews.get(act)).hideFloat();
    	}
    }
    
    public void remove(Activity act){
    	if(floatViews.containsKey(act)){
    		((FloatBallView)floatViews.get(act)).release();
    		floatViews.remove(act);
    	}
    }
	  
	@Override
	public void onDestroy() {
		// Releases the view from the latest attach.
		if(floatView != null) floatView.release();
		super.onDestroy();
	}

}
