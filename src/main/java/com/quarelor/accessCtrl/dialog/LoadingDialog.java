/*
 * Shows the loading layout in a dialog with the custom style; a touch outside the dialog does not
 * close it.
 */
package com.quarelor.accessCtrl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;

import com.quarelor.wst.R;

public class LoadingDialog extends Dialog {
    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
    }
}
