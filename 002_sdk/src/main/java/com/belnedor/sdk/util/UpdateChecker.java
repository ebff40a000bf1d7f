/*
 * Checks a server for a newer build of the running app, asks the user to update, downloads the APK
 * in parallel byte ranges and hands it to the system installer. The version check reports back
 * through onSuccess, which stores the download URL and file name and posts to handler, so every
 * step that touches dialogs runs on handler's thread. startDownload opens a progress dialog and
 * starts MultiThreadDownloader, whose monitor thread fetches the length, launches ten
 * DownloadWorker threads writing into one file, and polls their byte counts each second. The
 * shared cancelled flag is set by the cancel button or by any failure and stops the monitor and
 * all workers.
 */
package com.belnedor.sdk.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnedor.sdk.center.ResourceIds;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passed as its own callback to the version request, so the reply arrives in onSuccess or onError.
 */
public class UpdateChecker implements CallbackHolder.ResultCallback {
    Context context;
    /**
     * Shared by the UI thread, the monitor and the workers; true stops every download loop at its
     * next check.
     */
    boolean cancelled = false;
    Dialog progressDialog;
    /**
     * Percentage written by the monitor thread and read when handler processes message 1.
     */
    int progress;
    ProgressBar progressBar;
    TextView progressText;
    private int versionCode;
    private int gameId;
    private int channelId;
    /**
     * Taken from the server reply; only the value 1 triggers the update prompt.
     */
    private int isUpdate;
    private String downloadUrl;
    private String apkPackageName;
    /**
     * Set in beginDownload and reused by installApk, so the install step finds the file only after
     * a download has started through this instance.
     */
    private String savePath;

    public UpdateChecker(Context mContext) {
        this.context = mContext;
    }

    /**
     * 检查并提示用户下载新的apk,更新游戏
     */
    public void checkUpdate(int mGameId, int mChannelId) {
        // Stored in fields because requestUpdateInfo reads them from there rather than from
        // parameters.
        this.gameId = mGameId;
        this.channelId = mChannelId;
        requestUpdateInfo();
    }

    /**
     * 提示用户下载更新
     */
    public void promptUpdate() {
        showUpdatePrompt();
    }

    /**
     * 向服务端检查是否有新的版本,以用于更新游戏
     */
    private void requestUpdateInfo() {
        // 游戏的版本号
        versionCode = getVersionCode(context);
        // All three values are sent as strings; this object receives the reply in onSuccess.
        SdkRequests.checkVersion(context, this, gameId + "", channelId + "", versionCode + "");
    }

    /**
     * 获取游戏的版本号
     */
    private int getVersionCode(Context context) {
        // Stays 0 if the package manager cannot find this package, so the server is then asked
        // with version 0.
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 新版本提示
     */
    private void showUpdatePrompt() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("游戏更新");
        builder.setMessage("检查到新版本,立即更新");
        builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startDownload();
            }
        });
        builder.setNegativeButton("稍后更新", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 开始下载,文件默认存到内存卡中
     */
    void startDownload() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("更新中");
        // The layout and both view ids are looked up by name at runtime through ResourceIds, so
        // these names must exist in the app's resources.
        View view = LayoutInflater.from(context).inflate(ResourceIds.getIdByName(context, "layout",
                "game_sdk_softupdate_progress"), null);
        progressBar = (ProgressBar) view.findViewById(ResourceIds.getIdByName(context,"id","game_sdk_update_progress"));
        progressText = (TextView) view.findViewById(ResourceIds.getIdByName(context,"id", "game_sdk_progress_info"));
        builder.setView(view);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Only sets the flag; the monitor and workers notice it at their next loop check
                // and close their own streams.
                cancelled = true;
            }
        });
        progressDialog = builder.create();
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // A previous cancel or failure leaves the flag true; it must be cleared before
        // beginDownload or the new monitor would return on its first check.
        cancelled = false;
        beginDownload();
    }

    /**
     * 开始下载，并开启一个线程显示下载进度
     */
    private void beginDownload() {
        // 文件下载存放的目录
        String sdcard = Environment.getExternalStorageDirectory() + "/";
        savePath = sdcard + "download";
        File target = new File(savePath + "/" + apkPackageName);
        // apkPackageName comes from the server reply, so a name such as "../x.apk" would resolve
        // outside the download folder; in that case the progress dialog is closed and nothing is
        // fetched.
        if (!isWithinDirectory(new File(savePath), target)) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            return;
        }
        // Ten threads split the file; start2 runs the monitor on a new thread so the length
        // request does not block the UI thread.
        new MultiThreadDownloader(savePath + "/" + apkPackageName, 10, downloadUrl).start2();
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. The separator is appended
     * so that a base of /sd/download does not accept /sd/download2/a.apk. Any IOException counts
     * as outside.
     */
    private static boolean isWithinDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 安装下载的apk文件
     */
    void installApk() {
        // 查询本地文件
        File apkFile = new File(savePath, apkPackageName);
        // Same containment check as before the download, plus existence, so nothing is launched
        // when the file is missing.
        if (!isWithinDirectory(new File(savePath), apkFile) || !apkFile.exists()) {
            return;
        }

        // 通过隐士意图调用系统安装程序安装apk
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * Built without a Looper argument, so it binds to the looper of the thread that constructs
     * UpdateChecker; that thread must have one, and all dialog and view work below runs there.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent by onSuccess, by startWorkers when no length is known, or by a failing
                // worker; several failing workers can each post it.
                case -2:// 网络连接失败
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    ToastUtil.show(context, "网络连接失败");
                    break;
                case 1:// 进度
                    // progressBar and progressText exist only after startDownload, which always
                    // precedes any message 1.
                    progressBar.setProgress(progress);
                    progressText.setText(progress + "%");
                    break;
                case 2:// 安装
                    // Posted once by the monitor when every worker reports finished.
                    progressDialog.dismiss();
                    installApk();
                    break;
                case 3:
                    // Posted by onSuccess when the server sets isupdate to 1.
                    promptUpdate();
                    break;
            }
        }
    };

    /**
     * 多线程下载任务
     */
    public class MultiThreadDownloader implements Runnable {
        private String filePath;
        private int threadCount;
        private String fileUrl;
        /**
         * Filled by startWorkers and read by the polling loop, both on the monitor thread.
         */
        private List<DownloadWorker> workers = new ArrayList<DownloadWorker>();
        private boolean started;
        /**
         * Set by splitRanges from the Content-Length header; 0 means the length is unknown and
         * aborts the download.
         */
        int fileLength = 0;

        /**
         * 初始化下载参数:
         * filePath    文件下载存放的路径
         * threadCount 启动下载的线程数
         * fileUrl     下载地址
         */
        public MultiThreadDownloader(String filePath, int threadCount, String fileUrl) {
            this.filePath = filePath;
            this.threadCount = threadCount;
            this.fileUrl = fileUrl;
        }

        public void start2() {
            new Thread(this).start();
        }

        @Override
        public void run() {
            // Workers are started once, on the first pass, before polling begins.
            if (!started) {
                startWorkers();
                started = true;
            }
            while (true) {
                // Covers the cancel button, a worker error, and startWorkers finding no length,
                // which sets the flag before returning.
                if (cancelled) {// 用户取消或下载出错,结束进度监听
                    return;
                }
                int downloadSize = 0;
                boolean allDone = true;
                for (DownloadWorker downloadWorker : workers) {
                    downloadSize += downloadWorker.getDownloadedBytes();
                    if (!downloadWorker.isFinished()) {// 当所有线程下载完成后,allDone的初始值true才不会被改变,退出当前循环
                        allDone = false;
                    }
                }
                // Float division before the cast; for example 201 bytes of 1005 gives 201 / 1005 *
                // 100 = 20.0, shown as 20 percent.
                progress = (int) ((float) downloadSize / fileLength * 100);
                handler.sendEmptyMessage(1);
                // A worker that failed or was cancelled never sets finished, so in those cases the
                // monitor leaves through the cancelled check instead of reaching install.
                if (allDone) {// 当所有线程下载完成后,allDone的初始值true才不会被改变,退出当前循环
                    // 安装下载
                    handler.sendEmptyMessage(2);
                    return;
                } else {
                    try {// 睡眠1秒
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * 启动工作线程,下载资源
         */
        public void startWorkers() {
            // splitRanges also sets fileLength, so the check below must follow this call.
            int[][] groups = splitRanges();
            if (fileLength <= 0) {// 取不到资源长度,按下载出错处理
                // Flagging cancellation makes run() return on its first loop check instead of
                // dividing by a zero length.
                cancelled = true;
                handler.sendEmptyMessage(-2);
                return;
            }
            File file = new File(filePath);
            for (int i = 0; i < groups.length; i++) {
                int startIndex = groups[i][0];
                int bytesLength = groups[i][1];
                // Ids count from 1; each worker gets its own start offset and length but the same
                // File.
                DownloadWorker downloadWorker = new DownloadWorker(i + 1, bytesLength,
                        startIndex, file, fileUrl);
                new Thread(downloadWorker).start();
                workers.add(downloadWorker);
            }
        }

        // 根据网络资源的大小(字节数)获取资源的长度
        public long fetchContentLength() {
            HttpURLConnection connection = null;
            try {
                URL url = new URL(fileUrl);
                connection = (HttpURLConnection) url.openConnection();
                // A missing header makes parseLong throw NumberFormatException; that and any
                // connection failure yield 0, which startWorkers treats as an error.
                long length = Long.parseLong(connection.getHeaderField("Content-Length"));
                return length;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return 0;
        }

        // 拆分下载片段,指定每个工作线程负责的下载片段
        public int[][] splitRanges() {
            int baseSplit = 0;
            int[][] groups = new int[threadCount][2];
            // Narrowed to int, as every offset and length below is an int.
            fileLength = (int) fetchContentLength();
            if (fileLength % threadCount == 0) {
                baseSplit = fileLength / threadCount;
            } else {
                baseSplit = fileLength / threadCount;
            }
            // Example with 1005 bytes and 10 threads: baseSplit is 100, ranges 0 to 8 start at i *
            // 100 with length 100, and the last starts at 900 with 1005 - 900 = 105 bytes, so the
            // ranges cover the file exactly.
            for (int i = 0; i < groups.length; i++) {
                int byteSplit = baseSplit;
                if (i == groups.length - 1) {
                    byteSplit = fileLength - i * baseSplit;
                }
                groups[i][0] = i * baseSplit; // 开始点
                groups[i][1] = byteSplit; // 资源长度
            }
            return groups;
        }

    }

    /**
     * Downloads one byte range into the shared target file at its own offset; the monitor polls
     * downloadedBytes and finished from another thread.
     */
    public class DownloadWorker implements Runnable {
        private int threadId;
        private int rangeLength;
        private int rangeStart;
        private File targetFile;
        private String url;
        private boolean finished;
        int downloadedBytes = 0;

        @Override
        public void run() {
            HttpURLConnection connection = null;
            RandomAccessFile randomAccessFile = null;
            BufferedInputStream inputStream = null;
            try {
                URL urlUsed = new URL(url);
                connection = (HttpURLConnection) urlUsed.openConnection();
                connection.setRequestMethod("GET");
                // HTTP Range ends are inclusive, so this asks for rangeLength + 1 bytes; the clamp
                // in the loop writes at most rangeLength, keeping the extra byte out of the next
                // worker's range.
                connection.setRequestProperty("Range",
                        "bytes=" + rangeStart + "-" + (rangeStart + rangeLength));// 设置范围,格式为Range：bytes
                // x-y;
                connection.connect();
                // "rwd" mode writes file content synchronously to storage; each worker opens its
                // own handle on the same file.
                randomAccessFile = new RandomAccessFile(targetFile, "rwd");
                // Seeking to the start offset lets the workers fill disjoint parts of one file in
                // any order.
                randomAccessFile.seek(rangeStart);
                inputStream = new BufferedInputStream(connection.getInputStream());
                int bufferSize = 1024 * 4;
                byte[] buffer = new byte[bufferSize];
                // Equivalent to downloadedBytes < rangeLength.
                while (rangeStart + downloadedBytes < rangeStart + rangeLength) {
                    if (cancelled) {// 如果用户取消下载
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (randomAccessFile != null) {
                            try {
                                randomAccessFile.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (connection != null) {
                            connection.disconnect();
                        }
                        return;
                    } else {
                        int byteCount = inputStream.read(buffer, 0, bufferSize);
                        // An early end of stream also leaves the loop, and the worker is then
                        // marked finished with whatever it received.
                        if (byteCount == -1) {
                            break;
                        }
                        // Example: rangeLength 100, downloadedBytes 96 and a read of 5 bytes
                        // writes only 4, and the equality check below then ends the loop.
                        if (downloadedBytes + byteCount > rangeLength) {
                            byteCount = rangeLength - downloadedBytes;
                        }

                        if (byteCount < 0) {
                            break;
                        }
                        randomAccessFile.write(buffer, 0, byteCount);
                        downloadedBytes = downloadedBytes + byteCount;

                        if (downloadedBytes == rangeLength) {
                            break;
                        }
                    }
                }
                finished = true;
            } catch (Exception e) {
                // Any failure, including a malformed URL or a write error, sets the shared flag so
                // the monitor and other workers stop, and reports a network error.
                e.printStackTrace();
                cancelled = true;
                handler.sendEmptyMessage(-2);
            } finally {
                // Also runs after the cancel branch, which has already closed these streams.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (randomAccessFile != null) {
                    try {
                        randomAccessFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }

        }

        public int getDownloadedBytes() {
            return downloadedBytes;
        }

        public DownloadWorker(int threadId, int len, int start, File targetFile,
                              String url) {
            this.threadId = threadId;
            this.rangeLength = len;
            this.rangeStart = start;
            this.targetFile = targetFile;
            this.url = url;
        }

        public boolean isFinished() {
            return finished;
        }
    }


    /**
     * Only result type 1 is handled; other types are ignored.
     */
    @Override
    public void onSuccess(int type, Object obj) {
        switch (type) {
            case 1:
                if (obj != null && obj.toString().length() > 0) {
                    try {
                        // This exact failure text is treated as a network error rather than parsed
                        // as JSON.
                        if ("网络连接失败".equals(obj.toString())) {
                            Message msg = new Message();
                            msg.what = -2;
                            handler.sendMessage(msg);
                        } else {
                            JSONObject json = null;
                            try {
                                json = new JSONObject(obj.toString());
                                // A missing key throws JSONException, caught below, so no prompt
                                // appears; fields read before the missing key keep their new
                                // values.
                                isUpdate = json.getInt("isupdate");
                                downloadUrl = json.getString("downurl");
                                apkPackageName = json.getString("packagename");
                                if (isUpdate == 1) {
                                    // The prompt goes through handler so the dialog is built on
                                    // handler's thread, whatever thread delivered this callback.
                                    handler.sendEmptyMessage(3);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }

    }

    /**
     * Errors from the version request are ignored, so the user sees nothing.
     */
    @Override
    public void onError(int type, int errorCode) {
    }

}
