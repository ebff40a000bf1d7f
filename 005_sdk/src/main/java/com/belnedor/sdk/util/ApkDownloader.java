/*
 * Downloads an APK through the system DownloadManager, reports progress and opens the package
 * installer. The constructor wires three helpers to the same instance: a DownloadReceiver
 * registered for ACTION_DOWNLOAD_COMPLETE, a DownloadHandler for progress messages, and a
 * DownloadObserver on the downloads content URI. downloadApk records the enqueued id in
 * downloadId, which reportProgress then queries, so progress always follows the most recent
 * download. The handler and receiver read listener to forward events.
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

import java.io.File;

public final class ApkDownloader {
    /**
     * Registered with notifyForDescendants set to true, so changes to individual download rows
     * under this URI also reach the observer.
     */
    private static final Uri downloadsUri = Uri.parse("content://downloads/my_downloads");
    private final String downloadDir;
    DownloadManager downloadManager;
    Context context;
    private static ApkDownloader instance;
    DownloadListener listener;
    private DownloadObserver observer;
	/**
	 * Starts at -1. It is set to the id of each new download, or to -1 when downloading is refused
	 * below API 11.
	 */
	private long downloadId;
	private BroadcastReceiver receiver;
	protected Handler handler;
	
    /**
     * Creates the shared instance on the first call only; later calls ignore their context and
     * return that first instance.
     */
    public static ApkDownloader getInstance(Context context){
        if(instance == null)
            instance = new ApkDownloader(context);
        return instance;
    }
    
    public void setListener(DownloadListener listener){
        this.listener = listener;
    }
    

    /**
     * The receiver and handler are built first, because the observer and broadcast registrations
     * at the end can call back into this instance once registered.
     */
    public ApkDownloader(Context context) {
    	downloadId=-1;
	    receiver = new DownloadReceiver(this);
	    handler  = new DownloadHandler(this);
	    
        downloadDir =  Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;

        this.context = context;
        this.downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        observer = new DownloadObserver(this);
        context.getContentResolver().registerContentObserver(downloadsUri, true, observer);
        this.registerReceiver();
    }
    
    final void openApk(String path){
    	String realPath = path.substring(path.indexOf("///")+2);
    	Intent openIntent = new Intent(Intent.ACTION_VIEW);
    	openIntent.setDataAndType(Uri.fromFile(new File(realPath)), "application/vnd.android.package-archive");
    	openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
    	context.startActivity(openIntent);
    }
    

	private void registerReceiver() {
		context.registerReceiver(receiver,
		new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}
    
	
	/**
	 * 下载之前自动创建目录
	 * @param path
	 */
	private void createDirs(String path){
		String _str = path.toString();
		String[] _array = _str.split("/");
		String _link_path = "";
		// The last segment is the file name, so the loop stops before it and creates directories
		// only.
		for(int i=0;i<_array.length-1;i++){
			if(_link_path.equals("")){
				_link_path = _array[i];
			}else{	
				_link_path += ("/"+_array[i]);
			}
			// Segments containing ':' or '.' are kept in the growing path but are not created,
			// which skips a scheme such as "file:" and dotted names.
			if(_array[i].indexOf(":") == -1 && _array[i].indexOf(".") == -1){
				if(!_link_path.equals("")){
					makeDir(_link_path);
				}
			}
		}
	}
	/**
	 * File.mkdir creates one level only, which is why createDirs calls this from the shallowest
	 * level down. Any failure is ignored and the download goes ahead.
	 */
	private void makeDir(String _str){
		try{
			File _f = new File(_str);
			if(!_f.exists()){
				_f.mkdir();
			}
		}catch(Exception e){ }
	}
	
    public long downloadApk(String url){
        long enqueue = downloadId;
        if(DisplayUtil.getSdkVersion(this.context) >= 11){
            try {
                // Takes the text between the last '/' before the first ".apk" and that ".apk",
                // then adds ".apk" back: a URL ending in "/p/game.apk?v=2" gives "game.apk". With
                // no ".apk", both indexes are -1, substring throws, and the catch below leaves
                // enqueue at the old downloadId.
                String fileName = url.substring(url.lastIndexOf("/", url.indexOf(".apk")) + 1,url.indexOf(".apk"))+".apk";
                createDirs(downloadDir+"gamesdkdownload/"+fileName);
                DownloadManager.Request req = new  DownloadManager.Request(Uri.parse(url));
                req.setDestinationInExternalPublicDir("gamesdkdownload", fileName);
                req.setTitle("GAMEHUB_" + fileName);
                req.setDescription("GAMEHUB " + fileName + " download");
                req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                req.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                req.setMimeType("application/vnd.android.package-archive");

                enqueue = downloadManager.enqueue(req);
            } catch (Exception e) {
                Utils.E("download apk Exception:"+e.toString());
            }
        }else{
        	ToastUtil.show(this.context,"你的系统版本低于Android 3.0 不能下载！");
        	enqueue = -1;
        }
        downloadId = enqueue;
        return enqueue;
    }

	public void reportProgress() {
	    int[] bytesAndStatus = queryProgress(downloadId);
	    // Example: 2,500,000 of 10,000,000 bytes gives 25. If no row matched, both values are -1
	    // and the result is 100.
	    int progress = (int) (100f * ((float)bytesAndStatus[0] / (float)bytesAndStatus[1]));
	    handler.sendMessage(handler.obtainMessage(0, bytesAndStatus[0], bytesAndStatus[1], progress));
	}
	
    public int[] queryProgress(long downloadId) {
        // Stays {-1, -1, -1} when the id matches no row; the finally block closes the cursor even
        // if a column lookup throws.
        int[] bytesAndStatus = new int[] { -1, -1, -1 };
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = null;
        try {
            c = downloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return bytesAndStatus;
    }

}
