/*
 * Downloads a file from a URL in parallel byte ranges and reports progress to the owning
 * UpdateChecker. Started on its own thread by start2, run asks the server for the length, splits
 * it into one range per thread and starts an UpdateChecker.DownloadWorker for each, all writing to
 * the same save file. It then polls the workers once a second, summing their bytes into
 * owner.progress and sending message 1, then message 2 once every worker reports finished. The
 * owner's cancelled flag ends polling, and a missing length sets it and sends -2.
 */
package com.belnedor.sdk.util;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MultiThreadDownloader implements Runnable {

	int fileLength; // 文件长度
	private int threadCount;// 下载文件所开启线程的数量
	private String savePath;// 下载文件的路径
	private List workers;// 工作线程
	private boolean started;// 标识下载状态
	private String downloadUrl;
	final UpdateChecker owner;

	public MultiThreadDownloader(UpdateChecker owner, String savePath,
			int threadCount, String downloadUrl) {
		this.owner = owner;
		fileLength = 0;
		started = false;
		workers = new ArrayList();// 初始化工作集合
		this.savePath = savePath;
		this.threadCount = threadCount;
		this.downloadUrl = downloadUrl;
	}

	public void start2() {
		new Thread(this).start();
	}

	/**
	 * 调用线程,实现文件下载
	 */
	public void run() {
		// The started flag keeps a second call to run from launching a second set of workers.
		if (!started) {
			startThreads();
			started = true;
		}
		do { // 循环不断地监测线程，如果各个线程已完成下载则退出
			if (owner.cancelled) // 下载出错,结束进度监听
				return;
			int currentFileSize = 0;
			boolean isInterrupt = true;
			for (Iterator it = workers.iterator(); it.hasNext();) {
				UpdateChecker.DownloadWorker worker = (UpdateChecker.DownloadWorker) it.next();
				currentFileSize += worker.getDownloadedBytes();
				if (!worker.isFinished())
					isInterrupt = false;
			}
			// Float division keeps the ratio from truncating to zero, so 250 of 1000 bytes gives
			// 25.
			owner.progress = (int) (((float) currentFileSize / (float) fileLength) * 100f);
			owner.handler.sendEmptyMessage(1);
			if (isInterrupt) {
				// 文件下载完成，关闭下载进度条,触发安装事件
				owner.handler.sendEmptyMessage(2);
				return;
			}
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} while (true);
	}

	/**
	 * 开启线程
	 */
	public void startThreads() {
		int blocks[][] = computeBlocks();
		if (fileLength <= 0) { // 取不到文件长度,按下载出错处理
			owner.cancelled = true;
			owner.handler.sendEmptyMessage(-2);
			return;
		}
		File saveFile = new File(savePath);
		for (int i = 0; i < blocks.length; i++) {
			int startPosition = blocks[i][0];
			int blockSize = blocks[i][1];
			UpdateChecker.DownloadWorker worker = owner.new DownloadWorker(i + 1, blockSize, startPosition,
					saveFile, downloadUrl);
			(new Thread(worker)).start();
			// The polling loop in run reads this list, so a worker not added here is never
			// counted.
			workers.add(worker);
		}

	}

	/**
	 * 获取文件长度
	 * 
	 * @return
	 */
	public long fetchFileLength() {
		HttpURLConnection urlConnect = null;
		long size = 0L;
		try {
			URL url = new URL(downloadUrl);
			urlConnect = (HttpURLConnection) url.openConnection();
			// A missing header makes parseLong fail with NumberFormatException, which is caught,
			// so the method returns 0.
			size = Long.parseLong(urlConnect.getHeaderField("Content-Length"));
		} catch (MalformedURLException e) {
			// 不合法异常(URL异常)
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} finally {
			if (urlConnect != null)
				urlConnect.disconnect();
		}

		return size;
	}

	/**
	 * 计算分配给各个线程的长度
	 * 
	 * @return
	 */
	public int[][] computeBlocks() {
		// computeBlocks also sets fileLength, which startThreads checks right after the call.
		int block[][] = new int[threadCount][2];
		// 获取下载文件的长度
		fileLength = (int) fetchFileLength();

		int blockSize = 0;// （非最后一个）每个线程的块长度
		// Both branches truncate, and the last block takes the remainder, so 10 bytes over 3
		// threads gives starts 0, 3, 6 with sizes 3, 3, 4.
		blockSize = fileLength % threadCount == 0 ? fileLength / threadCount
				: fileLength / threadCount;

		for (int i = 0; i < block.length; i++) {
			int currentPartSize = 0;// 分块长度
			if (i != block.length - 1) {
				currentPartSize = blockSize;
			} else {
				currentPartSize = fileLength - (block.length - 1) * blockSize;
			}
			block[i][0] = i * blockSize;
			block[i][1] = currentPartSize;
		}
		return block;
	}

}
