/*
 * Shows a score in a dialog that cannot be cancelled and has a close icon and a confirm button,
 * both of which dismiss it. The score given to the constructor is kept in the fragment arguments.
 * onCreateView inflates the layout by resource name through ResourceUtils and wires up the views.
 * onActivityCreated then fills in the text, and onResume sizes the window and makes it transparent
 * and undimmed. showDialog adds the fragment through the activity's fragment manager.
 */
package com.belnedor.sdk.ui;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnedor.sdk.center.ResourceUtils;
import com.belnedor.sdk.util.Utils;

/**
 * 游戏结算
 */
public class GameResultDialog extends DialogFragment implements View.OnClickListener {
    private Activity activity;
    private String score;
    private TextView titleView;
    private Button confirmButton;
    private ImageView dismissIcon;

    /**
     * The system uses this constructor when it re-creates the fragment, so the score then comes
     * only from the arguments.
     */
    public GameResultDialog() {
    }

    public GameResultDialog(String score) {
        this.score = score;
        Bundle arguments = new Bundle();
        arguments.putString("score", score);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        // Reads back what the constructor stored, because the field alone does not survive the
        // fragment being re-created.
        score = getArguments().getString("score");
        View view = inflater.inflate(ResourceUtils.getLayoutId(activity, "game_sdk_dialog_show_game_result"), null);
        initViews(view);
        // 隐藏标题
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 应用布局动画
        getDialog().getWindow().getAttributes().windowAnimations = ResourceUtils.getStyleId(activity, "game_sdk_MyAnim");

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so titleView is already assigned.
        showScore();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Neither the back key nor an outside touch closes the dialog; only the two views handled
        // in onClick do.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // A dim amount of zero with FLAG_DIM_BEHIND leaves the activity behind fully visible.
        windowParams.dimAmount = 0.0f;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(windowParams);
    }

    /**
     * 显示游戏结果
     */
    private void showScore(){
        // The score is appended right after the resource text with no separator, so a score of
        // "120" directly follows that string.
        titleView.setText(ResourceUtils.getStringResource(activity,"game_sdk_win_score_")+score);
    }

    /** 初始化View */
    private void initViews(View view) {
        dismissIcon = (ImageView) view.findViewById(ResourceUtils.getId(activity, "iv_dismiss"));
        titleView = (TextView) view.findViewById(ResourceUtils.getId(activity, "tv_title"));
        confirmButton = (Button) view.findViewById(ResourceUtils.getId(activity, "btn_over"));
        Utils.E("ShowGameResultDialog show initView");
        dismissIcon.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Ids are resolved by name on each click, the same way initViews looks them up.
        if (id==ResourceUtils.getId(activity,"iv_dismiss")){
            dismissDialog();
        }else if (id==ResourceUtils.getId(activity,"btn_over")){
            dismissDialog();
        }
    }

    public  void dismissDialog() {
        // getDialog() returns null before the dialog exists, so a call made then does nothing.
        if (getDialog() != null) {
            getDialog().dismiss();
            Utils.E("ShowGameResultDialog dismissDialog");
        }
    }

    public void showDialog(Activity activity) {
        Utils.E("ShowGameResultDialog show pre");
        // commitAllowingStateLoss lets the add go through even after the activity saved its state,
        // and the instance's toString serves as the tag.
        activity.getFragmentManager().beginTransaction().add(this, this.toString()).commitAllowingStateLoss();
        Utils.E("ShowGameResultDialog show after");
    }
}
