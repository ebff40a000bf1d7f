/*
 * Shows a full-screen confirmation dialog with a cancel button and a confirm button, and sends the
 * click to whoever set the dialog up. If the dialog was made through Builder.create, the builder
 * supplies the title, message, button texts and listeners, and a button with no listener just
 * closes the dialog. Without a builder, the layout's own texts stay, and the buttons report to
 * GMcenter's exit-game listener. On confirm, GMcenter's exitGame runs before the listener is told
 * of success.
 */
package com.belnedor.sdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.ResourceUtils;

public class ExitDialog extends DialogFragment implements View.OnClickListener {
    private TextView negativeButton, positiveButton; // 取消按钮，确定按钮
    /**
     * Set only by showDialog. The confirm branch without a builder reads it, so a plain dialog
     * must be shown through showDialog rather than DialogFragment.show.
     */
    private Activity activity;
    /**
     * Non-null only when the dialog comes from Builder.create, and this choice switches onClick
     * between listener mode and exit-game mode.
     */
    private Builder builder;
    /**
     * Read once in onCreateView, so setCanceledOnTouchOutside only takes effect if called before
     * the view is created.
     */
    private boolean cancelOnTouchOutside;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so it gets no layout params from a container, and
        // the window size is set later in onResume.
        View view = inflater.inflate(ResourceUtils.getLayoutId(getActivity(),"game_sdk_dialog_exit"), null);
        initViews(view);
        //去掉标题栏
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(cancelOnTouchOutside);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs in onResume because the window is only fully set up once the dialog is shown.
        // The transparent background lets the layout draw its own frame across the whole screen.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void initViews(View view) {
        negativeButton = (TextView) view.findViewById(ResourceUtils.getId(getActivity(),"game_sdk_dialog_negativeButton"));
        positiveButton = (TextView) view.findViewById(ResourceUtils.getId(getActivity(),"game_sdk_dialog_positiveButton"));
        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
        // The builder's fields are read here, when the view is built, so setter calls made on the
        // same Builder after create() still show up.
        if (builder != null) {
            ((TextView) view.findViewById(ResourceUtils.getId(getActivity(), "game_sdk_dialog_title"))).setText(builder.title);
            ((TextView) view.findViewById(ResourceUtils.getId(getActivity(), "game_sdk_dialog_message"))).setText(builder.message);
            negativeButton.setText(builder.negativeText);
            positiveButton.setText(builder.positiveText);
        }
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        cancelOnTouchOutside = cancel;
    }

    /** Shows the dialog that a Builder made. */
    public void show() {
        // This method uses builder.activity, so it only works on dialogs made by Builder.create.
        showDialog(builder.activity);
    }

    public void showDialog(Activity activity) {
        this.activity = activity;
        // The instance's toString is the fragment tag, so each dialog instance gets its own tag.
        show(activity.getFragmentManager(), this.toString());
    }

    public void closeDialog() {
            this.dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (builder != null) {
            // Any click whose id is not the positive button counts as negative.
            boolean positive = id == ResourceUtils.getId(getActivity(), "game_sdk_dialog_positiveButton");
            DialogInterface.OnClickListener listener = positive ? builder.positiveListener : builder.negativeListener;
            if (listener != null) {
                // When a listener is given, the dialog stays open unless the listener closes it.
                listener.onClick(getDialog(), positive ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
            } else {
                closeDialog();
            }
        } else if (id == ResourceUtils.getId(getActivity(),"game_sdk_dialog_negativeButton")) {
            closeDialog();
            GMcenter.getInstance(getActivity()).getExitGameListener().onCancel();
        } else if (id == ResourceUtils.getId(getActivity(),"game_sdk_dialog_positiveButton")) {// 确定退出
            closeDialog();
            // Uses the activity passed to showDialog, not getActivity.
            GMcenter.getInstance(activity).exitGame();
            GMcenter.getInstance(activity).getExitGameListener().onSuccess();
        }
    }

    /** Makes an exit dialog with a title, a message and two buttons, each with its own listener. */
    public static class Builder {
        private final Activity activity;
        private String title, message, positiveText, negativeText;
        private DialogInterface.OnClickListener positiveListener, negativeListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public ExitDialog create() {
            ExitDialog dialog = new ExitDialog();
            dialog.builder = this;
            return dialog;
        }
    }
}
