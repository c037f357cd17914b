package com.quarelor.comm.codec.binary;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class StringUtils {
    /* 保留两位小数 */
    public static final DecimalFormat nf_d2 = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
    /* 保留一位小数 */
    public static final DecimalFormat df_f_1 = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));

    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    /**
     * 大端序的无符号字节转为整数，如 (0x00, 0x01, 0x02, 0x03) -> 66051
     */
    public static long unsignedBytesToLong(byte... bytes) {
        long value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }
}
