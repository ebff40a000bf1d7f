/*
 * Shows a non-cancelable dialog with a QR code for a game room and a list of the users who joined,
 * refreshed every ten seconds. The QR content is the center's preset string when one is set;
 * otherwise it is a JSON object of game id, room id and extra info, built when the activity is
 * created. A single-thread scheduler runs RoomUserRefreshTask, which requests the room users with
 * this dialog as the HttpCallback; onSuccess parses the reply into the users list that
 * RoomUserAdapter reads. The scheduler is shut down on close and again on destroy, and the dismiss
 * icon closes the dialog and starts the game.
 */
package com.belnedor.sdk.ui;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.ResourceUtils;
import com.belnedor.sdk.data.UserInfo;
import com.belnedor.sdk.listener.DialogListener;
import com.belnedor.sdk.util.HttpCallback;
import com.belnedor.sdk.util.RoomUserAdapter;
import com.belnedor.sdk.util.QrCodeUtils;
import com.belnedor.sdk.util.StringUtil;
import com.belnedor.sdk.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二维码展示页面
 */
public class QrCodeDialog extends DialogFragment implements DialogListener, HttpCallback {

    private GMcenter center;
    /**
     * Package-visible so RoomUserRefreshTask and StartGameClickListener can read it; set in
     * onCreateView and null before that.
     */
    Activity activity;
    private ImageView qrCodeImage;
    private ImageView dismissView;
    private ListView userList;
    private RoomUserAdapter adapter;
    /**
     * The same list instance is given to the adapter, so clearing and refilling it, then calling
     * notifyDataSetChanged, updates the ListView without a new adapter.
     */
    private List users = new ArrayList();
    /**
     * Created in startRefreshTask and null until then, which is why both shutdown calls check it.
     */
    private ScheduledThreadPoolExecutor scheduler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        center = GMcenter.getInstance(activity);
        View view = inflater.inflate(ResourceUtils.getLayoutId(activity, "game_sdk_show_qr_code"), null);

        initViews(view);

        // 隐藏标题
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 应用布局动画
        getDialog().getWindow().getAttributes().windowAnimations = ResourceUtils.getStyleId(activity, "game_sdk_MyAnim");

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume: non-cancelable, wrap-content size, transparent background,
        // and the dim flag set with zero amount.
        getDialog().setCancelable(false);
        getDialog().getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.dimAmount = 0.0f;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(windowParams);
    }

        @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try {
            String content;
            // A non-empty preset content always wins; the JSON payload is built only when it is
            // empty.
            if (StringUtil.isEmpty(center.getQrCodeContent())) {
                JSONObject json = new JSONObject();
                json.put("gameId", GMcenter.getConfigInfo().getAppId());
                json.put("roomId", center.getRoomId()); // 房间ID
                json.put("extraInfo", center.getQrCodeExtraInfo()); // 附加信息
                content = json.toString();
            } else {
                content = center.getQrCodeContent();
            }

            Bitmap bitmap = null;
            // Landscape uses a 140 dp square and any other orientation 200 dp, both converted to
            // pixels through Utils.dip2px.
            if (Utils.getCurrentScreenOrientation(activity) == Configuration.ORIENTATION_LANDSCAPE) {
                bitmap = QrCodeUtils.createQrCode(content, Utils.dip2px(activity, 140), Utils.dip2px(activity, 140), null);
            } else {
                bitmap = QrCodeUtils.createQrCode(content, Utils.dip2px(activity, 200), Utils.dip2px(activity, 200), null);
            }
            // A null bitmap leaves the image view unchanged, and the list and refresh still start.
            if (null != bitmap) {
                qrCodeImage.setImageBitmap(bitmap);
            }

            // A JSONException above skips this and the refresh task, leaving no adapter set.
            adapter = new RoomUserAdapter(activity, users);
            userList.setAdapter(adapter);

            startRefreshTask();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != scheduler) {
            scheduler.shutdown();
        }
    }

    /**
     * 启动定时刷新房间用户数据任务
     */
    private void startRefreshTask() {
        scheduler = new ScheduledThreadPoolExecutor(1);
        // Runs the first refresh at once (delay 0), then every 10000 ms on one background thread.
        scheduler.scheduleAtFixedRate(
                new RoomUserRefreshTask(this),
                0,
                10000,
                TimeUnit.MILLISECONDS
        );
    }

    /** 初始化View */
    private void initViews(View view) {
        qrCodeImage = (ImageView) view.findViewById(ResourceUtils.getId(activity, "iv_qr_code"));
        dismissView = (ImageView) view.findViewById(ResourceUtils.getId(activity, "iv_dismiss"));
        userList = (ListView) view.findViewById(ResourceUtils.getId(activity, "lv_join_room_user"));

        // The dismiss icon does more than dismiss: StartGameClickListener closes the dialog and
        // then tells the game to start.
        dismissView.setOnClickListener(new StartGameClickListener(this));
    }

    @Override
    public void onBack() {

    }

    @Override
    public void onClose() {
        // Goes through closeDialog so the scheduler stops before the dialog is dismissed.
        closeDialog();
    }

    public void showDialog(FragmentManager fragmentManager) {
        // The tag is this object's toString, so each instance has its own tag.
        show(fragmentManager, this.toString());
    }

    public void closeDialog() {
        if (null != scheduler) {
            // shutdown stops future runs but lets a run already in progress finish.
            scheduler.shutdown();
        }
        dismiss();
    }

    @Override
    public void onError(int error, int method) {

    }

    @Override
    public void onSuccess(int method, Object msg) {
        switch (method) {
            // 38 is the only method id handled, for the room user list reply; other ids are
            // ignored.
            case 38:
                // 请求成功(获取房间加入用户列表)
                if ((null == msg) || StringUtil.isEmpty(msg.toString())) {
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(msg.toString());
                    // Only status "1" replaces the list; any other status keeps the users shown
                    // before. A missing key inside the loop throws JSONException after clear,
                    // leaving the list partly rebuilt and the adapter not notified.
                    if ("1".equals(jsonObject.getString("status"))) {
                        users.clear();

                        String list = jsonObject.getString("list");
                        JSONArray jsonArray =  new JSONArray(list);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            String uid = jsonObject.getString("uid");
                            String name = jsonObject.getString("username");
                            String addTime = jsonObject.getString("jointime");

                            UserInfo user = new UserInfo();
                            // jointime is stored through setAvatar, uid as openId and username as
                            // nickname.
                            user.setAvatar(addTime);
                            user.setOpenId(uid);
                            user.setNickname(name);
                            users.add(user);
                        }

                        // Notifies once, after the whole list has been rebuilt.
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

}
