package com.belnedor.sdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.ResourceUtil;

public class ExitDialog extends DialogFragment implements View.OnClickListener {
    private TextView negativeButton, positiveButton; // 取消按钮，确定按钮
    private Activity activity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(),"game_sdk_dialog_exit"), null);
        initViews(view);
        //去掉标题栏
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void initViews(View view) {
        negativeButton = (TextView) view.findViewById(ResourceUtil.getId(getActivity(),"game_sdk_dialog_negativeButton"));
        positiveButton = (TextView) view.findViewById(ResourceUtil.getId(getActivity(),"game_sdk_dialog_positiveButton"));
        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
    }

    public void showDialog(Activity activity) {
        this.activity = activity;
        show(activity.getFragmentManager(), this.toString());
    }

    public void closeDialog() {
            this.dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceUtil.getId(getActivity(),"game_sdk_dialog_negativeButton")) {
            closeDialog();
            GMcenter.getInstance(getActivity()).getExitGameListener().onCancel();
        } else if (id == ResourceUtil.getId(getActivity(),"game_sdk_dialog_positiveButton")) {// 确定退出
            closeDialog();
            GMcenter.getInstance(activity).exitGame(activity);
            GMcenter.getInstance(activity).getExitGameListener().onSuccess();
        }
    }
}
