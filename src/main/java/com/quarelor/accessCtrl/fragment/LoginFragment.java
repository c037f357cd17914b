/*
 * Login screen that puts both login and registration behind an agreement checkbox and sends
 * credentials to a remote login endpoint. A login click captures the typed account and password,
 * shows a LoadingDialog, and hands the work to a worker thread through startLogin, login and
 * postLogin, which blocks on the HTTP call. A successful reply stores the account fields in
 * AccessSharedPreferences and replaces the activity with TestActivity. Any other result dismisses
 * the dialog and shows an error toast.
 */
package com.quarelor.accessCtrl.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quarelor.accessCtrl.activity.TestActivity;
import com.quarelor.accessCtrl.activity.WxAppUtils;
import com.quarelor.accessCtrl.dialog.LoadingDialog;
import com.quarelor.comm.net.HttpClient;
import com.quarelor.comm.utils.AccessSharedPreferences;
import com.quarelor.wst.R;

import org.json.JSONObject;

public class LoginFragment extends UpdatableFragment {
    private String[] mAddressArray;
    EditText mEtAccount;
    EditText mEtPassword;
    CheckBox agreeCheckBox;
    /**
     * Set each time a login starts, so that the worker's failure branch can dismiss the dialog
     * that click opened.
     */
    LoadingDialog mLoadingDialog;
    TextView tvSn;
    String pattern = "[\\d]{4}-[\\d]{4}-[\\d]{4}-[\\d]{4}";


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    protected void initUI(View rootView) {
        mAddressArray = getResources().getStringArray(R.array.server_address);
        mEtAccount = rootView.findViewById(R.id.device_id);
        mEtPassword = rootView.findViewById(R.id.device_pwd);
        tvSn = rootView.findViewById(R.id.main_sn);

        rootView.findViewById(R.id.login_btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!agreeCheckBox.isChecked()) {
                    Toast.makeText(getMainActivity(), "请勾选服务协议《隐私政策》和《服务协议》", Toast.LENGTH_LONG).show();
                    return;
                }
                // The text is read here on the UI thread, so the worker receives plain strings and
                // never touches the views.
                String account = mEtAccount.getText().toString();
                String password = mEtPassword.getText().toString();
                getMainActivity().showDialog(mLoadingDialog = new LoadingDialog(getMainActivity()));
                getMainActivity().runThread(new Runnable() {
                    @Override
                    public void run() {
                        startLogin(account,password);
                    }
                });
            }
        });
        agreeCheckBox = rootView.findViewById(R.id.aaaaaa);

        rootView.findViewById(R.id.open_reg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!agreeCheckBox.isChecked()) {
                    Toast.makeText(getMainActivity(), "请勾选服务协议《隐私政策》和《服务协议》", Toast.LENGTH_LONG).show();
                    return;
                }
                getMainActivity().showReg();
            }
        });
        // Static flag on WxAppUtils, reset to false each time this screen builds its UI.
        WxAppUtils.isRegisterVoipDevice = false;
        /**添加隐私政策与服务协议*/
        TextView agreementText = rootView.findViewById(R.id.bbbb);
        agreementText.append("我已阅读并同意");
        // 下面对这部分进行设置点击事件，最后设置给TextView
        SpannableString privacySpan = new SpannableString("《隐私政策》");
        SpannableString serviceSpan = new SpannableString("《服务协议》");
        ClickableSpan privacyClick = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                getMainActivity().privacyCheck(true);
            }

        };
        // Both spans make the same getMainActivity().privacyCheck(true) call.
        ClickableSpan serviceClick = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                getMainActivity().privacyCheck(true);
            }

        };

        // 设置点击事件
        privacySpan.setSpan(privacyClick, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The range 0 to 6 covers all six characters of each bracketed title, both here and for
        // privacySpan above, so the whole title is clickable.
        serviceSpan.setSpan(serviceClick, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        agreementText.append(privacySpan);
        agreementText.append("和");
        agreementText.append(serviceSpan);
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpans,
        // and the titles would not respond.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Runs on the worker thread started by the login click and passes its arguments unchanged
     * through login to postLogin.
     */
    private void startLogin(String phone ,String password) {
        login(phone,password);
    }

    private void login(String phone ,String password) {
        postLogin(phone,password);
    }



    private void postLogin(String phone ,String password) {

        // Both values are percent-encoded with Uri.encode, so characters such as & or = in them
        // cannot split the query string.
        String url = "https://api.example/pub/protocol/app_login?acc=" + Uri.encode(phone) + "&pwd=" + Uri.encode(password);
        String result = HttpClient.post(url);

        try {
            JSONObject jsonObject = new JSONObject(result);
            // optInt returns 0 when "s" is absent, so a missing status counts as failure. A login
            // succeeds only when s equals 1 and "d" is a non-null object.
            int s = jsonObject.optInt("s");
            JSONObject dObj = jsonObject.optJSONObject("d");

            if (dObj != null) {
                String id = dObj.optString("id");
                String name = dObj.optString("name");
                String acc = dObj.optString("acc");
                if (s == 1) {
                    // optString turns a missing key into an empty string instead of failing, so
                    // all three keys are always written on success.
                    AccessSharedPreferences.getInstance().saveProperty("acc_id", id);
                    AccessSharedPreferences.getInstance().saveProperty("acc_name", name);
                    AccessSharedPreferences.getInstance().saveProperty("acc_acc", acc);
                    getMainActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getMainActivity(), "登录成功", Toast.LENGTH_LONG).show();
                            // The activity is finished before TestActivity starts, so back
                            // navigation from TestActivity does not return here.
                            getMainActivity().finish();
                            startActivity(new Intent(getMainActivity(), TestActivity.class));
                        }
                    });
                    return;
                }
            }
        } catch (Throwable e) {
            // Any throwable from parsing lands here and then falls through to the failure toast
            // below.
            e.printStackTrace();
        }

        // Reached on every outcome except the success return: bad JSON, a missing "d" object, or a
        // status other than 1.
        getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                Toast.makeText(getMainActivity(), "帐号或密码不正确，请检查帐号！", Toast.LENGTH_LONG).show();
            }
        });
    }
}
