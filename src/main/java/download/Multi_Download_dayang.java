/*
 * Downloads one URL into a local file with five threads that each fetch their own byte range and
 * write it at the matching offset, then report completion through a Handler message. Before
 * downloadFile the caller sets fileSize, xh_pDialog and handler; the threads share the URL, the
 * running totalReadSize shown on the dialog and the static count of unfinished parts. Setting
 * bCancel makes each thread close its stream, file and connection at its next buffer and return
 * before counting down, so no completion message is sent.
 */
package download;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 
 * 多线程分段下载文件，完成后通过Handler通知
 * 
 * */
public class Multi_Download_dayang {

	private URL url = null; // URL对象
	private String SDPath = null;
	private RandomAccessFile randomFile = null; // 建立一个可以随机读取文件内容的RandomAccessFile对象
	/**
	 * This is static and shared across instances. It is set to the number of threads on every
	 * downloadFile call.
	 */
	public static int count = 0;// 未完成的下载线程数
	public static int fileSize = 0;
	private int totalReadSize;
	public ProgressDialog xh_pDialog = null;
	public Handler handler = null;
	public boolean bCancel = false;
	private Context context;
	private static final String TAG = "zhwl";
	/**
	 * Value put in Message.what when the last part finishes; the Handler passed in must match on
	 * this number.
	 */
	private static final int _Muti_DownSuccess = 1638;
	// 下载地址
	private String urlStr;
	// 下载文件的名字
	private String fileName;

	public Multi_Download_dayang(String url, String filename, String pathroot,
			Context context) {
		this.context = context;
		this.fileName = filename;
		this.urlStr = url;
		this.SDPath = pathroot;
	}

	public void downloadFile() {
		try {
			File file_alterWaitUpload = new File(SDPath + fileName);
			url = new URL(urlStr); // 新建一个url
			xh_pDialog.setMax(fileSize);
			int threadcount = 5;// 表示创建五个线程
			// For fileSize 1000 this gives block 201, starts 0, 201, 402, 603 and 804, and the
			// fifth thread clamps its end from 1005 down to 1000.
			int block = fileSize / threadcount + 1;
			count = threadcount;
			for (int i = 0; i < threadcount; i++) {
				int startPosition = i * block;
				// A separate handle per thread, seeked to its start before the thread runs, keeps
				// each part's writes at its own offset.
				randomFile = new RandomAccessFile(file_alterWaitUpload, "rw");
				randomFile.seek(startPosition);
				new DownloadThread(i + 1, startPosition, block, randomFile)
						.start();
			}
		} catch (IOException e) {
			Log.e("downloadFile", e.getMessage());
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
				String start_End = "bytes=" + startPosition + "-" + endPosition;
				conn.setRequestProperty("RANGE", start_End);// start_End 表示截取网络字节时进行的起始以及结束位置
				InputStream is = conn.getInputStream();// getInputStream()只能在openConnection()后使用
				conn.getDate();
				int len = -1;

				byte[] buffer = new byte[1024 * 4];
				int readFileSize = 0;// 记录本线程已读取的大小，达到block后停止读取

				while (readFileSize < block
						&& (len = is.read(buffer)) != -1)// 只要没读完,或者没读取文件末尾
				{
					// Checked after a buffer is read but before it is written, so a cancel drops
					// that buffer and leaves the file partly filled.
					if (bCancel != false) {
						is.close();
						randomFile.close();
						conn.disconnect();
						Log.v("quxiao", "000");
						return;
					}
					randomFile.write(buffer, 0, len);// len 表示“从buffer 0位置开始写len个”
					readFileSize += len;
					totalReadSize += len;
					xh_pDialog.setProgress(totalReadSize);// 显示正在读的文件大小
				}
				is.close();
				randomFile.close();
				conn.disconnect();
				boolean last;
				synchronized (Multi_Download_dayang.class) {
					last = --count == 0;
				}
				// The last part closes the dialog first, then posts _Muti_DownSuccess to handler.
				if (last) {
					xh_pDialog.dismiss();
					// 通知下载完成
					Message m = new Message();
					m.what = _Muti_DownSuccess;
					handler.sendMessage(m);
				}
			} catch (IOException e) {
				// The file is incomplete, so the part closes the dialog but does not count down.
				xh_pDialog.dismiss();
				Log.e("子线程", e.getMessage());
				e.printStackTrace();
			}
		}

	}
}
