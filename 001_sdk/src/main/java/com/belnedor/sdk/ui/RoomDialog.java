/*
 * Shows a no-title, non-cancelable dialog that either starts room creation (mode 0) or room
 * joining (any other mode), with a label and the play amount from the shared GMcenter config.
 * Views are bound in onCreateView, filled in onActivityCreated, and the window look is set in
 * onResume. Pressing pay closes the dialog. In mode 0 it then shows a loading indicator and sends
 * a create-room request with this object as the callback; in other modes it opens the QR scan
 * activity if the camera can be used. The reply arrives in onSuccess or onError, which hide the
 * loading indicator; on success the room id is stored in GMcenter.
 */
package com.belnedor.sdk.ui;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnedor.sdk.ScanQRCodeActivity;
import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.ResourceUtils;
import com.belnedor.sdk.model.ConfigInfo;
import com.belnedor.sdk.util.ApiClient;
import com.belnedor.sdk.util.HttpCallback;
import com.belnedor.sdk.util.JsonUtils;
import com.belnedor.sdk.util.LoadingDialogHelper;
import com.belnedor.sdk.util.StringUtil;
import com.belnedor.sdk.util.ToastUtil;
import com.belnedor.sdk.util.Utils;

/**
 * 创建房间
 */
public class RoomDialog extends DialogFragment implements OnClickListener, HttpCallback {

    private ImageView backButton;
    private ImageView closeButton;
    private TextView operationText;
    private TextView moneyText;
    private Button payButton;
    /**
     * 0 means create a room and any other value means join; onCreateView overwrites it from the
     * arguments bundle.
     */
    private int mode = 0;
    /**
     * Set in refreshContent and passed as-is to the create-room request; this is the data-package
     * ConfigInfo, not the imported model one used to parse replies.
     */
    private com.belnedor.sdk.data.ConfigInfo config;
    private Activity activity;
    private GMcenter center;

    public RoomDialog() {
    }

    /**
     * Mode also goes into the arguments bundle because onCreateView reads it from there; the
     * framework restores arguments when it rebuilds the fragment through the no-arg constructor.
     */
    public RoomDialog(int mode) {
        this.mode = mode;
        Bundle arguments = new Bundle();
        arguments.putInt("mode", mode);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = this.getActivity();
        mode = getArguments().getInt("mode");
        View contentView = inflater.inflate(ResourceUtils.getLayoutId(activity, "game_sdk_dialog_battle_pay_money"), null);
        bindViews(contentView);
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getDialog().getWindow().getAttributes().windowAnimations = ResourceUtils.getStyleId(activity, "game_sdk_MyAnim");  //设置动画
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the text views bound there exist before they are filled.
        refreshContent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The back key and outside touches no longer dismiss the dialog; only the back, close and
        // pay buttons do.
        this.getDialog().setCancelable(false);
        this.getDialog().getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Dimming is switched on but with zero amount, so the screen behind stays fully visible.
        layoutParams.dimAmount = 0.0f;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(layoutParams);
    }

    private void refreshContent() {
        config = GMcenter.getConfigInfo();
        center = GMcenter.getInstance(activity);
        if (mode == 0) {
            operationText.setText(ResourceUtils.getStringResource(activity, "game_sdk_win_create_room"));
        } else {
            operationText.setText(ResourceUtils.getStringResource(activity, "game_sdk_win_join_room"));
        }
        moneyText.setText(config.getPlayAmount());
    }

    private void bindViews(View contentView) { // 设置监听器
        backButton = (ImageView) contentView.findViewById(ResourceUtils.getId(activity, "iv_back"));
        closeButton = (ImageView) contentView.findViewById(ResourceUtils.getId(activity, "iv_dismiss"));
        operationText = (TextView) contentView.findViewById(ResourceUtils.getId(activity, "tv_operation"));
        moneyText = (TextView) contentView.findViewById(ResourceUtils.getId(activity, "tv_money_value"));
        payButton = (Button) contentView.findViewById(ResourceUtils.getId(activity, "btn_pay"));
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceUtils.getId(activity, "iv_back")) {
            closeDialog();
            // Back returns to the game-way dialog when GMcenter says to show it; otherwise it logs
            // out and starts the login check again.
            if (GMcenter.getInstance(activity).isShowGameWayDialog()) {
                new GameWayDialog().showDialog(activity);
            } else {
                GMcenter.getInstance(activity).logout();
                GMcenter.getInstance(activity).checkLogin();
            }
        } else if (id == ResourceUtils.getId(activity, "iv_dismiss")) {
            closeDialog();
        } else if (id == ResourceUtils.getId(activity, "btn_pay")) {
            // The dialog is dismissed before either action, so a create reply arrives after
            // dismissal and relies on the stored activity for toasts and dialogs.
            closeDialog();
            if (mode == 0) {
                LoadingDialogHelper.showLoading(activity, "");
                ApiClient.createRoom(activity, this, config);
            } else {
                // Without camera access a permission message is shown instead of opening the
                // scanner.
                if (Utils.isCameraCanUse()) {
                    activity.startActivity(new Intent(activity, ScanQRCodeActivity.class));
                } else {
                    ToastUtil.show(activity, ResourceUtils.getStringResource(activity, "game_sdk_permission_camera"));
                }
            }
        }
    }

    @Override
    public void onSuccess(int id, Object data) {
        // Only request id 35 is handled; other ids are ignored and leave any loading indicator
        // visible.
        switch (id) {
            case 35: // 创建
                // A null or empty reply body counts as failure and shows the create-room error
                // text.
                if (data == null || StringUtil.isEmpty(data.toString())) {
                    ToastUtil.show(activity, ResourceUtils.getStringResource(activity, "game_sdk_win_create_room_error"));
                } else {
                    ConfigInfo configInfo = Utils.parseHttpResult(data.toString());
                    // A gameId of 1 marks success and the room id is read from the roomid key of
                    // the JSON held in name; any other value shows the url text as the message.
                    if (configInfo.getGameId() == 1) {
                        String gameId = JsonUtils.getJsonString(configInfo.getName(), "roomid");
                        center.setRoomId(gameId);
                        // With no join listener registered a QR code dialog is shown; otherwise
                        // the joined user list is requested instead.
                        if (center.getJoinRoomUserListener() == null) {
                            new QrCodeDialog().showDialog(activity.getFragmentManager());
                        } else {
                            center.getJoinRoomUserList();
                        }
                    } else {
                        ToastUtil.show(activity, configInfo.getUrl());
                    }
                }
                // Runs for every outcome of the create reply, pairing with the showLoading call in
                // onClick.
                LoadingDialogHelper.dismissLoading();
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(int id, int error) {
        switch (id) {
            case 35: // 创建房间
                ToastUtil.show(activity, ResourceUtils.getStringResource(activity, "game_sdk_win_create_room_error"));
                LoadingDialogHelper.dismissLoading();
                break;
            default:
                break;
        }
    }

    /**
     * 显示支付对话框
     */
    public void showDialog(Activity activity) {
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state; the tag is this instance's toString.
        activity.getFragmentManager().beginTransaction().add(this, this.toString())
                .commitAllowingStateLoss();
    }

    public void closeDialog() {
        dismiss();
    }
}
