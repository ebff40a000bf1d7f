/*
 * Looks up a resource ID by name and type, such as "drawable", in the app's own package, logging
 * an error when the lookup returns 0, which means no match; one overload starts from an Activity,
 * the other from any Context.
 */
package com.belnedor.sdk.center;

import android.app.Activity;
import android.content.Context;

import com.belnedor.sdk.util.Utils;

public class ResourceIds {

	/**
	 * 资源ID
	 */
	public static  int getIdByName(Activity activity, String className, String name){
		Context context = activity.getApplication().getApplicationContext();
		String packageName = context.getPackageName();
		int id = context.getResources().getIdentifier(name, className, packageName);
		if(id == 0){
			Utils.E("getIdByName err=>  name  "+name+"  className  "+className);
		}
		return id;
	}
	
	/**
	 * 资源ID
	 */
	public static  int getIdByName(Context context, String className, String name){
		String packageName = context.getPackageName();
		int id = context.getResources().getIdentifier(name, className, packageName);
		if(id == 0){
			Utils.E("getIdByName err=>  name  "+name+"  className  "+className);
		}
		return id;
	}
	
	
}
