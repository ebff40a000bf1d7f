/*
 * Downloads a file from a URL in parallel byte ranges and reports progress through the host
 * checker's handler. A caller invokes start, which runs this task on a new thread. run calls
 * startThreads once, which gets the Content-Length through splitRanges and then starts one worker
 * thread per range, all writing into the same file. run then polls the workers every second,
 * storing a percentage in host.progress and sending message 1, and sends message 2 once every
 * worker has finished. A zero or missing length sets host.cancelled and sends -2, and
 * host.cancelled also ends the polling loop.
 */
package com.belnedor.sdk.util;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class DownloadTask
  implements Runnable
{
  private String filePath;
  /**
   * Stays zero until splitRanges sets it from the server, and run divides by it to get the
   * progress percentage.
   */
  int fileLength;
  private boolean started;
  private int threadCount;
  private String url;
  private List<UpdateChecker.DownloadWorker> workers = new ArrayList();
  final UpdateChecker host;

  public DownloadTask(UpdateChecker paramSessionChecker, String paramString1, int paramInt, String paramString2)
  {
    this.host = paramSessionChecker;
    this.fileLength = 0;
    this.filePath = paramString1;
    this.threadCount = paramInt;
    this.url = paramString2;
  }

  public void start()
  {
    new Thread(this).start();
  }

  // Starts the workers once, then reports overall progress every second until all workers are done
  // or the download fails.
  public void run()
  {
    System.currentTimeMillis();
    if (!this.started)
    {
      startThreads();
      this.started = true;
    }
    while (true)
    {
      // This check also ends run right after startThreads cancels on a zero length, so the
      // division below never sees a zero fileLength.
      if (this.host.cancelled)
        return;
      int n = 1;
      int i = 0;
      int j = 0;
      for (UpdateChecker.DownloadWorker localDownloadWorker : this.workers)
      {
        i += localDownloadWorker.getDownloadedBytes();
        j++;
        if (!localDownloadWorker.isFinished())
          n = 0;
      }
      // The percentage is truncated, so 300 of 1200 bytes gives 25.
      this.host.progress = ((int)((float)i / this.fileLength * 100.0F));
      this.host.handler.sendEmptyMessage(1);
      if (n != 0)
      {
        this.host.handler.sendEmptyMessage(2);
        System.currentTimeMillis();
        return;
      }
      try
      {
        Thread.sleep(1000L);
      }
      catch (InterruptedException localInterruptedException)
      {
        localInterruptedException.printStackTrace();
      }
    }
  }

  public void startThreads()
  {
    int[][] arrayOfInt = splitRanges();
    if (this.fileLength <= 0)
    {
      this.host.cancelled = true;
      this.host.handler.sendEmptyMessage(-2);
      return;
    }
    File localFile = new File(this.filePath);
    for (int i = 0; i < arrayOfInt.length; i++)
    {
      int j = arrayOfInt[i][0];
      int k = arrayOfInt[i][1];
      // Each worker gets an id starting at 1, and the range length is passed before the start
      // offset.
      UpdateChecker.DownloadWorker localDownloadWorker = this.host.new DownloadWorker(i + 1, k, j, localFile, this.url);
      new Thread(localDownloadWorker).start();
      this.workers.add(localDownloadWorker);
    }
  }

  public long fetchFileLength()
  {
    HttpURLConnection localHttpURLConnection = null;
    long l = 0L;
    try
    {
      localHttpURLConnection = (HttpURLConnection)new URL(this.url).openConnection();
      // A missing header passes null to parseLong, which throws NumberFormatException, so the
      // method returns 0; the connection is closed in finally on every path.
      return Long.parseLong(localHttpURLConnection.getHeaderField("Content-Length"));
    }
    catch (MalformedURLException localMalformedURLException)
    {
      localMalformedURLException.printStackTrace();
      return l;
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
      return l;
    }
    catch (NumberFormatException localNumberFormatException)
    {
      localNumberFormatException.printStackTrace();
      return l;
    }
    finally
    {
      if (localHttpURLConnection != null)
        localHttpURLConnection.disconnect();
    }
  }

  // Splits the file into {start offset, length} pairs, one per thread.
  public int[][] splitRanges()
  {
    int[][] arrayOfInt = new int[this.threadCount][2];
    this.fileLength = ((int)fetchFileLength());
    // Both branches give the floor of the division.
    int i = this.fileLength % this.threadCount == 0 ? this.fileLength / this.threadCount : this.fileLength / this.threadCount;
    for (int j = 0; j < arrayOfInt.length; j++)
    {
      int k;
      if (j != -1 + arrayOfInt.length)
        k = i;
      else
        k = this.fileLength - (this.threadCount - 1) * i;
      arrayOfInt[j][0] = (j * i);
      arrayOfInt[j][1] = k;
    }
    return arrayOfInt;
  }
}
