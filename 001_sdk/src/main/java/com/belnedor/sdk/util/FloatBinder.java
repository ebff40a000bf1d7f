/*
 * Binder that carries a reference to the FloatViewService it was created with.
 */
package com.belnedor.sdk.util;

import android.os.Binder;

/**
 * 自己用于监听的特殊Binder对象
 */
public class FloatBinder extends Binder {
	final FloatViewService owner;
	
	public FloatBinder(FloatViewService service){
		owner = service;
	}
}
