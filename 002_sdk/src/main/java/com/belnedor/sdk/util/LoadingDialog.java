/*
 * Shows and hides one full-screen loading dialog, with a rotating image and optional text, from
 * any thread. The public calls only record the activity or post a message to a handler bound to
 * the main looper, and that handler builds, retitles or tears down the dialog, so all view work
 * runs on the UI thread. The current dialog, its title view and the context it was built from live
 * in static fields, so at most one dialog is tracked at a time and a new show replaces the old
 * one.
 */
package com.belnedor.sdk.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnedor.sdk.center.ResourceIds;

public class LoadingDialog {

    /**
     * Non-null only between a show message and the next dismiss; setCancelable and
     * setCanceledOnTouchOutside do nothing while it is null.
     */
    private static AlertDialog dialog = null;
    private static TextView title = null;
    /**
     * Set by showLoading before it posts; showDialog builds nothing while it is null.
     */
    private static Context ctx = null;

    /**
     * Runs on the main thread from the handler: it inflates the layout found by resource name,
     * creates and shows the dialog, looks up the image, title and container inside the inflated
     * view, and finally installs that view as the window content.
     */
    @SuppressLint("InflateParams")
    private static void showDialog(String text) {
        if (null == ctx) {
            return;
        }

        String mainLayout = "layout";
        String pdLayout = "game_sdk_progress_dialog";

        View view = LayoutInflater.from(ctx).inflate(ResourceIds.getIdByName(ctx, mainLayout, pdLayout), null);

        dialog = new AlertDialog.Builder(ctx).create();

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);

        // The window type is set before show() because it cannot change once the window has been
        // added.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);

        // The dialog is shown before its views are configured, and the content view is set only at
        // the end, so the inflated layout replaces the builder's default content.
        dialog.show();

        String idlayout = "id";
        String animato_id = "game_sdk_loading_animato";
        String title_id = "game_sdk_loading_title";
        String layout_id = "game_sdk_loading_group";
        String anim = "anim";
        String loadingAnim = "game_sdk_loading_rotate";

        ImageView animato = view.findViewById(ResourceIds.getIdByName(ctx, idlayout, animato_id));
        title = view.findViewById(ResourceIds.getIdByName(ctx, idlayout, title_id));
        View layout = view.findViewById(ResourceIds.getIdByName(ctx, idlayout, layout_id));
        // The only caller, the handler, swaps empty text for a default first, so on that path this
        // check always finds text and the hidden-title branch does not run.
        if (StringUtil.isEmpty(text)) {
            title.setVisibility(View.GONE);
            layout.setBackgroundColor(ResourceIds.getIdByName(ctx, "", ""));
        } else {
            title.setVisibility(View.VISIBLE);
            title.setText(text);
        }

        Animation loadingAnimation = AnimationUtils.loadAnimation(ctx, ResourceIds.getIdByName(ctx, anim, loadingAnim));
        animato.startAnimation(loadingAnimation);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Match-parent width and height make the dialog window cover the screen, with its content
        // centred.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

        dialog.getWindow().setContentView(view);
    }

    public static void showLoading(Activity activity, String text) {
        // The dialog appears later on the main thread, not during this call; the stored activity
        // is what showDialog inflates and builds with.
        LoadingDialog.ctx = activity;

        Message msg = new Message();
        msg.what = 0;
        msg.obj = text;
        handler.sendMessage(msg);
    }


    /**
     * Affects only the dialog held now; the next show sets both flags to true again.
     */
    public static void setCancelable(boolean cancelable) {
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    public static void setCanceledOnTouchOutside(boolean cance) {
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cance);
        }
    }

    public static void dismiss() {
        // Posting what=2 instead of dismissing directly keeps queue order, so a dismiss issued
        // after showLoading runs after that dialog has been built.
        handler.sendEmptyMessage(2);
    }

    /**
     * Message codes: 0 shows and replaces any current dialog, 1 changes the title text, 2
     * dismisses; any other code is ignored.
     */
    private static Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String buf = (String) msg.obj;
                    // Example: showLoading(activity, null) or "" shows the default loading text
                    // instead of a hidden title.
                    if (StringUtil.isEmpty(buf))
                        buf = "加载中...";
                    if (dialog != null) {
                        // 旧对话框须在创建新对话框前立即关闭
                        dialog.dismiss();
                        dialog.cancel();
                        // Clearing both statics before showDialog means that if it returns early
                        // on a null context, no earlier dialog is left for the flag setters to
                        // touch.
                        dialog = null;
                        LoadingDialog.title = null;
                    }
                    showDialog(buf);
                    // Applied after showDialog, these override the outside-touch value false set
                    // while building, so a tap outside the shown dialog cancels it.
                    setCanceledOnTouchOutside(true);
                    setCancelable(true);
                    break;
                case 1:
                    String tip = (String) msg.obj;
                    // When the title is visible, empty text hides it and other text replaces it;
                    // when hidden, only non-empty text sets it and makes it visible again.
                    if (LoadingDialog.title.getVisibility() == View.VISIBLE) {
                        if (StringUtil.isEmpty(tip)){
                            LoadingDialog.title.setVisibility(View.GONE);
                        } else {
                            LoadingDialog.title.setText(tip);
                        }
                    } else {
                        if (!StringUtil.isEmpty(tip)){
                            LoadingDialog.title.setText(tip);
                            LoadingDialog.title.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case 2:
                    // With no current dialog this does nothing, so extra dismiss calls have no
                    // effect.
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog.cancel();
                        dialog = null;
                        LoadingDialog.title = null;
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
