/*
 * Downloads APK files through the system DownloadManager and opens them for install. A lazily
 * created singleton registers a content observer on the downloads provider and a receiver for
 * download-complete broadcasts. startDownload enqueues one file and remembers its id,
 * updateProgress queries that id and posts bytes, total and percent to the handler, and installApk
 * launches the installer for a file URI string. Only the most recent download id is tracked.
 */
package com.belnedor.sdk.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import java.io.File;

public final class UrlLoader
{
  /**
   * Observed with descendants included, so a change to any row under this path notifies the
   * observer.
   */
  private static final Uri DOWNLOADS_URI = Uri.parse("content://downloads/my_downloads");
  private static UrlLoader instance = null;
  private final String apkMimeType = "application/vnd.android.package-archive";
  LoadListener callback;
  private BroadcastReceiver completeReceiver = new CompleteReceiver(this);
  private Context context;
  DownloadManager downloadManager;
  private long downloadId = -1L;
  private final String downloadFolder = "flsdkdownload";
  protected Handler handler = new ProgressHandler(this);
  private DownloadObserver observer;
  /**
   * Ends with a separator, so folder names can be appended directly.
   */
  private final String storageRoot = new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getAbsolutePath())).append(File.separator).toString();

  /**
   * The first caller's Context is kept for the singleton's lifetime; later contexts are ignored.
   */
  public static UrlLoader getInstance(Context paramContext)
  {
    if (instance == null)
      instance = new UrlLoader(paramContext);
    return instance;
  }

  public void setCallback(LoadListener paramLoadListener)
  {
    this.callback = paramLoadListener;
  }

  public UrlLoader(Context paramContext)
  {
    this.context = paramContext;
    this.downloadManager = ((DownloadManager)paramContext.getSystemService("download"));
    this.observer = new DownloadObserver(this);
    paramContext.getContentResolver().registerContentObserver(DOWNLOADS_URI, true, this.observer);
    registerReceiver();
  }

  final void installApk(String paramString)
  {
    String str = paramString.substring(2 + paramString.indexOf("///"));
    Intent localIntent = new Intent("android.intent.action.VIEW");
    Uri localUri = Uri.fromFile(new File(str));
    localIntent.setDataAndType(localUri, "application/vnd.android.package-archive");
    this.context.startActivity(localIntent);
  }

  private void registerReceiver()
  {
    this.context.registerReceiver(this.completeReceiver, new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"));
  }

  // Creates each missing directory along the given file path.
  private void ensureParentDirs(String paramString)
  {
    // The last segment, the file name, is never created. Segments containing ':' or '.' are added
    // to the path but not created themselves.
    String[] arrayOfString = paramString.toString().split("/");
    String str = "";
    for (int i = 0; i < -1 + arrayOfString.length; i++)
    {
      if (str.equals(""))
        str = arrayOfString[i];
      else
        str = new StringBuilder(String.valueOf(str)).append("/").append(arrayOfString[i]).toString();
      if ((arrayOfString[i].indexOf(":") == -1) && (arrayOfString[i].indexOf(".") == -1) && (!str.equals("")))
        makeDir(str);
    }
  }

  private void makeDir(String paramString)
  {
    try
    {
      File localFile = new File(paramString);
      if (!localFile.exists())
        localFile.mkdir();
    }
    catch (Exception localException)
    {
    }
  }

  public long startDownload(String paramString)
  {
    // Below 11, a toast is shown and -1 is returned without enqueuing anything.
    if (VersionUtil.getSdkVersion(this.context) >= 11)
    {
      try
      {
        // The file name is the text between the last '/' before ".apk" and ".apk", so
        // "a/b/game.apk?v=2" yields "game.apk". A URL without ".apk" makes substring throw, and
        // that error is caught below.
        String str1 = new StringBuilder(String.valueOf(paramString.substring(1 + paramString.lastIndexOf("/", paramString.indexOf(".apk")), paramString.indexOf(".apk")))).append(".apk").toString();
        String str2 = new StringBuilder(String.valueOf(this.storageRoot)).append("gameboxsdkdownload").append("/").append(str1).toString();
        ensureParentDirs(str2);
        DownloadManager.Request localRequest = new DownloadManager.Request(Uri.parse(paramString));
        localRequest.setDestinationInExternalPublicDir("gameboxsdkdownload", str1);
        localRequest.setTitle("Gamebox");
        localRequest.setDescription("Gamebox download");
        localRequest.setNotificationVisibility(1);
        localRequest.setAllowedNetworkTypes(3);
        localRequest.setMimeType("application/vnd.android.package-archive");
        // Any failure in this block is swallowed, so the return is the previous downloadId, or -1
        // if nothing was ever enqueued.
        this.downloadId = this.downloadManager.enqueue(localRequest);
      }
      catch (Exception localException)
      {
      }
    }
    else
    {
      // Long toast saying the system version is below Android 3.0, and the id is reset to -1.
      Toast.makeText(this.context, "你的系统版本低于Android 3.0 不能下载！", 1).show();
      this.downloadId = -1L;
    }
    return this.downloadId;
  }

  public void updateProgress()
  {
    int[] arrayOfInt = queryProgress(this.downloadId);
    // Example: 300 of 1200 bytes gives 25; a total of 0 or -1 gives 0.
    int i = arrayOfInt[1] > 0 ? 100 * arrayOfInt[0] / arrayOfInt[1] : 0;
    // Message 0 carries bytes so far in arg1, the total in arg2 and the percent as obj.
    this.handler.sendMessage(this.handler.obtainMessage(0, arrayOfInt[0], arrayOfInt[1], Integer.valueOf(i)));
  }

  public int[] queryProgress(long paramLong)
  {
    // Each slot stays -1 when no row matches the id, so callers see -1 for bytes, total and
    // status.
    int[] arrayOfInt = { -1, -1, -1 };
    DownloadManager.Query localQuery = new DownloadManager.Query().setFilterById(new long[] { paramLong });
    Cursor localCursor = null;
    try
    {
      localCursor = this.downloadManager.query(localQuery);
      if ((localCursor != null) && (localCursor.moveToFirst()))
      {
        arrayOfInt[0] = localCursor.getInt(localCursor.getColumnIndexOrThrow("bytes_so_far"));
        arrayOfInt[1] = localCursor.getInt(localCursor.getColumnIndexOrThrow("total_size"));
        arrayOfInt[2] = localCursor.getInt(localCursor.getColumnIndex("status"));
      }
    }
    finally
    {
      if (localCursor != null)
        localCursor.close();
    }
    return arrayOfInt;
  }
}
