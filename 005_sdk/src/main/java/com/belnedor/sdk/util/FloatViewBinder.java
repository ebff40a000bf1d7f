/*
 * Binder that holds a FloatViewService so a bound client can reach that service object through
 * getService.
 */
package com.belnedor.sdk.util;

import android.os.Binder;

public class FloatViewBinder extends Binder {
	final FloatViewService service;
    
    public FloatViewBinder(FloatViewService service){
            this.service = service;
    }

    public FloatViewService getService()
    {
            return service;
    }
}
