/*
 * Builds a call-confirmation AlertDialog whose negative button counts down from 10 seconds and
 * clicks itself when the count reaches zero. build creates the dialog and resets the counter. When
 * the dialog is shown, its show listener stores the negative button and posts the first one-second
 * tick. The handler then lowers the count on each tick, relabels the button and posts the next
 * tick until it reaches zero. The counter, dialog, button and handler are instance state shared by
 * these steps.
 */
package com.quarelor.comm.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CallTipAlertDialog {

    /**
     * Message code the handler checks, so that only countdown ticks act on the counter.
     */
    private final int COUNT_TIME_AUTO_CANCEL = 20001;
    private final int mCount = 10;
    private int mCurrCount = mCount;  // 默认10s
    private AlertDialog mAlertDialog;
    private Button mNegativeButton;

    public CallTipAlertDialog() {
        super();
    }

    public AlertDialog build(Context ctx, DialogInterface.OnClickListener cancel, DialogInterface.OnClickListener positive) {
        TextView message = new TextView(ctx);
        LinearLayout ll = new LinearLayout(ctx);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(30, 0, 30, 0);
        message.setLayoutParams(lp);
        ll.addView(message);

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        // Resetting here makes each dialog built by this object start at 10 seconds, even after an
        // earlier countdown ran down.
        mCurrCount = mCount;
        builder.setTitle("提示").setView(ll).setNegativeButton("(" + mCurrCount + "s)后自动取消", cancel);
        message.setText("确认拨打电话吗？");
        builder.setPositiveButton("确定", positive);
        mAlertDialog = builder.create();
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The button only exists once the dialog is shown, so it is fetched here, and the
                // first tick is posted one second later.
                mNegativeButton = mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                mHandler.sendEmptyMessageDelayed(COUNT_TIME_AUTO_CANCEL, 1000);
            }
        });

        return mAlertDialog;
    }

    // 1s改变一次，数字减1
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == COUNT_TIME_AUTO_CANCEL) {
                // 倒计时
                mCurrCount--;
                // The first tick, one second after showing, leaves 9 on the label, and the tenth,
                // at ten seconds, reaches 0.
                if (mCurrCount == 0) {
                    // 俩次判断，保证安全
                    if (mAlertDialog != null && mAlertDialog.isShowing()) {
                        // At zero the negative button is clicked, which runs the cancel listener
                        // as a tap would. No further tick is posted, so the countdown ends.
                        mNegativeButton.performClick();
                    }
                } else {
                    if (mNegativeButton != null) {
                        mNegativeButton.setText("(" + mCurrCount + "s)后自动取消");
                    }
                    mHandler.sendEmptyMessageDelayed(COUNT_TIME_AUTO_CANCEL, 1000);
                }
            }
        }
    };
}
