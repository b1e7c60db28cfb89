/*
 * Downloads one URL into a local file with five threads, each fetching its own byte range over
 * HTTP and writing it at the matching file offset. The caller sets fileSize and xh_pDialog, then
 * calls downloadFile, which splits the size into blocks and starts one DownloadThread per block.
 * The threads share the URL, the static count of unfinished parts and the running totalReadSize
 * shown on the dialog, and the thread that finishes last reports the saved path through
 * mutiDownInterface.
 */
package download;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import hgzp.erp.phone.myCode.mutiDownInterface;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 
 * 多线程分段下载文件，完成后通过接口回调
 * 
 * */
public class Multi_Download {

	private URL url = null; // URL对象
	private String SDPath = null;
	private RandomAccessFile randomFile = null; // 建立一个可以随机读取文件内容的RandomAccessFile对象
	public static int count = 0;// 未完成的下载线程数
	/**
	 * Static, so setFileSize on any instance changes it for every instance; it must hold the byte
	 * length before downloadFile, which uses it for the dialog maximum and the block size.
	 */
	public static int fileSize = 0;
	private int totalReadSize;
	public ProgressDialog xh_pDialog = null;
	public Handler handler = null;
	public boolean bCancel = false;
	private Context context;
	private static final String TAG = "zhwl";
	private static final int _Muti_DownSuccess = 1638;
	// 下载地址
	private String urlStr;
	// 下载文件的名字
	private String fileName;

	private mutiDownInterface mymutiDownInterface;

	public Multi_Download(String url, String filename, String pathroot,
			Context context, mutiDownInterface myinterface) {
		this.context = context;
		this.fileName = filename;
		this.urlStr = url;
		this.SDPath = pathroot;
		this.mymutiDownInterface = myinterface;
	}

	public void downloadFile() {
		try {
			File file_alterWaitUpload = new File(SDPath + fileName);
			url = new URL(urlStr); // 新建一个url
			xh_pDialog.setMax(fileSize);
			int threadcount = 5;// 表示创建五个线程
			// Worked example: fileSize 1000 gives block 201 and starts 0, 201, 402, 603, 804; the
			// +1 lets five blocks cover a size that does not divide evenly, and the fifth thread
			// clamps its end from 1005 to 1000.
			int block = fileSize / threadcount + 1;
			// count starts at the number of threads. The thread that brings it back to zero fires
			// the callback.
			count = threadcount;
			for (int i = 0; i < threadcount; i++) {
				int startPosition = i * block;
				// Each thread gets its own handle, opened and seeked before the thread starts, so
				// one thread's writes do not move another's file pointer; the field only keeps the
				// last handle.
				randomFile = new RandomAccessFile(file_alterWaitUpload, "rw");
				randomFile.seek(startPosition);
				new DownloadThread(i + 1, startPosition, block, randomFile)
						.start();
			}
		} catch (MalformedURLException e) {
			Log.e(TAG, "MalformedURLException");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e(TAG, "IOException");
			e.printStackTrace();
		}
	}

	public int getFileSize() {
		return fileSize;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public int getTotalReadSize() {
		return totalReadSize;
	}

	public void setTotalReadSize(int totalReadSize) {
		this.totalReadSize = totalReadSize;
	}

	private class DownloadThread extends Thread {
		private int startPosition;
		private int block;
		private RandomAccessFile randomFile;
		private int threadID;

		public DownloadThread(int threadID, int startPosition, int block,
				RandomAccessFile randomFile) {
			this.threadID = threadID;
			this.startPosition = startPosition;
			this.block = block;
			this.randomFile = randomFile;
		}

		public void run() {// 用循环来读取
			try {
				int endPosition = startPosition + block;
				// 对于后面的几个线程，他们所读取的节点可能已经超过了文件大小，这个时候，我们就设定结束点为最大文件尺寸
				if (endPosition > fileSize)// 如果末尾值已经超过了文件尺寸
				{
					endPosition = fileSize;
				}
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.setRequestMethod("GET");
				// The Range header asks the server for just this thread's span, from startPosition
				// to the clamped end.
				String start_End = "bytes=" + startPosition + "-" + endPosition;
				conn.setRequestProperty("Range", start_End);// 其中start和end都是整数，并且以字节为单位
				InputStream is = conn.getInputStream();// getInputStream()只能在openConnection()后使用
				conn.getDate();
				int len = -1;
				byte[] buffer = new byte[1024 * 4];
				int readFileSize = 0;// 记录本线程已读取的大小，达到block后停止读取
				// Reading stops once at least block bytes have been written or the stream ends,
				// whichever comes first.
				while (readFileSize < block
						&& (len = is.read(buffer)) != -1)// 只要没读完,或者没读取文件末尾
				{
					randomFile.write(buffer, 0, len);
					readFileSize += len;
					totalReadSize += len;
					xh_pDialog.setProgress(totalReadSize);// 显示正在读的文件大小
				}
				System.out.println("线程 ：" + threadID + " 下载完成");
				is.close();
				randomFile.close();
				conn.disconnect();
				boolean last;
				synchronized (Multi_Download.class) {
					last = --count == 0;
				}
				// Only the thread that brings count to zero calls processDownFinish.
				if (last) {
					mymutiDownInterface.processDownFinish(SDPath + "/"
							+ fileName);
				}
			} catch (IOException e) {
				// The file is incomplete, so the part closes the dialog but does not count down.
				xh_pDialog.dismiss();
				Log.e(TAG + ":child", "IOException");
				e.printStackTrace();
			}
		}

	}
}
