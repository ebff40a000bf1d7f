/*
 * Shows and hides one full-screen loading dialog from any thread. showLoading stores the context
 * and posts a what=0 message carrying the title to a LoadingHandler2 on the main looper, and
 * dismissLoading posts what=2. showDialog builds the dialog from the stored context. The dialog,
 * title view and context are static, so each new dialog replaces the previous reference, and
 * setCancelable and setCanceledOnTouchOutside act only on the latest.
 */
package com.belnedor.sdk.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnedor.sdk.center.ResourceUtils;

public class LoadingUtil {
	static AlertDialog dialog = null;
	static TextView titleView = null;
	private static Context context = null;  
	private static Handler handler = new LoadingHandler2(Looper.getMainLooper()); 
	/**
	 * Does nothing until showLoading has set context. A failing show() is only logged, and the
	 * view and window setup below still run.
	 */
	static void showDialog(String title) {
		if (null  != context) {
			View view = LayoutInflater.from(context).inflate(ResourceUtils.getIdentifier2(context,"layout", "game_sdk_progress_dialog"), null);
			dialog = new AlertDialog.Builder(context).create();
			dialog.setCancelable(true);
	        dialog.setCanceledOnTouchOutside(false); // Prevent Dialog dismiss when touching outside  
			try{
				dialog.show();
			}catch(Exception e){
				Utils.E("Loading Dialog Error = "+e.getMessage());
			}
			ImageView animato = (ImageView) view.findViewById(ResourceUtils.getIdentifier2(context, "id", "game_sdk_loading_animato"));
			titleView =(TextView) view.findViewById(ResourceUtils.getIdentifier2(context, "id", "game_sdk_loading_title"));
			View group = view.findViewById(ResourceUtils.getIdentifier2(context, "id", "game_sdk_loading_group"));
			// With an empty title, the text view is hidden.
			if(StringUtil.isEmpty(title)){
				titleView.setVisibility(View.GONE);
				group.setBackgroundColor(ResourceUtils.getIdentifier2(context, "", ""));
			}else{
				titleView.setVisibility(View.VISIBLE);
				titleView.setText(title);
			}
			animato.startAnimation(AnimationUtils.loadAnimation(context, ResourceUtils.getIdentifier2(context, "anim", "game_sdk_loading_rotate")));

			// Changing attributes after show() applies them to the live window; MATCH_PARENT on
			// both axes makes the dialog fill the screen.
			Window window = dialog.getWindow();  
			WindowManager.LayoutParams params = window.getAttributes();
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.MATCH_PARENT;
			params.gravity = Gravity.CENTER;
			window.setAttributes(params); // Set Fullscreen
			dialog.getWindow().setContentView(view);
		}
		
	}

	
	public static void showLoading(Context mycontext,String title) {
		// Stored before posting, so it is already set when the message is handled on the main
		// thread.
		context = mycontext;
		Message message = new Message();
        message.what = 0;
		message.obj = title;
		handler.sendMessage(message);
		
	}
	
	/**
	 * No-op when no dialog has been created yet.
	 */
	public static void setCancelable(boolean flag){
		if (dialog != null) {
			dialog.setCancelable(flag);
		}
	}
	
	public static void setCanceledOnTouchOutside(boolean flag){
		if (dialog != null) {
			dialog.setCanceledOnTouchOutside(flag);
		}
	}
	
	public static void dismissLoading(){
		handler.sendEmptyMessage(2);
	}
}
