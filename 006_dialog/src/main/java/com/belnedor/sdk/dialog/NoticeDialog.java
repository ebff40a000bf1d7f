/*
 * Shows a full-screen notice dialog whose body is a web page loaded from the SDK's config.
 * onCreateView inflates the layout by resource name, binds the views and sets up the WebView.
 * onActivityCreated then gets the GMcenter instance and loads the page. onResume makes the window
 * fill the screen with a transparent background and no dimming. The close button, or a page link
 * containing "ac=dismiss", dismisses the dialog.
 */
package com.belnedor.sdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.ResourceUtils;

public class NoticeDialog extends DialogFragment {

	private Activity activity;
	private TextView titleView;
	private ImageView backButton;
	private ImageView dismissButton;
	private WebView webView;

	private int dialogWidth = 350;
	private int dialogHeight = 270;
	private GMcenter center;
	private boolean hideOnResume = false;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		// Must be stored first: bindViews and configureWebView both use it to resolve resource ids
		// and app directories.
		this.activity = getActivity();
		View view = inflater.inflate(ResourceUtils.getLayoutId(activity, "game_sdk_dialog_notice"),
				null);
		bindViews(view);
		configureWebView();
		// Window features must be requested before the dialog's content is shown, so this runs
		// here rather than in onResume.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().getAttributes().windowAnimations = ResourceUtils.getStyleId(activity, "game_sdk_MyAnim");

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		center = GMcenter.getInstance(activity);
		// Runs after onCreateView, so titleView and webView are already bound.
		loadNotice();
	}

	@Override
	public void onResume() {
		super.onResume();

		getDialog().setCancelable(true);
		// Applied on each resume so the window covers the whole screen regardless of the dialog
		// theme's default size.
		getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		getDialog().getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		Window w = getDialog().getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		// A dim amount of 0 with FLAG_DIM_BEHIND set leaves whatever is behind the dialog at full
		// brightness.
		lp.dimAmount = 0f;
		lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		w.setAttributes(lp);
		
		if(hideOnResume){
			// Hiding keeps the fragment and its WebView alive, unlike dismissNotice.
			hideDialog();
		}
	}
	
	private void configureWebView(){
		WebSettings settings = webView.getSettings();
		settings.setAllowFileAccess(false);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setUseWideViewPort(true);
		settings.setSupportMultipleWindows(false);
		settings.setAppCacheEnabled(true);
		settings.setDomStorageEnabled(true); 
		// JavaScript and DOM storage let the notice page's scripts run and keep state.
		settings.setJavaScriptEnabled(true);
		settings.setGeolocationEnabled(true);
		settings.setAppCacheMaxSize(Long.MAX_VALUE);
		// getDir with mode 0 (private) creates the directory under the app's data folder if it is
		// missing.
		settings.setAppCachePath(activity.getDir("appcache", 0).getPath());
		settings.setDatabasePath(activity.getDir("databases", 0).getPath());
		settings.setGeolocationDatabasePath(activity.getDir("geolocation", 0).getPath());
		settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
		
		webView.setWebChromeClient(new WebChromeClient() {
			
		});
	}
	
	private void loadNotice(){
		titleView.setText(ResourceUtils.getStringResource(activity, "game_sdk_win_notice"));
		webView.loadUrl(GMcenter.getConfigInfo().getNoticeUrl());
		
		 webView.setWebViewClient(new WebViewClient() {
		            @Override
		            public void onPageStarted(WebView view, String url, Bitmap favicon) {
		                super.onPageStarted(view, url, favicon);
		            }

		            @Override
		            public boolean shouldOverrideUrlLoading(WebView view, String url) {
		                System.out.println("--->url = " + url);
		                // the notice page asks to be closed through this parameter
		                if (url.contains("ac=dismiss")) {
		                    dismissNotice();
		                    return true;
		                }
		                return super.shouldOverrideUrlLoading(view, url);
		            }
		 });
	}

	private void bindViews(View view) {
		titleView = (TextView) view.findViewById(ResourceUtils.getId(activity, "tv_title"));
		backButton = (ImageView) view
				.findViewById(ResourceUtils.getId(activity, "iv_back"));
		dismissButton = (ImageView) view
				.findViewById(ResourceUtils.getId(activity, "iv_dismiss"));
		webView = (WebView) view.findViewById(ResourceUtils.getId(activity, "web_view"));
		// A transparent WebView lets the layout's own background show around the page content.
		webView.setBackgroundColor(Color.TRANSPARENT);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		dismissButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissNotice();
			}
		});
	}
	
	public void dismissNotice(){
		dismiss();
	}
	
	public void showNotice(Activity activity, boolean dismissPreviousToast){
		// The dialog's own toString value serves as the fragment tag, and the given activity's
		// FragmentManager hosts it.
		show(activity.getFragmentManager(), toString());
	}
	
	public void hideDialog(){
		// getDialog returns null before the fragment has created its dialog, so hiding is skipped
		// then.
		if(getDialog() != null){
			getDialog().hide();
		}
	}
}
