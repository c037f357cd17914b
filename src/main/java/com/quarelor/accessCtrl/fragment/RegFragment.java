/*
 * Registration screen that checks three input fields, creates an account through a remote
 * endpoint, and then logs the new account in with the same credentials. A register click validates
 * the fields on the UI thread, shows a LoadingDialog, and runs the add-account call on a worker
 * thread. That same thread calls login once the server accepts the account. Each outcome is
 * reported with a toast posted back to the UI thread. A successful login stores the account and
 * moves to TestActivity; a failed one returns to the login screen.
 */
package com.quarelor.accessCtrl.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.quarelor.accessCtrl.activity.TestActivity;
import com.quarelor.accessCtrl.dialog.LoadingDialog;
import com.quarelor.comm.net.HttpClient;
import com.quarelor.comm.utils.AccessSharedPreferences;
import com.quarelor.wst.R;

import org.json.JSONException;
import org.json.JSONObject;

public class RegFragment extends UpdatableFragment {
    EditText reg_phone;
    EditText reg_pwd;
    EditText reg_name;
    /**
     * Holds the dialog opened by the latest register click, so the worker can dismiss it.
     */
    LoadingDialog mLoadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reg;
    }

    @Override
    protected void initUI(View rootView) {
        reg_phone = rootView.findViewById(R.id.reg_phone);
        reg_name = rootView.findViewById(R.id.reg_name);
        reg_pwd = rootView.findViewById(R.id.reg_pwd);

        // 获取输入框的内容
        rootView.findViewById(R.id.reg_reg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The trimmed values are used only for the empty checks; the worker builds its
                // request from the fields' text again.
                String regName = reg_name.getText().toString().trim();
                String regPhone = reg_phone.getText().toString().trim();
                String regPwd = reg_pwd.getText().toString().trim();
                // The checks run in the order phone, name, password, and the first empty field
                // stops the click with its own toast. runOnUiThread runs the toast at once,
                // because click handlers already run on the UI thread.
                if (TextUtils.isEmpty(regPhone)) {
                    getMainActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getMainActivity(), "帐号不能为空", Toast.LENGTH_LONG).show();
                        }
                    });
                    return;
                }
                if (TextUtils.isEmpty(regName)) {
                    getMainActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getMainActivity(), "昵称不能为空", Toast.LENGTH_LONG).show();
                        }
                    });
                    return;
                }
                if (TextUtils.isEmpty(regPwd)) {
                    getMainActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getMainActivity(), "密码不能为空", Toast.LENGTH_LONG).show();
                        }
                    });
                    return;
                }
                getMainActivity().showDialog(mLoadingDialog = new LoadingDialog(getMainActivity()));
                getMainActivity().runThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each query part is percent-encoded with Uri.encode, so separators in the
                        // input stay inside their own parameter.
                        String url = "https://api.example/pub/protocol/add_appacc?name=" + Uri.encode(reg_name.getText().toString().trim()) + "&acc=" + Uri.encode(reg_phone.getText().toString().trim()) + "&pwd=" + Uri.encode(reg_pwd.getText().toString().trim());
                        String result = HttpClient.post(url);
                        try {
                            // The dismissal is posted before the reply is inspected, so the dialog
                            // closes on every path past this point, including the error toasts
                            // below.
                            getMainActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                                        mLoadingDialog.dismiss();
                                    }
                                }
                            });
                            // TextUtils.isEmpty treats both null and "" as empty, so a missing
                            // reply is reported as a failed registration before any parsing.
                            if (TextUtils.isEmpty(result)) {

                                getMainActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getMainActivity(), "注册失败，请稍后尝试", Toast.LENGTH_LONG).show();
                                    }
                                });
                                return;
                            }
                            JSONObject jsonObject = new JSONObject(result);
                            // optBoolean yields false when "d" is missing or cannot be read as a
                            // boolean, so such replies also get the duplicate-account message.
                            boolean d = jsonObject.optBoolean("d");
                            if (!d) {
                                getMainActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getMainActivity(), "帐号重复，注册失败，请稍后尝试", Toast.LENGTH_LONG).show();
                                    }
                                });
                                return;
                            }
                            getMainActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getMainActivity(), "注册成功", Toast.LENGTH_LONG).show();
                                }
                            });
                            // Runs on this worker thread, so the blocking HTTP call in login stays
                            // off the UI thread.
                            login();
                        } catch (JSONException e) {
                            getMainActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getMainActivity(), "注册失败，请稍后尝试", Toast.LENGTH_LONG).show();
                                }
                            });
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        rootView.findViewById(R.id.reg_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMainActivity().showLogin();
            }
        });
    }

    /**
     * Called only from the registration worker thread. It reads the account and password from the
     * same fields and posts them to the login endpoint synchronously.
     */
    private void login() {
        String url = "https://api.example/pub/protocol/app_login?acc=" + Uri.encode(reg_phone.getText().toString().trim()) + "&pwd=" + Uri.encode(reg_pwd.getText().toString().trim());
        String result = HttpClient.post(url);

        try {
            JSONObject jsonObject = new JSONObject(result);
            int s = jsonObject.optInt("s");
            // getJSONObject throws JSONException when "d" is absent or is not an object, which
            // skips the success check and ends in the failure toast.
            JSONObject dObj = jsonObject.getJSONObject("d");

            String id = dObj.optString("id");
            String name = dObj.optString("name");
            String acc = dObj.optString("acc");
            // Only status 1 counts as success; optInt gives 0 for a missing "s".
            if (s == 1) {
                AccessSharedPreferences.getInstance().saveProperty("acc_id", id);
                AccessSharedPreferences.getInstance().saveProperty("acc_name", name);
                AccessSharedPreferences.getInstance().saveProperty("acc_acc", acc);
                getMainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getMainActivity(), "登录成功", Toast.LENGTH_LONG).show();
                        // Finishing before starting TestActivity keeps this activity out of the
                        // back stack behind it.
                        getMainActivity().finish();
                        startActivity(new Intent(getMainActivity(), TestActivity.class));
                    }
                });
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Any non-success reply or parse error ends here: the user sees a failure toast and is
        // sent back to the login screen.
        getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getMainActivity(), "登录失败", Toast.LENGTH_LONG).show();
                getMainActivity().showLogin();
            }
        });
    }
}
