/*
 * File-system helpers for creating files, totalling the bytes under a path, turning a byte count
 * into a short text, counting a directory's entries and copying one file. Both size methods add up
 * regular-file lengths and treat a missing path as 0; one recurses, the other walks a queue.
 * copyFile relies on createFile to make the destination and its parent directories before it opens
 * any streams. Every method works only on paths the caller passes in and keeps no state between
 * calls.
 */
package com.example.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.Queue;

public class FileUtils {
    /**
     * Returns true only when this call created the file; an existing file gives false with nothing
     * changed.
     */
    public static boolean createFile(String filepath, boolean autoCreateDir) throws IOException {
        File file = new File(filepath);
        boolean bSuc = false;
        if (!file.exists()) {
            try {
                // createNewFile throws IOException when the parent directory is missing; in that
                // case the parents are made and the create is tried once more.
                bSuc = file.createNewFile();
            } catch (IOException e) {
                if (autoCreateDir) {
                    File parent = file.getParentFile();
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }
                    try {
                        bSuc = file.createNewFile();
                    } catch (IOException e1) {
                        throw e1;
                    }
                } else {
                    throw e;
                }
            }
        }
        return bSuc;
    }

    public static long calculateSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        long size = 0;
        if (file.isDirectory()) {
            // listFiles gives null when the directory cannot be read, so that subtree adds 0.
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File f : files) {
                    size += calculateSize(f);
                }
            }
        } else {
            size += file.length();
        }
        return size;
    }

    /**
     * 非递归方式计算文件大小，
     */
    public static long calculateSizeIterative(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        // Breadth-first walk with a FIFO queue, so deep trees cannot exhaust the call stack the
        // way the recursive version can.
        Queue<File> q = new LinkedList<>();
        q.add(file);
        long size = 0;
        File f;
        while (!q.isEmpty()) {
            f = q.poll();
            if (f.isDirectory()) {
                File[] files = f.listFiles();
                if (files != null) {
                    for (File file1 : files) {
                        q.add(file1);
                    }
                }
            } else {
                size += f.length();
            }
        }
        return size;
    }

    public static String formatSize(long size) {
        // The "#.00" pattern always prints two decimals but drops a leading zero: 0 gives ".00B",
        // and 1536 gives 1536/1024 = "1.50K".
        DecimalFormat df = new DecimalFormat("#.00");
        if (size < 1024) {
            return df.format((double) size) + "B";
        } else if (size < 1024 * 1024) {
            return df.format((double) size / 1024) + "K";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format((double) size / (1024 * 1024)) + "M";
        } else if (size < (long) 1024 * 1024 * 1024 * 1024) {
            return df.format((double) size / (1024 * 1024 * 1024)) + "G";
        } else {
            return df.format((double) size / (1024L * 1024 * 1024 * 1024)) + "T";
        }
    }

    /**
     * Counts only direct children, including subdirectories, without recursing. A directory that
     * cannot be listed gives 0.
     */
    public static long countFiles(File file) {
        long count = 0;
        if (file == null || !file.exists() || !file.isDirectory()) {
            return 0;
        } else {
            // list gives null on an I/O error, which is counted as 0 entries.
            String[] names = file.list();
            count = names == null ? 0 : names.length;
        }
        return count;
    }

    /**
     * Copies a regular file, creating the destination and its parent directories if needed.
     */
    public static void copyFile(String srcPath, String desPath) {
        File src = new File(srcPath);
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        if (!src.exists() || !src.isFile()) {
            System.out.println("invailabel src file :" + srcPath);
            return;
        } else {
            try {
                // A failure here is only printed. The copy still runs, and if the destination
                // cannot be opened, the FileNotFoundException is caught and printed below.
                createFile(desPath, true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            in = new BufferedInputStream(new FileInputStream(srcPath));
            out = new BufferedOutputStream(new FileOutputStream(desPath));
            byte[] bufferByte = new byte[4096];
            int len;
            // Copies in 4 KB chunks until read returns -1 at end of stream.
            while ((len = in.read(bufferByte)) > 0) {
                out.write(bufferByte, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    // The output is flushed and closed even if the copy loop threw, so whatever
                    // was written before the error stays in the destination.
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Times the recursive and the queue-based size methods on the same directory.
     */
    public static void main(String[] args) {
        String path = "D:\\DevEnv\\externaljars";
        System.out.println(path);
        File dir = new File(path);
        long start = System.currentTimeMillis();
        System.out.println(calculateSize(dir));
        long st2 = System.currentTimeMillis();
        System.out.println("time:" + (st2 - start));
        System.out.println(formatSize(calculateSizeIterative(dir)));
        System.out.println("time:" + (System.currentTimeMillis() - st2));
    }
}
