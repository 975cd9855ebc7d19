/*
 * Static helpers that turn sizes, speeds, counts, durations and ratios into display strings;
 * twoDigits is the only instance method.
 */
package com.zalnofen.dreammarket.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class FormatUtils {

	public static String formatSize(double size) {
		// Zero or negative sizes return the fixed text "100KB".
		if(size<=0) return "100KB";
		double kb = size/1024;
		if (kb <1) {
			// Below 1024 the raw double is printed, for example 512 gives "512.0Byte(s)".
			return size + "Byte(s)";
		}
		double mb = kb/1024;
		if (mb < 1) {
			// Passing through Double.toString rounds the printed decimal value. For example, 1536
			// bytes gives kb 1.5 and the result "1.50KB".
			BigDecimal bi = new BigDecimal(Double.toString(kb));
			return bi.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()+"KB";
		}
		double gb = mb/1024;
		if (gb < 1) {
			BigDecimal bi = new BigDecimal(Double.toString(mb));
			return bi.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()+"MB";
		}
		double tb = gb/1024;
		if (tb < 1) {
			BigDecimal bi = new BigDecimal(Double.toString(gb));
			return bi.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()+"GB";
		} else {
			BigDecimal bi = new BigDecimal(tb);
			return bi.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()+"TB";
		}
	}

    public static String formatBytes(long sizeBytes) {
        int divider = 1024;
        String sizeUnit = "KB";
        // Sizes below 1 MiB always show KB, for example 500 gives 500/1024 ≈ 0.488, shown as
        // "0.49KB". The int product 1073741824 still fits in an int.
        if (sizeBytes >= 1024*1024*1024) {
            sizeUnit = "GB";
            divider = 1024*1024*1024;
        } else if (sizeBytes >= 1024*1024) {
            sizeUnit = "MB";
            divider = 1024*1024;
        }

        float sizef = (float) sizeBytes / divider;
        return new DecimalFormat("#.##").format(sizef) + sizeUnit;
    }

    public static String formatSpeed(int speed) {
        // Speeds of 1000 or more are divided by 1024, for example 1536 gives "1.5MB/S".
        if(speed < 1000)
            return String.valueOf(speed) + "KB/S";
        else
            return String.valueOf(new DecimalFormat(".#").format(speed/1024f)) + "MB/S";
    }

    public static String formatCount(double arg) {
        String str = "";
        // Counts below 10000 are truncated to whole numbers. Up to 100 million they are shown in
        // units of 万, for example 12345 gives "1.2万". Above that they are shown in 亿.
        if (arg < 10000) {
            str += (int) arg;
        } else if (10000 <= arg && arg < 100000000) {
            String temp = Double.toString(arg / 10000);
            str += new BigDecimal(temp).setScale(1,
                    BigDecimal.ROUND_HALF_UP).toPlainString()
                    + "万";
        } else {
            String temp = Double.toString(arg / 100000000);
            str += new BigDecimal(temp).setScale(1,
                    BigDecimal.ROUND_HALF_UP).toPlainString()
                    + "亿";
        }
        return str;
    }

    public static String formatDuration(long sec) {
		String str = "";
		if(sec <= 0) return "00:00:00";
		// For example, 3725 gives seconds 3725 − 62·60 = 5, minutes 62 − 1·60 = 2 and hours 1,
		// shown as "01:02:05".
		long seconds = sec-sec/60*60;
		long minutes = sec/60 - sec/3600*60;
		long hours = sec/3600;
		DecimalFormat df = new DecimalFormat("00");
		str+=String.format("%s:%s:%s", df.format(hours), df.format(minutes), df.format(seconds));
		return str;
	}

	String twoDigits(short i) {
		if (i < 10)
			return "0" + String.valueOf(i);
		else
			return String.valueOf(i);
	}


    /** 百分比转换 */
    public static String formatPercent(float v) {
        NumberFormat format = NumberFormat.getPercentInstance();
        format.setMaximumFractionDigits(2);
        // At most three integer digits, for example 0.1234 gives "12.34%".
        format.setMaximumIntegerDigits(3);
        return format.format(v);
    }

    /** 百分比转换 */
    public static String formatPercent(float v, int fractionDigits) {
        NumberFormat format = NumberFormat.getPercentInstance();
        format.setMaximumFractionDigits(fractionDigits);
        format.setMaximumIntegerDigits(3);
        return format.format(v);
    }

    /** 百分比转换
     * @param dividend 被除数
     * @param divisor 除数
     */
    public static String formatRatio(float dividend, float divisor) {
        // A divisor of zero or less returns "0%" without dividing.
        if (divisor <= 0) {
            return "0%";
        }
        return formatPercent(dividend / divisor);
    }

    /** 百分比转换 */
    public static String formatRatio(float dividend, float divisor, int fractionDigits) {
        if (divisor <= 0) {
            // Returns "0.0%" whatever fractionDigits is.
            return "0.0%";
        }
        return formatPercent(dividend / divisor, fractionDigits);
    }
}
