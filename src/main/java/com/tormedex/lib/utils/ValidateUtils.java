package com.tormedex.lib.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ValidateUtils {

    public static boolean isAnyEmpty(CharSequence... texts) {
        for (CharSequence text : texts) {
            if (TextUtils.isEmpty(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An amount with two decimals ("3" gives "3.00", "1.005" gives "1.01"); text that is not a
     * number is returned unchanged.
     */
    public static String formatAmount(String amount) {
        try {
            return new BigDecimal(amount.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (RuntimeException e) {
            return amount;
        }
    }
}
