/*
 * Handles login and init results on the handler's thread, turning the codes posted by the
 * background tasks into listener callbacks, toasts and a floating-view refresh. Codes -4 and 1
 * report success, -1 reports failure, -2 shows the network-failure toast and 5 reports init
 * success. Any other code is ignored.
 */
package com.belnedor.sdk.center;

import android.content.SharedPreferences.Editor;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.belnedor.sdk.login.ResetPasswordPopup;
import com.belnedor.sdk.toast.GameToast;
import com.belnedor.sdk.util.DisplayUtils;

class LoginHandler extends Handler 
{
   final GMcenter center;
   
   LoginHandler(GMcenter gMcenter) 
   {
      this.center = gMcenter;
   }
   
   public void handleMessage(Message message) 
   {
      switch (message.what) 
      {
         case -4:
            this.center.loginListener.loginSuccessed("1");
            break;
         case -2:
            DisplayUtils.getInstance().showToast(GMcenter.mContext, "网络连接失败");
            break;
         case -1:
         {
            this.center.loginListener.loginSuccessed("-1");
            // A failed login clears the stored sessionid in the abc preferences, so it is not
            // reused later; commit writes synchronously before the toast.
            Editor editor = GMcenter.mContext.getSharedPreferences("abc", 0).edit();
            editor.putString("sessionid", "");
            editor.commit();
            Toast.makeText(GMcenter.mContext, "账号或密码有误", 0).show();
            break;
         }
         case 1:
            GMcenter.mCenter.hideFloatingView();
            GMcenter.mCenter.showFloatingView();
            // The reset-password popup opens when ISNOTIPS is null and the config's isCheck is 0,
            // or when ISNOTIPS holds anything other than "1".
            if (this.center.ISNOTIPS == null) 
            {
               if (GMcenter.configInfo.getIsCheck() == 0) 
               {
                  new ResetPasswordPopup(GMcenter.mContext);
               }
            } 
            else if (!this.center.ISNOTIPS.equals("1")) 
            {
               new ResetPasswordPopup(GMcenter.mContext);
            }
            // message.obj must be non-null here, because its text is the name shown in the welcome
            // toast.
            GameToast.getInstance(GMcenter.mContext).showMessage("欢迎回来," + message.obj.toString());
            this.center.loginListener.loginSuccessed("1");
            this.center.setIsLogin(1);
            break;
         case 5:
            this.center.initListener.initSuccessed("1");
            break;
      }
   }
}
