/*
 * Returns a drawable resource's size as {width, height} by fully decoding it into a bitmap,
 * reading the dimensions and then recycling that bitmap.
 */
package com.zalnofen.dreammarket.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageSizeUtil {

	public static int[] getResourceSize(Context context, int id)
	{
		int [] size = new int[2];
		BitmapFactory.Options options=new BitmapFactory.Options();
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id,options);   
		size[0] = options.outWidth;
		size[1] = options.outHeight;
		bitmap.recycle();
		return size;
	}

}
