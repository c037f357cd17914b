/*
 * Inflates the registration layout as the screen's content and adds no behaviour of its own beyond
 * that.
 */
package com.quarelor.accessCtrl.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.quarelor.wst.R;

public class RegActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg);
    }
}
