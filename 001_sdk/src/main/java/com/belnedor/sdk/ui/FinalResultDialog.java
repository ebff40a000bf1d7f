/*
 * Shows the end-of-game result in a dialog that cannot be cancelled. The signed-in username is
 * compared with the winner passed in, and that picks the win or lose artwork, text colour and
 * message. Winner and prize travel in the arguments Bundle: onCreateView reads them and binds the
 * views, onActivityCreated fills the views, and onResume styles the window. Tapping the dismiss
 * image notifies any registered game listener with the app id, then closes the dialog.
 */
package com.belnedor.sdk.ui;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.ResourceUtils;
import com.belnedor.sdk.data.PrefsStore;
import com.belnedor.sdk.util.StringUtil;

public class FinalResultDialog extends DialogFragment implements View.OnClickListener {
	private ImageView topBg;
	private TextView titleView;
	private TextView userNameView;
	private TextView moneyView;
	private ImageView dismissButton;
	private String winner;
	private String prize;
	private Activity activity;

	/**
	 * The framework uses this constructor when it re-creates the fragment, leaving the fields
	 * empty, so onCreateView reloads them from the arguments.
	 */
	public FinalResultDialog() {
	}

	public FinalResultDialog(String winner, String prize) {
		super();
		this.winner = winner;
		this.prize = prize;
		Bundle arguments = new Bundle();
		arguments.putString("winner", winner);
		arguments.putString("prize", prize);
		setArguments(arguments);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		// Needs the arguments set by the two-argument constructor, because the fields alone do not
		// survive re-creation.
		winner = getArguments().getString("winner");
		prize = getArguments().getString("prize");
		// Layout, style and view ids are looked up by name at runtime through ResourceUtils rather
		// than compiled R constants.
		View view = inflater.inflate(ResourceUtils.getLayoutId(activity,
				"game_sdk_dialog_show_final_game_result"), null);
		bindViews(view);
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().getAttributes().windowAnimations = ResourceUtils
				.getStyleId(activity, "game_sdk_MyAnim");
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, because populate uses the bound views and the activity field
		// set there.
		populate();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Back and outside taps are blocked, so the dismiss button is the only way out and the
		// gameOver callback cannot be skipped.
		getDialog().setCancelable(false);
		getDialog().setCanceledOnTouchOutside(false);
		getDialog().getWindow().setLayout(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		getDialog().getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		Window window = getDialog().getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// FLAG_DIM_BEHIND with a dim amount of 0 keeps the flag but dims nothing, so the screen
		// behind stays fully visible.
		lp.dimAmount = 0f;
		lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(lp);
	}

	private void populate() {
		boolean win=false;
		// An empty username counts as a loss without comparing; otherwise equals is
		// case-sensitive, so username "ann" against winner "Ann" is a loss.
		if(!StringUtil.isEmpty(GMcenter.getInstance(activity).getUsername())){
			win=GMcenter.getInstance(activity).getUsername().equals(winner);
		}
		if (win) {
			topBg.setImageResource(ResourceUtils.getDrawableId(activity, "game_sdk_win_top_bg"));
			moneyView.setTextColor(getResources().getColor(ResourceUtils.getColorId(activity, "game_sdk_show_final_game_result_winner_text_color")));
			moneyView.setText(String.format(ResourceUtils.getStringResource(activity, "game_sdk_win_win_money"), prize));
			titleView.setText(ResourceUtils.getStringResource(activity, "game_sdk_win_winner"));
		} else {
			topBg.setImageResource(ResourceUtils.getDrawableId(activity, "game_sdk_failure_top_bg"));
			moneyView.setTextColor(getResources().getColor(ResourceUtils.getColorId(activity, "game_sdk_show_final_game_result_failure_text_color")));
			// The loss message shows the configured play amount, not the prize passed in.
			moneyView.setText(String.format(ResourceUtils.getStringResource(activity, "game_sdk_win_lose_money"), GMcenter.getConfigInfo().getPlayAmount()));
			titleView.setText(ResourceUtils.getStringResource(activity, "game_sdk_win_loser"));
		}
		// Shows the stored user id, not the username used for the win check.
		userNameView.setText(PrefsStore.getUserId(activity));
	}

	private void bindViews(View view) {
		topBg = (ImageView) view.findViewById(ResourceUtils.getId(activity,
				"iv_top_bg"));
		titleView = (TextView) view.findViewById(ResourceUtils.getId(activity,
				"tv_title"));
		userNameView = (TextView) view.findViewById(ResourceUtils.getId(
				activity, "tv_user_name"));
		moneyView = (TextView) view.findViewById(ResourceUtils.getId(activity,
				"tv_money_value"));
		dismissButton = (ImageView) view.findViewById(ResourceUtils.getId(
				activity, "iv_dismiss"));
		dismissButton.setOnClickListener(this);
	}

	public void dismissDialog() {
		this.dismiss();
	}

	public void showDialog(Activity activity) {
		// The instance's own string is used as the fragment tag, so separate dialogs get separate
		// tags.
		this.show(activity.getFragmentManager(), this.toString());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceUtils.getId(activity, "iv_dismiss")) {
			// 完成挑战 回调
			if (GMcenter.getInstance(activity).getNoticeGameListener() != null) {
				GMcenter.getInstance(activity).getNoticeGameListener()
						.gameOver(GMcenter.getConfigInfo().getAppId());
			}
			this.dismissDialog();
		}
	}
}
