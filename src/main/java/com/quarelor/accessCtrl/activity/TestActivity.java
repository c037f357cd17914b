/*
 * Shows the account name stored in shared preferences and offers a logout-style button. The button
 * clears the stored account id, name and account values to empty strings, closes this screen and
 * opens MainActivity.
 */
package com.quarelor.accessCtrl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.quarelor.comm.utils.AccessSharedPreferences;
import com.quarelor.wst.R;

public class TestActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_3);
        // Falls back to an empty string when no name was ever saved, so the label is blank rather
        // than failing.
        String mName = AccessSharedPreferences.getInstance().readProperty("acc_name", "");
        ((TextView)findViewById(R.id.acc_name)).setText(mName);
        findViewById(R.id.open_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AccessSharedPreferences.getInstance().saveProperty("acc_id", "");
                AccessSharedPreferences.getInstance().saveProperty("acc_name", "");
                AccessSharedPreferences.getInstance().saveProperty("acc_acc", "");
                // finish() only marks the activity to close, so the handler keeps running and
                // startActivity below still opens MainActivity.
                TestActivity.this.finish();
                startActivity(new Intent(TestActivity.this, MainActivity.class));
            }
        });
    }
}
