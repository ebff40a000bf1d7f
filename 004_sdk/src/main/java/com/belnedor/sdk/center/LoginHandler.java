package com.belnedor.sdk.center;

import android.content.SharedPreferences.Editor;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.belnedor.sdk.login.SimpleNotice;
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
            DisplayUtils.getInstance().showToast(GMcenter.context, "网络连接失败");
            break;
         case -1:
         {
            this.center.loginListener.loginSuccessed("-1");
            Editor editor = GMcenter.context.getSharedPreferences("abc", 0).edit();
            editor.putString("sessionid", "");
            editor.commit();
            Toast.makeText(GMcenter.context, "账号或密码有误", 0).show();
            break;
         }
         case 1:
            GMcenter.mCenter.disstoolbar();
            GMcenter.mCenter.showtoolbar();
            if (this.center.ISNOTIPS == null) 
            {
               if (GMcenter.configInfo.getLevel() == 0) 
               {
                  new SimpleNotice(GMcenter.context);
               }
            } 
            else if (!this.center.ISNOTIPS.equals("1")) 
            {
               new SimpleNotice(GMcenter.context);
            }
            GameToast.getInstance(GMcenter.context).showMessage("欢迎回来," + message.obj.toString());
            this.center.loginListener.loginSuccessed("1");
            this.center.setIsLogin(1);
            break;
         case 5:
            this.center.initListener.initSuccessed("1");
            break;
      }
   }
}
