/*
 * Screen helpers: a lazily created singleton that shows short toasts, plus static readers of the
 * application's display metrics. These include the scale factor ToolBarPlacer uses to size the
 * floating toolbar.
 */
package com.belnedor.sdk.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.Toast;

public final class DisplayUtils
{
  private static DisplayUtils instance = null;

  private DisplayUtils()
  {
  }

  public static DisplayUtils getInstance()
  {
    if (instance == null)
      instance = new DisplayUtils();
    return instance;
  }

  public void showToast(Context paramContext, String paramString)
  {
    Toast.makeText(paramContext, paramString, 0).show();
  }

  // Scale factor of the shorter screen side relative to 640 px.
  public static float getDensity(Context paramContext)
  {
    // The freshly created DisplayMetrics is discarded; the values come from the application
    // resources' own metrics.
    DisplayMetrics localDisplayMetrics = new DisplayMetrics();
    localDisplayMetrics = paramContext.getApplicationContext().getResources().getDisplayMetrics();
    int i = localDisplayMetrics.widthPixels;
    int j = localDisplayMetrics.heightPixels;
    float f3;
    // Example: a 720x1280 screen gives 720 / 640 = 1.125, so an 80-unit icon becomes 90 px.
    if (i < j)
      f3 = i / 640.0F;
    else
      f3 = j / 640.0F;
    return f3;
  }

  public static int getScreenWidth(Context paramContext)
  {
    DisplayMetrics localDisplayMetrics = new DisplayMetrics();
    localDisplayMetrics = paramContext.getApplicationContext().getResources().getDisplayMetrics();
    return localDisplayMetrics.widthPixels;
  }

  public static int getScreenHeight(Context paramContext)
  {
    DisplayMetrics localDisplayMetrics = new DisplayMetrics();
    localDisplayMetrics = paramContext.getApplicationContext().getResources().getDisplayMetrics();
    return localDisplayMetrics.heightPixels;
  }
}
