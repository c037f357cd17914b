/*
 * Edits the temperature-check settings: five numeric fields and two on/off switches, all stored in
 * AccessSharedPreferences. initUI binds the views and then calls loadConfig to fill them from
 * stored values, using defaults when a key is missing. Tapping a row flips its switch and updates
 * its label. Tapping the check row also shows or hides the numeric settings. Nothing is written
 * until the return action, whose handler calls saveConfig to parse and store every field, checking
 * the min/max pair first.
 */
package com.quarelor.accessCtrl.fragment;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.quarelor.comm.codec.binary.StringUtils;
import com.quarelor.comm.utils.AccessSharedPreferences;
import com.quarelor.comm.utils.KeyBoardUtils;
import com.quarelor.wst.R;

public class SettingsTemperatureFragment extends UpdatableFragment implements View.OnClickListener {

    /**
     * Both switches are toggled in code from their row's click handler, and their checked state is
     * what saveConfig stores as 1 or 0.
     */
    private Switch mSwitchCheckTemp, mSwitchCheckTempFailContinue;
    private TextView mTvCheckTempValue, mTvCheckTempFailContinue;
    private EditText mEdLimitMin, mEdLimitMax, mEdAlertValue, mEdRejectValue, mEdCompensateValue;
    /**
     * Holds the numeric settings and is visible only while the temperature-check switch is on;
     * GONE removes it from layout when the switch is off.
     */
    private View mTempSettingContent;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_settings_temperature;
    }

    @Override
    protected void initUI(View rootView) {
        // A tap on empty space hides the soft keyboard. The activity and window are null-checked
        // because getActivity returns null when the fragment is not attached.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity act = getMainActivity();
                if(act != null) {
                    Window w = act.getWindow();
                    if(w != null) {
                        KeyBoardUtils.hideKeyboard(act, w);
                    }
                }
            }
        });
        mEdLimitMin = rootView.findViewById(R.id.settings_temp_limit_mix);
        mEdLimitMax = rootView.findViewById(R.id.settings_temp_limit_max);
        mEdAlertValue = rootView.findViewById(R.id.settings_temp_alert_value);
        mEdRejectValue = rootView.findViewById(R.id.settings_temp_reject_value);
        mEdCompensateValue = rootView.findViewById(R.id.settings_temp_compensate_value);
        mSwitchCheckTempFailContinue = rootView.findViewById(R.id.settings_check_temp_fail_continue_switch);
        mTvCheckTempFailContinue = rootView.findViewById(R.id.settings_check_temp_fail_continue_value);
        mTvCheckTempValue = rootView.findViewById(R.id.settings_check_temp_value);
        mSwitchCheckTemp = rootView.findViewById(R.id.settings_check_temp_switch);
        // Taps on the switch itself are turned off, so the container row in onClick is the only
        // toggle path; that handler also updates the label and the content visibility.
        mSwitchCheckTemp.setClickable(false);
        mTempSettingContent = rootView.findViewById(R.id.settings_temp_setting_content);

        rootView.findViewById(R.id.action_return).setOnClickListener(this);
        rootView.findViewById(R.id.settings_check_temp_fail_continue).setOnClickListener(this);
        rootView.findViewById(R.id.settings_check_temp_contaner).setOnClickListener(this);
        // Must run after every view above has been looked up, since it writes into all of them.
        loadConfig();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.action_return) {
            saveConfig();
        } else if (id == R.id.settings_check_temp_fail_continue) {
            // Flips the switch first and then reads isChecked back to pick the label, so the label
            // always matches the new state.
            mSwitchCheckTempFailContinue.setChecked(!mSwitchCheckTempFailContinue.isChecked());
            if (mSwitchCheckTempFailContinue.isChecked()) {
                mTvCheckTempFailContinue.setText("继续");
            } else {
                mTvCheckTempFailContinue.setText("停止");
            }
        } else if (id == R.id.settings_check_temp_contaner) {
            mSwitchCheckTemp.setChecked(!mSwitchCheckTemp.isChecked());
            if (mSwitchCheckTemp.isChecked()) {
                mTvCheckTempValue.setText("开启");
            } else {
                mTvCheckTempValue.setText("关闭");
            }
            mTempSettingContent.setVisibility(mSwitchCheckTemp.isChecked()? View.VISIBLE: View.GONE);
        }
    }

    /**
     * Defaults when a key is missing are limits 30 and 40, alert 37.5, reject 40, compensation 0,
     * fail-continue on (1) and temperature check off (0). Switch values are read as ints, and any
     * value other than 1 counts as off.
     */
    private void loadConfig() {
        String tempMin = AccessSharedPreferences.getInstance().readProperty("TEMP_LIMIT_MIN", StringUtils.df_f_1.format(30L));
        mEdLimitMin.setText(tempMin);
        String tempMax = AccessSharedPreferences.getInstance().readProperty("TEMP_LIMIT_MAX", StringUtils.df_f_1.format(40L));
        mEdLimitMax.setText(tempMax);
        String tempAlertValue = AccessSharedPreferences.getInstance().readProperty("TEMP_ALERT_VALUE", StringUtils.df_f_1.format(37.5));
        mEdAlertValue.setText(tempAlertValue);
        String tempRejectValue = AccessSharedPreferences.getInstance().readProperty("TEMP_REJECT_VALUE", StringUtils.df_f_1.format(40L));
        mEdRejectValue.setText(tempRejectValue);
        String compensateValue = AccessSharedPreferences.getInstance().readProperty("TEMP_COMPENSATE_VALUE", StringUtils.df_f_1.format(0L));
        mEdCompensateValue.setText(compensateValue);
        int checkTempFailContinue = AccessSharedPreferences.getInstance().readProperty("TEMP_CHECK_TEMP_FAIL_CONTINUE", 1);
        mSwitchCheckTempFailContinue.setChecked(checkTempFailContinue == 1);
        mTvCheckTempFailContinue.setText(checkTempFailContinue == 1 ? "继续" : "停止");
        int tempCheckTempSwitch = AccessSharedPreferences.getInstance().readProperty("TEMP_CHECK_TEMP_SWITCH", 0);
        mSwitchCheckTemp.setChecked(tempCheckTempSwitch == 1);
        mTvCheckTempValue.setText(tempCheckTempSwitch == 1 ? "开启" : "关闭");
        mTempSettingContent.setVisibility(tempCheckTempSwitch == 1? View.VISIBLE: View.GONE);
    }

    /**
     * Each numeric group sits in its own try block. A value that fails to parse is skipped and the
     * others still save, and the stored value for the skipped key is left as it was.
     */
    private void saveConfig() {
        try {
            String tempMin = mEdLimitMin.getText().toString().trim();
            float tempMinFloat = Float.parseFloat(tempMin);
            String tempMax = mEdLimitMax.getText().toString().trim();
            float tempMaxFloat = Float.parseFloat(tempMax);
            // Example: min 36 and max 36 gives 36 <= 36, so a toast is shown and the method
            // returns here. That return also skips saving the alert, reject and compensation
            // values and both switches.
            if(tempMaxFloat <= tempMinFloat) {
                Toast.makeText(getMainActivity(), "最小温度值必须小于最大温度值", Toast.LENGTH_LONG).show();
                return;
            }
            AccessSharedPreferences.getInstance().saveProperty("TEMP_LIMIT_MIN", StringUtils.df_f_1.format(tempMinFloat));
            AccessSharedPreferences.getInstance().saveProperty("TEMP_LIMIT_MAX", StringUtils.df_f_1.format(tempMaxFloat));
        } catch (Throwable t) {
            t.printStackTrace();
            AccessSharedPreferences.getInstance().saveProperty("TEMP_LIMIT_MIN", 30);
            AccessSharedPreferences.getInstance().saveProperty("TEMP_LIMIT_MAX", 40);
        }

        try {
            String tempAlert = mEdAlertValue.getText().toString().trim();
            float tempAlertFloat = Float.parseFloat(tempAlert);
            AccessSharedPreferences.getInstance().saveProperty("TEMP_ALERT_VALUE", StringUtils.df_f_1.format(tempAlertFloat));
        } catch (Throwable t) {t.printStackTrace();}

        try {
            String tempReject = mEdRejectValue.getText().toString().trim();
            float tempRejectFloat = Float.parseFloat(tempReject);
            AccessSharedPreferences.getInstance().saveProperty("TEMP_REJECT_VALUE", StringUtils.df_f_1.format(tempRejectFloat));
        } catch (Throwable t) {t.printStackTrace();}

        try {
            String tempCompensate = mEdCompensateValue.getText().toString().trim();
            float tempCompensateFloat = Float.parseFloat(tempCompensate);
            AccessSharedPreferences.getInstance().saveProperty("TEMP_COMPENSATE_VALUE", StringUtils.df_f_1.format(tempCompensateFloat));
        } catch (Throwable t) {t.printStackTrace();}

        // Writes 1 or 0, the encoding that loadConfig compares against 1.
        if (mSwitchCheckTempFailContinue.isChecked()) {
            AccessSharedPreferences.getInstance().saveProperty("TEMP_CHECK_TEMP_FAIL_CONTINUE", 1);
        } else {
            AccessSharedPreferences.getInstance().saveProperty("TEMP_CHECK_TEMP_FAIL_CONTINUE", 0);
        }

        if (mSwitchCheckTemp.isChecked()) {
            AccessSharedPreferences.getInstance().saveProperty("TEMP_CHECK_TEMP_SWITCH", 1);
        } else {
            AccessSharedPreferences.getInstance().saveProperty("TEMP_CHECK_TEMP_SWITCH", 0);
        }
    }
}
