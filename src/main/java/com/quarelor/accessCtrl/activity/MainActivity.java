package com.quarelor.accessCtrl.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

import com.quarelor.accessCtrl.fragment.LoginFragment;
import com.quarelor.accessCtrl.fragment.RegFragment;
import com.quarelor.accessCtrl.fragment.SettingsFragment;
import com.quarelor.wst.R;

/**
 * 启动页：承载登录、注册与设置页面
 */
public class MainActivity extends FragmentActivity {
    private static final int MENU_SETTINGS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            showLogin();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_SETTINGS, Menu.NONE, R.string.settings);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_SETTINGS) {
            showFragment(new SettingsFragment(), true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 显示页面；addToBackStack 为 true 时返回键回到上一页面
     */
    public void showFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_container, fragment);
        if (addToBackStack) {
            ft.addToBackStack(null);
        }
        ft.commit();
    }

    public void showLogin() {
        showFragment(new LoginFragment(), false);
    }

    public void showReg() {
        showFragment(new RegFragment(), false);
    }

    public void showDialog(Dialog dialog) {
        dialog.show();
    }

    /**
     * 在后台线程执行阻塞任务（如网络请求）
     */
    public void runThread(Runnable runnable) {
        new Thread(runnable).start();
    }

    /**
     * show 为 true 时显示《隐私政策》和《服务协议》
     */
    public void privacyCheck(boolean show) {
        if (show) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.privacy_title)
                    .setMessage(getString(R.string.privacy_policy) + "\n\n" + getString(R.string.service_agreement))
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }
}
