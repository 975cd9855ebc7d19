/*
 * Helpers for paths on external storage: build nested directories, write text to a file and delete
 * directory trees. Only ensurePath checks that storage is mounted; writeFile and the delete
 * methods do not check it.
 */
package com.zalnofen.dreammarket.util;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.StringTokenizer;

public class FileUtils {
	/**
	 * 检测文件夹是否存在， 没有就创建
	 * 
	 * @return 是否存在或创建成功
	 */
	public static boolean ensurePath(String mPath) {
		if (!isExternalStorageMounted())
			return false;
		if (!new File(mPath).exists()) {

			// The delimiter string is a set of characters, so only '/' splits the path, and the
			// true flag returns each slash as a token. A directory is made for each prefix that
			// ends just after a component. Example: for "/a/b", the tokens are "/", "a", "/", "b",
			// and makeDir runs on "/a" and then on "/a/b".
			StringTokenizer st = new StringTokenizer(mPath, "//", true);

			String prefix = "";
			Boolean afterSlash = false;

			while (st.hasMoreElements()) {
				String token = st.nextToken();
				prefix = prefix + token;

				if (afterSlash) {
					makeDir(prefix);
					afterSlash = false;
				}

				if (token.equals("/")) {
					afterSlash = true;
				}
			}

			// makeDir hides its own failures, so the result comes from checking the final path.
			return new File(mPath).isDirectory();
		}

		return true;
	}

	/**
	 * 检查SD卡是否处于可以读写的状态
	 * 
	 * @return true为可以处于可以读写状态，false则相反
	 */
	public static Boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED) ? true : false;
	}

	/**
	 * 创建一个文件夹
	 */
	public static void makeDir(String mPath) {
		try {
			File f = new File(mPath);
			if (!f.exists()) {
				f.mkdir();
			}
		} catch (Exception err) {
			return;
		}
	}

	/**
	 * 写入Txt文件内容
	 * 
	 * @param spath
	 *            文件路径
	 * @param smessage
	 *            文件写入的内容
	 * @param isAppend
	 *            是否可以对原内容追加
	 * @return 是否写入成功
	 */
	public static boolean writeFile(String spath, String smessage, boolean isAppend) {
		File mFile;
		FileWriter fw = null;
		BufferedWriter bw;

		try {
			mFile = new File(spath);
			if (!mFile.exists()) {
				// createNewFile throws IOException when the parent directory is missing, and that
				// case returns false below.
				mFile.createNewFile();
				mFile = new File(spath);
				Log.e("creatpath", spath);
			}

			fw = new FileWriter(mFile, isAppend);
			bw = new BufferedWriter(fw);
			fw.write(smessage);
			fw.flush();
			fw.close();
			return true;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		} finally {
			if (fw != null) {
				try {
					// This close also covers the path where write throws before the explicit close
					// above.
					fw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 递归删除目录下的所有文件，目录本身保留
	 * 
	 * @param file
	 *            要删除的根目录
	 */
	public static boolean deleteRecursively(File file) {
		// Deletes the files under a directory but keeps every directory, at any depth. It returns
		// false only when listing the top directory gives null, and it ignores the results of the
		// nested calls and of delete, so true does not mean everything was removed.
		if (file.isDirectory()) {
			System.out.println(file + "是文件夹--");
			File children[] = file.listFiles();
			if (children == null)
				return false;
			for (File f : children) {
				deleteRecursively(f);
			}
			return true;
		} else {
			file.delete();
		}

		return true;
	}
	
	/**
	 * @param filePath 文件路径
	 */
	public static void deleteByPath(String filePath) {
		File file = new File(filePath);
		// Children are removed first because File.delete fails on a directory that is not empty;
		// the path itself is deleted last.
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				deleteByPath(files[i].getPath());
			}
		}
		file.delete();
	}
}
