package com.zalnofen.dreammarket.download;

import android.os.SystemClock;

import com.zalnofen.dreammarket.bean.App;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * Write the contents from HTTP response to a file.
 */

public class FileDownloadConnection extends HttpTask {

	private final static String TAG = "FileDownloadHttpConnection";

	public final static int BUFFER_SIZE = 4 * 1024;
	private RandomAccessFile file = null;
	private App app = null;
	private long bytesWritten = 0;

	protected FileDownloadConnection(App app) {
		this(app, null);
	}

	protected FileDownloadConnection(App app, DownloadListener callback) {
		this.app = app;
		this.callback = callback;
		request = new HttpRequest(app.getResourceUrl());
		request.putHeaders(app.getConnProperties());
		// The Range header resumes after the bytes already stored. With size -1 it becomes, for
		// example, "bytes=500-". With size 1000 and 500 bytes stored it becomes "bytes=500-999",
		// where the end is inclusive.
		if (app.getSize() == -1)
			request.putHeader("Range", "bytes=" + app.getCurLength() + "-");
		else
			request.putHeader("Range", "bytes=" + app.getCurLength() + "-"
					+ (app.getSize() - 1));
	}

	@Override
	public void onComplete() {
		// Completion reuses onStart: the file is closed, then completion or failure is reported.
		onStart();
	}

	@Override
	public void onResponse(InputStream in) throws IOException {
		File dir = new File(app.getFileDirectory());
		// 创建文件供RandomAccessFile写入
		file = new RandomAccessFile(new File(dir, app.getFileName()), "rws");
		// 从in中读取数据逐步写入common_file
		copyStream(in, file);
	}

	@Override
	public void onStart() {
		try {
			if (file != null) {
				file.close();
				file = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Only a known size that has been fully read counts as complete (state 4). A transfer
		// still in state 2 becomes state 5 with onFailed; a paused (3) or removed (-1) one is kept
		// without any callback.
		if (app.getSize() > 0 && app.getSize() == app.getCurLength()) {
			// size>0 且已经读完全部
			app.setState(4);
			app.setFinished(true);
			if (callback != null)
				((DownloadListener) callback).onComplete(app.getId());
		} else if (app.getState() == 2) {
			app.setState(5);
			if (callback != null)
				((DownloadListener) callback).onFailed(app.getId());
		}

	}

	/**
	 * 从response获取inputstream保存到指定文件common_file中
	 * 
	 * @param in
	 *            HTTP端传入的输入流
	 * @param common_file
	 *            本地文件,文件位置需要指定
	 */
	private void copyStream(InputStream in, RandomAccessFile common_file)
			throws IOException {
		long lastRead = 0;// 上次分界点
		bytesWritten = 0;
		byte[] buffer = new byte[BUFFER_SIZE];
		int bytes = -1;
		// State 2 is set before copying. If state 3 is set elsewhere, the loop stops before
		// reading the next chunk.
		app.setState(2);
		// 第一次请求就是common_file的length
		common_file.seek(app.getCurLength());
		long nowTime;
		// 当前发送消息的时间
		long lastTime = 0;
		while (true) {
			if (app.getState() == 3)
				break;
			bytes = in.read(buffer);
			if (bytes == -1)
				break;
			// Under the app's lock, which remove takes to reset it: a chunk read after a pause or
			// a removal (state 3 or -1) is not written, and no reset comes between write and count.
			synchronized (app) {
				if (app.getState() != 2)
					break;
				common_file.write(buffer, 0, bytes);
				bytesWritten += bytes;
				// curLength grows with each chunk, so a later request resumes after it.
				app.setCurLength(bytes + app.getCurLength());
			}
			nowTime = SystemClock.uptimeMillis();
			// Progress is reported at most once per second. lastTime starts at 0, so the first
			// chunk normally reports immediately.
			if (nowTime - lastTime >= 1000) {
				lastTime = nowTime;
				lastRead = app.getCurLength();
				if (callback != null)
					((DownloadListener) callback).onProgress(app.getId());
			}
		}// while end
		// A final progress call covers bytes read after the last throttled report.
		if (lastRead != app.getSize() && callback != null){
			((DownloadListener) callback).onProgress(app.getId());
		}
	}
}
