/*
 * Settings screen that shows device, camera and recognition values and lets the user change the
 * device model and the debug switch. initUI first loads values from AccessSharedPreferences and
 * the PrivateConfig.txt JSON file through loadConfig, then fills the labels from those fields.
 * Because of this, loadConfig has to run before any label reads them. Picking a device model
 * persists the position and shows the temperature entry only for GT_10M. Clicks on the shared
 * listener open temperature settings, go back, open the privacy check, or save the debug switch.
 */
package com.quarelor.accessCtrl.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.quarelor.accessCtrl.PrivateConfig;
import com.quarelor.comm.constant.DeviceType;
import com.quarelor.comm.utils.AccessSharedPreferences;
import com.quarelor.comm.utils.FileUtils;
import com.quarelor.wst.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsFragment extends UpdatableFragment implements View.OnClickListener {

    /**
     * Kept so the spinner callback, which runs after initUI returns, can find the temperature
     * entry.
     */
    private View mRootView;
    private TextView mTvVersion;
    private boolean mDebugModel;
    private int mDeviceModel;
    private int mFlashModel;
    private String[] mDevicemodelArrays;
    private TextView mTvDeviceModel;
    private PrivateConfig mPrivateConfig;
    Spinner spDeviceModel;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_settings;
    }

    @Override
    protected void initUI(View rootView) {
        mRootView = rootView;
        mTvVersion = rootView.findViewById(R.id.settings_version_name);
        // mTvVersion must be found before this call, because getAppVersion writes into it.
        getAppVersion();
        rootView.findViewById(R.id.settings_debug_switch).setOnClickListener(this);
        rootView.findViewById(R.id.settings_camera).setOnClickListener(this);
        rootView.findViewById(R.id.settings_logout).setOnClickListener(this);
        rootView.findViewById(R.id.action_return).setOnClickListener(this);
        rootView.findViewById(R.id.settings_version).setOnClickListener(this);
        rootView.findViewById(R.id.settings_temp).setOnClickListener(this);
        rootView.findViewById(R.id.settings_privacy).setOnClickListener(this);
        rootView.findViewById(R.id.settings_system).setOnClickListener(this);

        loadConfig();

        mTvDeviceModel = rootView.findViewById(R.id.settings_devicemodel_value);
        // mDeviceModel indexes the device_model string array, which loadConfig filled just above.
        mTvDeviceModel.setText(mDevicemodelArrays[mDeviceModel]);

        TextView tvFaceDelay = rootView.findViewById(R.id.settings_facedelay_textview);
        tvFaceDelay.setText(String.valueOf(mPrivateConfig.getInterval()));

        TextView tvLiveness = rootView.findViewById(R.id.settings_liveness_textview);
        tvLiveness.setText(String.valueOf(mPrivateConfig.getBodyScore()));

        TextView tvFaceShow = rootView.findViewById(R.id.settings_showface_textview);
        tvFaceShow.setText(String.valueOf(mPrivateConfig.getDelay()));

        Switch switchDebug = rootView.findViewById(R.id.settings_debug_switch);
        switchDebug.setChecked(mDebugModel);

        TextView spFlashModel = rootView.findViewById(R.id.settings_flashmodel_spinner);
        String[] flashModelArray = getResources().getStringArray(R.array.flash_model);
        // An out-of-range LED value falls back to the first label. For example, with three flash
        // labels a stored value of 5 shows entry 0.
        if (mFlashModel >= 0 && mFlashModel < flashModelArray.length) {
            spFlashModel.setText(flashModelArray[mFlashModel]);
        } else {
            spFlashModel.setText(flashModelArray[0]);
        }

        spDeviceModel = rootView.findViewById(R.id.settings_devicemodel_spinner);
        ArrayAdapter<String> adapterDeviceModel = new ArrayAdapter<String>(getMainActivity(), R.layout.list_spinner_plat, mDevicemodelArrays);
        adapterDeviceModel.setDropDownViewResource(R.layout.list_spinner_plat);
        spDeviceModel.setAdapter(adapterDeviceModel);
        spDeviceModel.setSelection(mDeviceModel);
        spDeviceModel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position is saved directly as device_model and then read back
                // through getDeviceModel, so the label and the visibility follow the stored value.
                AccessSharedPreferences.getInstance().saveProperty("device_model", position);
                mDeviceModel = AccessSharedPreferences.getInstance().getDeviceModel();
                // Only the GT_10M type shows the temperature entry; any other model hides it with
                // GONE, so it takes no space.
                if (DeviceType.GT_10M.getType() == mDeviceModel) {
                    mRootView.findViewById(R.id.settings_temp).setVisibility(View.VISIBLE);
                } else {
                    mRootView.findViewById(R.id.settings_temp).setVisibility(View.GONE);
                }
                mTvDeviceModel.setText(mDevicemodelArrays[mDeviceModel]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // A click on the row opens the spinner's dropdown, so the whole row acts as the picker.
        rootView.findViewById(R.id.settings_devicemodel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 手动开始点击事件
                spDeviceModel.performClick();
            }
        });

        TextView tvValidscore = rootView.findViewById(R.id.settings_validscore_textview);
        tvValidscore.setText(String.valueOf(mPrivateConfig.getFaceScore()));

    }

    /**
     * Only four ids have a branch here; clicks on the other views registered in initUI pass
     * through with no effect.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.settings_temp) {
            getMainActivity().showFragment(new SettingsTemperatureFragment(), true);
        } else if (id == R.id.action_return) {
            getMainActivity().onBackPressed();
        } else if (id == R.id.settings_privacy) {
            getMainActivity().privacyCheck(true);
        } else if (id == R.id.settings_debug_switch) {
            // The switch has already toggled when the click arrives, so isChecked gives the new
            // state, which is then saved as debug_model.
            mDebugModel = ((Switch) v).isChecked();
            AccessSharedPreferences.getInstance().saveProperty("debug_model", mDebugModel);
        }
    }

    private void loadConfig() {
        mDevicemodelArrays = getMainActivity().getResources().getStringArray(R.array.device_model);
        mDebugModel = AccessSharedPreferences.getInstance().readProperty("debug_model", false);
        // When nothing has been saved, debug mode defaults to false and the device model to index
        // 1.
        mDeviceModel = AccessSharedPreferences.getInstance().readProperty("device_model", 1);
        String config = FileUtils.read(getMainActivity(), "PrivateConfig.txt");
        // A missing, empty or unparseable config file each yields a new default PrivateConfig
        // instead of an error.
        if (config == null || config.isEmpty()) {
            mPrivateConfig = new PrivateConfig();
        } else {
            try {
                JSONObject jsonData = new JSONObject(config);
                mPrivateConfig = PrivateConfig.parse(jsonData);
            } catch (JSONException e) {
                e.printStackTrace();
                mPrivateConfig = new PrivateConfig();
            }
        }
        // The flash model comes from the config's LED value, not from preferences.
        mFlashModel = mPrivateConfig.getLed();
    }

    private void getAppVersion() {
        try {
            PackageInfo packageInfo = getMainActivity().getPackageManager().getPackageInfo(getMainActivity().getPackageName(), 0);

            // The version name is formatted into the app_version string and prefixed with "wst_".
            // If the package lookup fails, the label keeps its layout text.
            mTvVersion.setText("wst_" + getString(R.string.app_version, packageInfo.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

}
