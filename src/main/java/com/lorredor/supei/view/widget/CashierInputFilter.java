package com.lorredor.supei.view.widget;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter for money amounts: digits and one point, at most two decimals, no leading zeros
 * ("05"), and a point typed first becomes "0.".
 */
public class CashierInputFilter implements InputFilter {
    private static final String POINTER = ".";
    private static final int POINTER_LENGTH = 2;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String input = source.subSequence(start, end).toString();
        // Deletions are always allowed.
        if (input.isEmpty()) {
            return null;
        }
        String result = dest.subSequence(0, dstart) + input + dest.subSequence(dend, dest.length());
        if (!result.matches("[0-9]*(\\.[0-9]*)?")) {
            return "";
        }
        if (result.startsWith(POINTER)) {
            // ".5" is kept as "0.5", unless that breaks the decimal limit.
            result = "0" + result;
            if (decimalsTooLong(result)) {
                return "";
            }
            return dstart == 0 ? "0" + input : input;
        }
        if (decimalsTooLong(result)) {
            return "";
        }
        int pointer = result.indexOf(POINTER);
        String integerPart = pointer < 0 ? result : result.substring(0, pointer);
        if (integerPart.length() > 1 && integerPart.startsWith("0")) {
            return "";
        }
        return null;
    }

    private static boolean decimalsTooLong(String value) {
        int pointer = value.indexOf(POINTER);
        return pointer >= 0 && value.length() - pointer - 1 > POINTER_LENGTH;
    }
}
