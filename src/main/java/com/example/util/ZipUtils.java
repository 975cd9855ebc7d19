/*
 * Packs a file or directory tree into a zip archive and extracts an archive into an existing
 * directory, with java.util.zip. zipDirectory hands the root to addToZip, which recurses and names
 * every entry relative to the root's parent, so the archive keeps the root's own name as its top
 * folder. unzip walks the entries in archive order and writes each one under the target directory,
 * rebuilding missing parent directories. Errors are printed rather than thrown, so callers get no
 * failure signal.
 */
package com.example.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
	public static void zipDirectory(File originDir, File aim) {
		System.out.println(originDir.getAbsolutePath());

		ZipOutputStream os = null;
		try {
			os = new ZipOutputStream(
					new BufferedOutputStream(new FileOutputStream(aim)));
			// Passes the length of the parent path so that addToZip can cut it off. For example,
			// with root /data/logs and parent /data (length 5), /data/logs/a.txt becomes
			// "logs/a.txt".
			addToZip(originDir, originDir.getParent().length(), os);
			os.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		System.out.println("zip over");
	}

	private static void addToZip(File file, int start, ZipOutputStream os)
			throws IOException {
		// Entry names are relative to the parent of the zipped root
		String entryName = file.toString()
				.substring(start + 1).replace(File.separatorChar, '/');

		if (!file.isDirectory()) {
			System.out.println(entryName);
			FileInputStream is = new FileInputStream(file);
			try {
				os.putNextEntry(new ZipEntry(entryName));
				byte[] bytes = new byte[1024];
				int read = 0;
				while ((read = is.read(bytes)) > 0) {
					os.write(bytes, 0, read);
				}
			} finally {
				is.close();
			}
			// The entry is closed only after the file stream is closed; if reading fails, the
			// exception skips this and ends the whole archive.
			os.closeEntry();
		} else {
			File[] files = file.listFiles();
			if (files == null) {
				// An unreadable directory aborts the whole archive; the finally block in
				// zipDirectory still closes the partial zip.
				throw new IOException("cannot list " + file);
			}
			if (files.length == 0) {
				System.out.println(entryName);
				// An empty directory needs its own entry ending in '/' to survive extraction.
				// Non-empty directories are implied by their files' entries.
				os.putNextEntry(new ZipEntry(entryName + "/"));
				os.closeEntry();
			} else {
				for (File f : files) {
					addToZip(f, start, os);
				}
			}
		}
	}

	public static void unzip(File fileZip, File destFolderFile) {
		byte[] buffer = new byte[1024];
		// The target must already exist as a directory; otherwise only a message is printed.
		if (!destFolderFile.isDirectory()) {
			System.out.println("can only unzip to a directory!");
		} else {
			ZipFile z = null;
			try {
				z = new ZipFile(fileZip);
				Enumeration<? extends ZipEntry> enumerations = z.entries();
				// The trailing separator keeps a sibling such as /out2 from passing a prefix test
				// for /out.
				String destRoot = destFolderFile.getCanonicalPath() + File.separator;
				while (enumerations.hasMoreElements()) {
					ZipEntry entry = enumerations.nextElement();
					System.out.println(entry.getName());
					File file = new File(destFolderFile, entry.getName());
					// Skip entries that would land outside the target directory
					if (!file.getCanonicalPath().startsWith(destRoot)) {
						System.out.println("skip entry outside target: " + entry.getName());
						continue;
					}
					if (entry.isDirectory()) {
						file.mkdirs();
					} else {
						// Archives may hold file entries without entries for their directories, so
						// missing parents are created here.
						File parent = file.getParentFile();
						if (!parent.exists()) {
							parent.mkdirs();
						}
						InputStream is = z.getInputStream(entry);
						OutputStream os = new FileOutputStream(file);
						try {
							int read = 0;
							// The one buffer is reused for every entry, since each copy finishes
							// before the next begins.
							while ((read = is.read(buffer)) > 0) {
								os.write(buffer, 0, read);
							}
							os.flush();
						} finally {
							os.close();
							is.close();
						}
					}
				}
			} catch (ZipException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (z != null) {
					try {
						z.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			System.out.println("unzip over");
		}
	}

	/**
	 * Extracts an APK, which is a zip archive, into a fixed folder, creating that folder first so
	 * the directory check in unzip passes.
	 */
	public static void main(String[] args) {
		final String path = "F:\\Downloads\\jdownloader";
		int count = 1;
		String zipName = path + count;
		File outputdir = new File("F:\\ju");
		if (!outputdir.exists()) {
			outputdir.mkdirs();
		}
		unzip(new File("F:\\juwlandroid1.1.2_130218.apk"), outputdir);
	}
}
