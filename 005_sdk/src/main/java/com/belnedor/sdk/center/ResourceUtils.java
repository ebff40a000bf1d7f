/*
 * Resolves resource IDs by name at runtime with Resources.getIdentifier, always searching the
 * context's own package, so callers can reach layouts, views, drawables and styles without
 * compile-time constants. Each method returns 0 when no resource of that name and type exists, and
 * only the getIdByName overloads log that case.
 */
package com.belnedor.sdk.center;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import com.belnedor.sdk.util.Utils;

public class ResourceUtils {
	
	/**
	 * Takes the package and resources from the application context; className is the resource
	 * type, such as "drawable" or "layout".
	 */
	public static int getIdByName(Activity activity, String className,
			String name) {
		Context context = activity.getApplication().getApplicationContext();
		String packageName = context.getPackageName();
		Resources resources = context.getResources();
		int resId = resources.getIdentifier(name, className, packageName);
		if (resId == 0) {
			Utils.E("getIdByName err=>  name  "+ name +"  className  " + className);
		}
		return resId;
	}
	

	public static int getIdByName(Context context, String className,
			String name) {
		String packageName = context.getPackageName();
		Resources resources = context.getResources();
		int resId = resources.getIdentifier(name, className, packageName);
		if (resId == 0) {
			Utils.E("getIdByName err=>  name  "+ name +"  className  " + className);
		}
		return resId;
	}

	
	/**
	 * The type is fixed to "id"; an unknown name returns 0 without logging, so callers must check
	 * for it.
	 */
	public static int getViewId(Context context, String idString) {
		String packageName = context.getPackageName();
		Resources resources = context.getResources();
		int id = resources.getIdentifier(idString, "id", packageName);
		return id;
	}

	
	public static int getLayoutId(Context context, String layoutString) {
		String packageName = context.getPackageName();
		Resources resources = context.getResources();
		
		int id = resources.getIdentifier(layoutString, "layout", packageName);
		   
		return id;
	}

	/**
	 * Same lookup with the type fixed to "drawable"; a miss returns 0 silently.
	 */
	public static int getDrawableId(Context context, String drawableName) {
		String packageName = context.getPackageName();
		Resources resources = context.getResources();
		int id = resources.getIdentifier(drawableName, "drawable", packageName);
		return id;
	}
	
	
	/**
	 * Same lookup with the type fixed to "style"; a miss returns 0 silently.
	 */
	public static int getStyleId(Context context,String style){
		String packageName = context.getPackageName();
		Resources resources = context.getResources();
		int id = resources.getIdentifier(style, "style", packageName);
		return id;
	}
}
