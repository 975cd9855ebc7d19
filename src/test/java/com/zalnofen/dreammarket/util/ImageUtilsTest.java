/*
 * Runs under Robolectric with native graphics so that real PNGs are encoded and decoded. It checks
 * ImageSizeUtil's resource size, and checks that SampledBitmapDecoder shrinks resources, byte
 * arrays and unmarkable streams to the sizes asked.
 */
package com.zalnofen.dreammarket.util;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;

import com.zalnofen.dreammarket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.channels.Channels;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUtilsTest {

    @Test
    public void resourceSizesAndSampledDecoding() {
        Context context = RuntimeEnvironment.getApplication();
        assertArrayEquals(new int[] {240, 400}, ImageSizeUtil.getResourceSize(context, R.drawable.bj_app_jietu));

        // 240 × 400 asked at 60 × 100 shrinks by exactly 4 on both sides.
        Bitmap tall = SampledBitmapDecoder.decodeSampledResource(context.getResources(), R.drawable.bj_app_jietu, 60, 100);
        assertEquals(60, tall.getWidth());
        assertEquals(100, tall.getHeight());

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // 400 × 200 asked at 100 × 100 comes back halved, as 200 × 100: the height reaches 100
        // while the width stays above it.
        Bitmap wide = SampledBitmapDecoder.decodeSampledByteArray(png.toByteArray(), 100, 100);
        assertEquals(200, wide.getWidth());
        assertEquals(100, wide.getHeight());
        // already the fitted size: the same bitmap comes back, and it must not be recycled
        assertFalse(SampledBitmapDecoder.fitBitmap(wide, 200, 200).isRecycled());

        png.reset();
        Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // a stream that can't mark, as a file's or the network's
        InputStream in = Channels.newInputStream(Channels.newChannel(new ByteArrayInputStream(png.toByteArray())));
        // The 200 × 200 image is still halved to 100 × 100, though this stream can't be rewound.
        Bitmap square = SampledBitmapDecoder.decodeSampledStream(in, 100, 100);
        assertEquals(100, square.getWidth());
        assertEquals(100, square.getHeight());
    }
}
