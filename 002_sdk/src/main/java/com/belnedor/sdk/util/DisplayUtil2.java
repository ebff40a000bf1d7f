/*
 * Reads the display metrics of the application resources to give screen width and height in
 * pixels, a scale factor from the shorter side, and the platform API level.
 */
package com.belnedor.sdk.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

public class DisplayUtil2 {

    public static int getSdkVersion(Context context) {
        // 19 is returned only if parsing throws; otherwise parsing the text of SDK_INT gives
        // SDK_INT back unchanged.
        int version = 19;
        try {
            version = Integer.parseInt(Build.VERSION.SDK_INT + "");
        } catch (Exception e) {
        }
        return version;
    }

    //以640为基准、按屏幕短边计算的缩放比例
    public static float getScale(Context context) {
        float fScale;
        int DisWidth = getScreenWidth(context);
        int DisHeight = getScreenHeight(context);
        // Example: a 1080x1920 portrait screen gives 1080 / 640 = 1.6875, and 1920x1080 landscape
        // takes the else branch for the same value; a square screen also uses the height.
        if (DisWidth < DisHeight) {
            fScale = (float) DisWidth / 640;
        } else {
            fScale = (float) DisHeight / 640;
        }
        return fScale;

    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        dm = context.getApplicationContext().getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        dm = context.getApplicationContext().getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
