/*
 * Checks FormatUtils' text for sizes, counts, speeds, durations and percents, and checks that
 * Md5Util gives a known digest and AesCrypto reverses its own encryption.
 */
package com.zalnofen.dreammarket.util;

import static org.junit.Assert.*;

import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

public class FormatUtilsTest {
    @BeforeClass
    public static void locale() {
        // Set once, so that the expected decimals use a point whatever the machine's locale is.
        Locale.setDefault(Locale.US);
    }

    @Test
    public void sizesCountsAndSpeeds() {
        assertEquals("512.0Byte(s)", FormatUtils.formatSize(512));
        assertEquals("1.50KB", FormatUtils.formatSize(1536));
        assertEquals("2.25MB", FormatUtils.formatSize(2.25 * 1024 * 1024));
        assertEquals("0.5KB", FormatUtils.formatBytes(512));
        assertEquals("1.5MB", FormatUtils.formatBytes(1572864));
        assertEquals("2GB", FormatUtils.formatBytes(2L * 1024 * 1024 * 1024));
        // formatSpeed takes kilobytes: 1536 KB is 1.5 × 1024, so it reads "1.5MB/S".
        assertEquals("999KB/S", FormatUtils.formatSpeed(999));
        assertEquals("1.5MB/S", FormatUtils.formatSpeed(1536));
        assertEquals("9999", FormatUtils.formatCount(9999));
        // 12500 is 1.25 units of 10000, shown as 1.3.
        assertEquals("1.3万", FormatUtils.formatCount(12500));
        assertEquals("1.5亿", FormatUtils.formatCount(150000000));
        assertEquals("01:02:05", FormatUtils.formatDuration(3725));
        // 90000 seconds is 25 hours; the hours don't wrap at a day.
        assertEquals("25:00:00", FormatUtils.formatDuration(90000));
        assertEquals("00:00:00", FormatUtils.formatDuration(0));
    }

    @Test
    public void percentsKeepAllIntegerDigits() {
        assertEquals("100%", FormatUtils.formatPercent(1f));
        assertEquals("100%", FormatUtils.formatRatio(4, 4));
        assertEquals("25%", FormatUtils.formatRatio(1, 4));
        // A zero denominator gives 0% instead of failing.
        assertEquals("0%", FormatUtils.formatRatio(1, 0));
        assertEquals("100%", FormatUtils.formatRatio(3, 3, 2));
        assertEquals("66.67%", FormatUtils.formatRatio(2, 3, 2));
        assertEquals("55%", FormatUtils.formatPercent(0.55f, 1));
        assertEquals("0.0%", FormatUtils.formatRatio(1, 0, 2));
    }

    @Test
    public void digestsAndCiphers() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.md5("abc"));
        String secret = AesCrypto.encrypt("user token=42");
        // The ciphertext is at least 32 upper-case hex digits, so at least 16 bytes; input that
        // can't be decrypted, such as "00", gives an empty string.
        assertTrue(secret.matches("[0-9A-F]{32,}"));
        assertEquals("user token=42", AesCrypto.decrypt(secret));
        assertEquals("", AesCrypto.decrypt("00"));
    }
}
