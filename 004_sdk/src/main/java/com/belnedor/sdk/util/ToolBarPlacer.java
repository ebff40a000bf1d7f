/*
 * Places and drives the SDK's floating toolbar: an icon shown in a PopupWindow anchored on the
 * badge TextView, which expands into one of two menu views and collapses back. The constructor
 * reads the screen scale and the shared ConfigInfo and starts ConfigLoader in the background. show
 * must run before attach, expand or onTouchRelease, because it creates layoutParams, icon, menus
 * and popup. The package-visible fields are shared with ActionBarChangeListener, BadgeUpdater and
 * ConfigLoader. state records what the popup shows (0 icon, 1 center menu, 2 tool panel), and
 * dockSide the edge used by expand (0 left, 1 right).
 */
package com.belnedor.sdk.util;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.ResourceUtil;
import com.belnedor.sdk.center.ToolbarView;
import com.belnedor.sdk.center.ToolbarView2;
import com.belnedor.sdk.data.ConfigInfo;

public class ToolBarPlacer
{
  float density;
  ConfigInfo configInfo;
  Context context;
  DisplayMetrics displayMetrics = new DisplayMetrics();
  /**
   * 2 matches neither case in expand, so nothing expands until a touch release sets 0 or 1.
   */
  int dockSide = 2;
  protected Handler handler = new PlacerHandler(this);
  ImageView icon;
  /**
   * Written by ConfigLoader's background thread and read on the UI thread to choose the letter
   * variant of the icon. It only affects icons drawn after it arrives.
   */
  int letterCount = 0;
  WindowManager.LayoutParams layoutParams;
  PopupWindow popupWindow;
  /**
   * Starts true; onTouchRelease clears it on a tap, and expand acts only while it is false.
   */
  boolean canExpand = true;
  int state = 0;
  TextView badge;
  private ToolbarView centerMenu;
  private ToolbarView2 toolPanel;
  float touchSlop;
  float touchStartX;
  float touchStartY;
  private WindowManager windowManager;

  public ToolBarPlacer(Context paramContext)
  {
    this.context = paramContext;
    this.windowManager = (WindowManager)paramContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    DisplayUtils.getInstance();
    // Every size below scales from this 640-based factor, so 80 units are 80 px on a 640-px-wide
    // screen.
    this.density = DisplayUtils.getDensity(paramContext);
    this.displayMetrics = paramContext.getApplicationContext().getResources().getDisplayMetrics();
    GMcenter.getInstance(paramContext);
    this.configInfo = GMcenter.getConfigInfo();
    ConfigLoader localConfigLoader = new ConfigLoader(this);
    // The request runs at the same time as show, so letterCount may still be 0 when initViews
    // picks the first icon.
    new Thread(localConfigLoader).start();
  }

  public void show()
  {
    initLayoutParams();
    initViews();
    // Created only on the first call. At density 1.125 it is 45 by 90 px: half as wide as tall.
    if (this.popupWindow == null)
    {
      int i = (int)(80.0F * this.density) / 2;
      int j = (int)(80.0F * this.density);
      this.popupWindow = new PopupWindow(this.icon, i, j);
    }
    // Posting defers badge creation and the first showAsDropDown to a later pass of the current
    // looper. new Handler() also requires the calling thread to have a Looper.
    new Handler().post(new BadgeUpdater(this));
  }

  final void expand()
  {
    if (!this.canExpand)
    {
      // Example: at density 1.125 the expanded bar is 630 by 112 px, since 112.5 is truncated.
      this.layoutParams.width = (int)(560.F * this.density);
      this.layoutParams.height = (int)(100.F * this.density);
      switch (this.dockSide)
      {
      // The left dock shows the center menu and the right dock the tool panel. The old popup is
      // dismissed first so only one is on screen.
      case 0:
        this.popupWindow.dismiss();
        this.popupWindow = new PopupWindow(this.centerMenu, this.layoutParams.width, this.layoutParams.height);
        this.popupWindow.showAsDropDown(this.badge, this.layoutParams.x, this.layoutParams.y);
        this.state = 1;
        break;
      case 1:
        this.popupWindow.dismiss();
        this.popupWindow = new PopupWindow(this.toolPanel, this.layoutParams.width, this.layoutParams.height);
        this.popupWindow.showAsDropDown(this.badge, this.layoutParams.x, this.layoutParams.y);
        this.state = 2;
        break;
      default:
        break;
      }
    }
  }

  private void initViews()
  {
    this.icon = new ImageView(this.context);
    if (this.letterCount > 0)
      this.icon.setBackgroundResource(ResourceUtil.getIdByName(this.context, "drawable", "game_sdk_toolbaricon_iconleft_letter"));
    else
      this.icon.setBackgroundResource(ResourceUtil.getIdByName(this.context, "drawable", "game_sdk_toolbaricon_iconleft"));
    this.icon.setOnTouchListener(new TouchListener(this));
    // Each menu gets its own ActionBarChangeListener, which collapses the bar back to the icon.
    this.centerMenu = new ToolbarView(this.context, new ActionBarChangeListener(this), false);
    this.toolPanel = new ToolbarView2(this.context, new ActionBarChangeListener(this));
  }

  private void initLayoutParams()
  {
    // The icon starts 80 units square at x 0, y 100. These coordinates also serve as the
    // showAsDropDown offsets relative to the badge.
    this.layoutParams = new WindowManager.LayoutParams(-2, -2);
    this.layoutParams.type = 2002;
    this.layoutParams.format = 1;
    this.layoutParams.flags = 8;
    this.layoutParams.width = (int)(80.F * this.density);
    this.layoutParams.height = (int)(80.F * this.density);
    this.layoutParams.packageName = this.context.getPackageName();
    this.layoutParams.horizontalWeight = 0.0F;
    this.layoutParams.gravity = 51;
    this.layoutParams.x = 0;
    this.layoutParams.y = 100;
  }

  public void attach()
  {
    try
    {
      // addView failures are swallowed, so attach returns normally either way.
      this.windowManager.addView(this.icon, this.layoutParams);
    }
    catch (Exception localException)
    {
    }
  }

  public void hide()
  {
    try
    {
      // Every known state dismisses the same popup. A null popup before show throws inside the try
      // and is ignored.
      if (this.state == 0)
        this.popupWindow.dismiss();
      if (this.state == 1)
        this.popupWindow.dismiss();
      if (this.state == 2)
        this.popupWindow.dismiss();
    }
    catch (Exception localException)
    {
    }
  }

  // A tap picks the side to expand from; a drag snaps the icon to the nearer screen edge.
  final void onTouchRelease(float paramFloat1, float paramFloat2)
  {
    if (paramFloat1 == paramFloat2)
    {
      this.canExpand = false;
      int[] arrayOfInt1 = new int[2];
      this.icon.getLocationOnScreen(arrayOfInt1);
      // The icon counts as right-docked only when its left edge is exactly half an icon width from
      // the screen's right edge, where a drag release snaps it.
      if (this.displayMetrics.widthPixels - arrayOfInt1[0] == (int)(80.F * this.density) / 2)
        this.dockSide = 1;
      else
        this.dockSide = 0;
      return;
    }
    int i = this.layoutParams.x;
    int j = this.layoutParams.y;
    // k is the icon's horizontal center; comparing its distance to the left edge (k) with its
    // distance to the right (m) picks the nearer side. Example: on a 720-px screen with x 500 and
    // a 45-px measured width, k = 522 and m = 198, so the icon docks right at x = 720 - 45 = 675.
    int k = i + this.icon.getMeasuredWidth() / 2;
    int m = this.displayMetrics.widthPixels - k;
    int n;
    if (k < m)
    {
      n = 0;
      this.dockSide = 0;
    }
    else
    {
      n = this.displayMetrics.widthPixels - (int)(80.F * this.density) / 2;
      this.dockSide = 1;
    }
    // y is clamped so the icon sits at least half its height below the top.
    if (j < this.icon.getMeasuredHeight() / 2)
      j = this.icon.getMeasuredHeight() / 2;
    this.layoutParams.x = n;
    this.layoutParams.y = j;
    this.popupWindow.dismiss();
    if (k < m)
    {
      if (this.letterCount > 0)
        this.icon.setBackgroundResource(ResourceUtil.getIdByName(this.context, "drawable", "game_sdk_toolbaricon_iconleft_letter"));
      else
        this.icon.setBackgroundResource(ResourceUtil.getIdByName(this.context, "drawable", "game_sdk_toolbaricon_iconleft"));
    }
    else if (this.letterCount > 0)
      this.icon.setBackgroundResource(ResourceUtil.getIdByName(this.context, "drawable", "game_sdk_toolbaricon_iconright_letter"));
    else
      this.icon.setBackgroundResource(ResourceUtil.getIdByName(this.context, "drawable", "game_sdk_toolbaricon_iconright"));
    // The popup is dismissed and rebuilt at the new x and y offsets, with the icon drawn for the
    // chosen side.
    this.popupWindow = new PopupWindow(this.icon, this.layoutParams.width / 2, this.layoutParams.height);
    this.popupWindow.showAsDropDown(this.badge, this.layoutParams.x, this.layoutParams.y);
  }
}
