/*
 * Resolves resource ids by name at run time, so code can reach the app's resources without
 * compile-time R references. Most methods call Resources.getIdentifier with the context's own
 * package name and a type such as layout, drawable or string, and getIdentifier returns 0 when
 * nothing matches. Styleable entries are read by reflection from the app's generated R class
 * instead.
 */
package com.belnedor.sdk.center;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import com.belnedor.sdk.util.Utils;

import java.lang.reflect.Field;

public class ResourceUtils {
    public static int getIdentifierFromActivity(Activity actin, String className, String name) {
        // The package and resources come from the activity's application context, not from the
        // activity itself.
        Context context = actin.getApplication().getApplicationContext();
        String packageName = context.getPackageName();
        Resources resources = context.getResources();
        int rid = resources.getIdentifier(name, className, packageName);
        // A result of 0 means no such resource; it is still returned to the caller after the name
        // and type are passed to Utils.E.
        if (rid == 0) {
            Utils.E("getIdByName err=>  name  " + name + "  className  " + className);
        }
        return rid;
    }

    /**
     * Same lookup as above, but it uses the given Context directly instead of going through an
     * Activity's application.
     */
    public static int getIdentifier2(Context actin, String className, String name) {
        String packageName = actin.getPackageName();
        Resources resources = actin.getResources();
        int rid = resources.getIdentifier(name, className, packageName);
        if (rid == 0) {
            Utils.E("getIdByName err=>  name  " + name + "  className  " + className);
        }
        return rid;
    }

    public static int getId(Context context, String resourceName) {
        String packageName = context.getPackageName();
        Resources resources = context.getResources();
        return resources.getIdentifier(resourceName, "id", packageName);
    }

    public static int getLayoutId(Context context, String resourceName) {
        String packageName = context.getPackageName();
        Resources resources = context.getResources();
        return resources.getIdentifier(resourceName, "layout", packageName);
    }

    public static int getColorId(Context context, String resourceName) {
        String packageName = context.getPackageName();
        Resources resources = context.getResources();
        return resources.getIdentifier(resourceName, "color", packageName);
    }

    public static int getDrawableId(Context context, String resourceName) {
        String packageName = context.getPackageName();
        Resources resources = context.getResources();
        return resources.getIdentifier(resourceName, "drawable", packageName);
    }

    public static String getStringResource(Context context, String resourceName) {
        String packageName = context.getPackageName();
        Resources resources = context.getResources();
        int id = resources.getIdentifier(resourceName, "string", packageName);
        // Unlike the id getters, this passes the id straight to getString, so an unknown name (id
        // 0) throws Resources.NotFoundException instead of giving 0.
        return context.getResources().getString(id);
    }

    public static int getStyleId(Context context, String resourceName) {
        String packageName = context.getPackageName();
        Resources resources = context.getResources();
        return resources.getIdentifier(resourceName, "style", packageName);
    }

    public static int[] getStyleableArray(Context context, String resourceName) {
        // Gives null when no field matches, since a cast of null to int[] passes it through.
        return (int[]) findRField(context, resourceName, "styleable");
    }

    public static int getStyleableValue(Context context, String resourceName) {
        // A missing field yields null here, and intValue() on it throws NullPointerException.
        return ((Integer) findRField(context, resourceName, "styleable")).intValue();
    }

    // Looks up a static field of the app's generated R inner class by reflection.
    private static Object findRField(Context context, String resourceName, String classToken) {
        // Expects the generated class at package name + ".R"; getClasses lists its public nested
        // classes such as styleable, and field.get(null) reads a static value.
        String RName = context.getPackageName() + ".R";
        try {
            for (Class<?> rC : Class.forName(RName).getClasses()) {
                if (rC.getSimpleName().equals(classToken)) {
                    for (Field field : rC.getFields()) {
                        if (field.getName().equals(resourceName)) {
                            return field.get(null);
                        }
                    }
                }
            }
            // Null covers both a missing nested class and a missing field; exceptions such as
            // ClassNotFoundException also end in null after the stack trace prints.
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
