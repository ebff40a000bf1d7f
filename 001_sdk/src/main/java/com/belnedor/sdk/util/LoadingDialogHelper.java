/*
 * Shows and hides a single full-window loading dialog from any thread. showLoading and
 * dismissLoading only post messages (what 0 and 2) to a Handler bound to the main looper, and
 * LoadingHandler then builds or tears down the dialog there. The dialog, its title view and the
 * Context it is built from live in static fields shared with LoadingHandler, so only one dialog
 * exists at a time. showLoading must run before anything that reads appContext.
 */
package com.belnedor.sdk.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnedor.sdk.center.ResourceUtils;

public class LoadingDialogHelper
{
  /**
   * Set by showLoading before the show message is posted, then used on the main thread to inflate
   * and build the dialog; it stays referenced after dismissal.
   */
  static Context appContext = null;
  /**
   * Bound to the main looper, so dialog work posted from any thread runs on the UI thread.
   */
  private static Handler handler = new LoadingHandler(Looper.getMainLooper());
  static AlertDialog loadingDialog = null;
  static TextView titleView = null;

  public static void dismissLoading()
  {
    handler.sendEmptyMessage(2);
  }

  /**
   * Both setters act only on a dialog that exists at the time of the call; if called before the
   * show message is handled, they do nothing.
   */
  public static void setDialogCancelable(boolean paramBoolean)
  {
    if (loadingDialog != null)
      loadingDialog.setCancelable(paramBoolean);
  }

  public static void setDialogCanceledOnTouchOutside(boolean paramBoolean)
  {
    if (loadingDialog != null)
      loadingDialog.setCanceledOnTouchOutside(paramBoolean);
  }

  /**
   * Reached only through LoadingHandler on the main thread, and it does nothing if appContext was
   * never set.
   */
  static void showLoadingDialog(String paramString)
  {
    if (null != appContext)
    {
      View localView = LayoutInflater.from(appContext).inflate(ResourceUtils.getIdentifier2(appContext, "layout", "game_sdk_progress_dialog"), null);
      loadingDialog = new AlertDialog.Builder(appContext).create();
      loadingDialog.setCancelable(true);
      loadingDialog.setCanceledOnTouchOutside(false);
      // Picks the window type by API level; it is set before show because the type is fixed once
      // the window is added.
      if (Build.VERSION.SDK_INT >= 26)
        loadingDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
      else if (Build.VERSION.SDK_INT >= 19)
        loadingDialog.getWindow().setType(2005);
      else
        loadingDialog.getWindow().setType(2002);
      loadingDialog.show();
      ImageView localImageView = (ImageView)localView.findViewById(ResourceUtils.getIdentifier2(appContext, "id", "game_sdk_loading_animato"));
      titleView = (TextView)localView.findViewById(ResourceUtils.getIdentifier2(appContext, "id", "game_sdk_loading_title"));
      View localView2 = localView.findViewById(ResourceUtils.getIdentifier2(appContext, "id", "game_sdk_loading_group"));
      // With no title the title view's visibility is changed away from 0, and LoadingHandler's
      // update case later checks that visibility to decide whether to reveal a new title.
      if (StringUtil.isEmpty(paramString))
      {
        titleView.setVisibility(8);
        localView2.setBackgroundColor(ResourceUtils.getIdentifier2(appContext, "", ""));
      }
      else
      {
        titleView.setVisibility(0);
        titleView.setText(paramString);
      }
      Animation localAnimation = AnimationUtils.loadAnimation(appContext, ResourceUtils.getIdentifier2(appContext, "anim", "game_sdk_loading_rotate"));
      localImageView.startAnimation(localAnimation);
      Window localWindow = loadingDialog.getWindow();
      WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
      localLayoutParams.width = -1;
      localLayoutParams.height = -1;
      localLayoutParams.gravity = 17;
      localWindow.setAttributes(localLayoutParams);
      loadingDialog.getWindow().setContentView(localView);
    }
  }

  /**
   * Stores the Context and posts message 0 carrying the title. The dialog appears only once the
   * main thread handles that message, so this method returns before anything is shown.
   */
  public static void showLoading(Context paramContext, String paramString)
  {
    appContext = paramContext;
    Message localMessage = new Message();
    localMessage.what = 0;
    localMessage.obj = paramString;
    handler.sendMessage(localMessage);
  }
}
