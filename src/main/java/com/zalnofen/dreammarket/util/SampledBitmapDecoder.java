/*
 * Decodes a bitmap from a resource, file, descriptor, stream or byte array in two passes. The
 * first pass reads only the bounds, which fill outWidth and outHeight. calculateInSampleSize turns
 * those into an integer subsampling factor, and the second pass does the full decode at that
 * factor. An OutOfMemoryError in the second pass is logged and null is returned. fitBitmap and
 * scaleBitmapToWidth rescale a bitmap that is already decoded and recycle the input.
 */
package com.zalnofen.dreammarket.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;

public class SampledBitmapDecoder {
	private static final String TAG = "BitmapDecoder";

	private SampledBitmapDecoder() {
	}


	/**
	 * 解析资源项
	 */
	public static Bitmap decodeSampledResource(Resources res, int resId,
			int reqWidth, int reqHeight) {
		Bitmap bitmap = null;
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, the decode only fills the out fields and allocates no
		// pixels; it must be cleared again before the real decode.
		options.inJustDecodeBounds = true;
		options.inPurgeable = true;
		BitmapFactory.decodeResource(res, resId, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);
		options.inJustDecodeBounds = false;
		try {
			bitmap = BitmapFactory.decodeResource(res, resId, options);
		} catch (OutOfMemoryError e) {
			Log.e(TAG, "decodeSampledBitmapFromResource内存溢出，如果频繁出现这个情况"
					+ " 可以尝试配置增加内存缓存大小");
			e.printStackTrace();
		}
		return bitmap;
	}
	
	/**
	 * 解析文件
	 */
	public static Bitmap decodeSampledFile(String filePath, int reqWidth,
			int reqHeight) {
		Bitmap bitmap = null;
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inPurgeable = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);
		options.inJustDecodeBounds = false;
		try {
			bitmap = BitmapFactory.decodeFile(filePath, options);
		} catch (OutOfMemoryError e) {
			Log.e(TAG, "decodeSampledBitmapFromFile内存溢出，如果频繁出现这个情况"
					+ " 可以尝试配置增加内存缓存大小");
			e.printStackTrace();
		}
		return bitmap;
	}
	

	public static Bitmap decodeSampledDescriptor(FileDescriptor fd,
			int reqWidth, int reqHeight) {
		Bitmap bitmap = null;
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inPurgeable = true;
		BitmapFactory.decodeFileDescriptor(fd, null, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);
		options.inJustDecodeBounds = false;
		try {
			bitmap = BitmapFactory.decodeFileDescriptor(fd, null, options);
		} catch (OutOfMemoryError e) {
			Log.e(TAG, "decodeSampledBitmapFromDescriptor内存溢出，如果频繁出现这个情况"
					+ " 可以尝试配置增加内存缓存大小");
			e.printStackTrace();
		}
		return bitmap;
	}

	public static Bitmap decodeSampledStream(InputStream in, int reqWidth,
			int reqHeight) {
		Bitmap bitmap = null;
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inPurgeable = true;
		// The bounds pass reads the stream, so it is marked (buffered when it can't mark) and
		// reset before the second pass.
		if (!in.markSupported()) {
			in = new BufferedInputStream(in);
		}
		// The Integer.MAX_VALUE mark limit lets reset work no matter how many bytes the bounds
		// pass reads, though a wrapping BufferedInputStream then keeps all of those bytes in
		// memory.
		in.mark(Integer.MAX_VALUE);
		BitmapFactory.decodeStream(in, null, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);
		options.inJustDecodeBounds = false;
		try {
			in.reset();
			bitmap = BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			Log.e(TAG, "decodeSampledBitmapFromStream内存溢出，如果频繁出现这个情况"
					+ " 可以尝试配置增加内存缓存大小");
			e.printStackTrace();
		}
		return bitmap;
	}


	public static Bitmap decodeSampledByteArray(byte[] bitmap, int reqWidth,
			int reqHeight) {

		Bitmap origBitmap = null;
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inPurgeable = true;
		BitmapFactory.decodeByteArray(bitmap, 0, bitmap.length, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);
		options.inJustDecodeBounds = false;
		try {
			origBitmap = BitmapFactory.decodeByteArray(bitmap, 0,
					bitmap.length, options);
		} catch (OutOfMemoryError e) {
			Log.e(TAG, "decodeSampledBitmapFromStream内存溢出，如果频繁出现这个情况"
					+ " 可以尝试配置增加内存缓存大小");
			e.printStackTrace();
		}
		return origBitmap;
	}

	/**
	 * 计算缩放比
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		final int height = options.outHeight;
		final int width = options.outWidth;
		// When both sides already fit the request, the factor stays 1, so images are never scaled
		// up.
		if (height > reqHeight || width > reqWidth) {
			// The starting factor comes from the shorter side. Example: a 1000x400 image with a
			// 100x100 request starts at round(400/100) = 4.
			if (width > height) {
				inSampleSize = Math.round((float) height / (float) reqHeight);
			} else {
				inSampleSize = Math.round((float) width / (float) reqWidth);
			}
			final float totalPixels = width * height;
			// The loop raises the factor until the decoded pixel count is at most twice the
			// requested area. Continuing the example: the cap is 20000, 400000/16 = 25000 is too
			// many, so the factor becomes 5, and 400000/25 = 16000 fits.
			final float totalReqPixelsCap = reqWidth * reqHeight * 2;
			while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
				inSampleSize++;
			}
		}
		return inSampleSize;
	}

	// 图片等比例缩放
	public static Bitmap fitBitmap(Bitmap bitmap, int reqWidth, int reqHeight) {
		Bitmap newBitmap = null;
		int newWidth, newHeight;

		// The longer side is fitted to its requested size, and the other side is scaled by integer
		// division, which truncates. Example: 400x200 with a 100x100 request gives 100x50.
		if (bitmap.getWidth() > bitmap.getHeight()) {
			newWidth = reqWidth;
			newHeight = newWidth * bitmap.getHeight() / bitmap.getWidth();

		} else {
			newHeight = reqHeight;
			newWidth = newHeight * bitmap.getWidth() / bitmap.getHeight();
		}

		newBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
		// createScaledBitmap can return the source itself when the size does not change, and in
		// that case the source must not be recycled.
		if (newBitmap != bitmap) {
			bitmap.recycle();
		}
		return newBitmap;
	}

	// 将图片等比例放大或缩小至指定宽度
	public static Bitmap scaleBitmapToWidth(Bitmap origBitmap, int reqWidth) {
		Bitmap newBitmap = null;
		int newWidth, newHeight;

		newWidth = reqWidth;

		float w = (float) origBitmap.getWidth() / (float) origBitmap.getHeight();
		// The height is truncated to an int. Example: 300x200 scaled to width 150 gives an aspect
		// of 1.5 and a height of 100.
		newHeight = (int) (newWidth / w);

		// A dimension equal to the source's is raised by one so that createScaledBitmap does not
		// hand back the source object, which is recycled below. Example: 200x100 to width 200
		// becomes 201x101.
		if (newWidth == origBitmap.getWidth()) {
			++newWidth;
		}

		if (newHeight == origBitmap.getHeight()) {
			++newHeight;
		}

		newBitmap = Bitmap.createScaledBitmap(origBitmap, newWidth, newHeight,
				true);
		origBitmap.recycle();
		return newBitmap;
	}
}
