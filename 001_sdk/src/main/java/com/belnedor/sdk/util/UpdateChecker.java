/*
 * Asks the server whether a newer build of this app exists, then downloads and installs it.
 * checkUpdate sends the local version code through ApiClient.checkVersion with this object as the
 * callback. onSuccess parses isupdate, downurl and packagename and posts message 3 to handler.
 * showDownloadDialog opens a progress dialog and starts a ten-thread MultiThreadDownloader into
 * the download folder of external storage. Through UpdateHandler, that downloader's messages 1 and
 * 2 update the bar and finally call installApk.
 */
package com.belnedor.sdk.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import com.belnedor.sdk.center.ResourceUtils;

public class UpdateChecker implements HttpCallback {
	private String downloadUrl;
	private int localVersion;
	int progress;
	ProgressBar progressBar;
	TextView progressInfo;
	Dialog progressDialog;
	private int gameId;
	private int channelId;
	Context context;
	boolean skipUpdate = false;
	private int isUpdate;
	private String packageName;
	private String downloadDir;
	/**
	 * Built together with this object, so UpdateChecker must be constructed on a thread with a
	 * Looper. The downloader's background threads post here to reach the UI.
	 */
	Handler handler = new UpdateHandler(this);

	public UpdateChecker(Context context) {
		this.context = context;
	}

	/**
	 * 检查版本
	 * 
	 * @param gameId
	 * @param channelId
	 */
	public void checkUpdate(int gameId, int channelId) {
		this.gameId = gameId;
		this.channelId = channelId;
		requestVersion();
	}

	public void onUpdateAvailable() {
		showUpdateDialog();
	}

	private void requestVersion() {
		localVersion = getVersionCode(context);
		ApiClient.checkVersion(context, this, gameId + "", channelId + "",localVersion + "");
	}

	private int getVersionCode(Context context) {
		// Stays 0 if the package manager cannot find this app's own package.
		int versionCode = 0;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	private void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("游戏更新");
		builder.setMessage("检查到新版本,立即更新");
		builder.setPositiveButton("更新",
				new UpdateClickListener(this));
		builder.setNegativeButton("稍后更新",
				new CancelClickListener(this));
		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	final void showDownloadDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("更新中");
		View view = LayoutInflater.from(context).inflate(ResourceUtils.getIdentifier2(context, "layout", "game_sdk_softupdate_progress"),null);
		progressBar = (ProgressBar) view.findViewById(ResourceUtils.getIdentifier2(context, "id", "game_sdk_update_progress"));
		progressInfo = (TextView) view.findViewById(ResourceUtils.getIdentifier2(context, "id", "game_sdk_progress_info"));
		builder.setView(view);
		builder.setNegativeButton("取消",
				new SkipClickListener(this));
		progressDialog = builder.create();
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();

		// Started only after the dialog is shown, so progressBar and progressInfo are set before
		// the first progress message can arrive.
		downloadApk();
	}

	private void downloadApk() {
		String sdpath = Environment.getExternalStorageDirectory() + "/";
		downloadDir = sdpath + "download";
		// packagename comes from the server reply. If the joined path does not resolve inside the
		// download folder, the dialog is closed and nothing is downloaded.
		if (!isInDownloadDir(new File(downloadDir, packageName))) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			return;
		}
		MultiThreadDownloader downloader = new MultiThreadDownloader(this, downloadDir+ "/" + packageName, 10, downloadUrl);
		downloader.start2();
	}

	private boolean isInDownloadDir(File file) {
		try {
			// Compares canonical paths, with a trailing separator on the base so only entries
			// inside the folder pass. With packagename ../x.apk the file resolves to the storage
			// root and is refused. An IOException counts as outside.
			String base = new File(downloadDir).getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	final void installApk() {
		File apkfile = new File(downloadDir, packageName);
		// Repeats the containment check and also requires the file to exist before launching the
		// installer.
		if (!isInDownloadDir(apkfile) || !apkfile.exists()) {
			return;
		}
		Intent intent = new Intent( Intent.ACTION_VIEW);

		intent.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");

		// No FLAG_ACTIVITY_NEW_TASK is added here, so context must be one that can start
		// activities directly, such as an Activity.
		context.startActivity(intent);

	}

	@Override
	public void onSuccess(int requestCode, Object response) {
		switch (requestCode) {
		case 1: // 游戏版本升级

			if (response == null
					|| response.toString().length() <= 0
					|| response == null
					|| response == "") {
			} else {
				try {
					if (response.toString() == "网络连接失败") {
						Message msg2 = new Message();
						msg2.what = -2;
						handler.sendMessage(msg2);
						break;
					}
					JSONObject data = null;
					try {
						// Fields are assigned one at a time, so a reply missing packagename still
						// overwrites isUpdate and downloadUrl before the JSONException, and no
						// message is sent then.
						data = new JSONObject(response.toString());
						isUpdate = data.getInt("isupdate");
						downloadUrl = data.getString("downurl");
						packageName = data.getString("packagename");

						// Only an isupdate of 1 leads on to the update step; any other value ends
						// the check silently.
						if (isUpdate == 1) //游戏需要升级
							handler.sendEmptyMessage(3);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} catch (Exception e) { // 异常
					e.printStackTrace();
				}
			}

			break;
		}
	}

	@Override
	public void onError(int requestCode, int statusCode) {
		switch (requestCode) {
		default:
			break;
		}
	}
}
