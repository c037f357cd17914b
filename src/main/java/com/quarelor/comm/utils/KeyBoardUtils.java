/*
 * Hides the soft keyboard for a given window.
 */
package com.quarelor.comm.utils;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

public class KeyBoardUtils {

    /**
     * 隐藏窗口当前焦点的软键盘
     */
    public static void hideKeyboard(Context context, Window window) {
        View focus = window.getCurrentFocus();
        if (focus == null) {
            // When no view has focus, the decor view supplies the window token, so the request
            // still targets this window.
            focus = window.getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // If the input method service isn't available, nothing is done.
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
