/*
 * Starts AccountServer and builds a new MainActivity before each test, then drives the screens by
 * clicking views and typing into fields. await idles the main looper between checks so posted
 * callbacks and fragment changes can finish. Registration, login, logout and the two settings
 * screens are judged by what they leave behind: the fragment in main_container, toasts, started
 * intents and values in AccessSharedPreferences. Tests that rebuild MainActivity partway through
 * rely on the account registered earlier in the same test.
 */
package com.quarelor.accessCtrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.quarelor.accessCtrl.activity.MainActivity;
import com.quarelor.accessCtrl.activity.TestActivity;
import com.quarelor.accessCtrl.fragment.LoginFragment;
import com.quarelor.accessCtrl.fragment.RegFragment;
import com.quarelor.accessCtrl.fragment.SettingsFragment;
import com.quarelor.accessCtrl.fragment.SettingsTemperatureFragment;
import com.quarelor.comm.BaseAppContext;
import com.quarelor.comm.net.HttpClient;
import com.quarelor.comm.utils.AccessSharedPreferences;
import com.quarelor.comm.utils.FileUtils;
import com.quarelor.wst.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.fakes.RoboMenuItem;

import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import stubs.server.AccountServer;

/**
 * The app as its launcher starts it, with the account stand-in running.
 */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {
    private MainActivity activity;
    private AccessSharedPreferences prefs;

    @Before
    public void start() throws Exception {
        AccountServer.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        prefs = AccessSharedPreferences.getInstance();
    }

    /**
     * Makes up to 500 tries, about 10 ms apart; each try first checks done, then idles the main
     * looper so posted work can run. ok keeps the last result, so a success on the final try still
     * passes. CrashTest uses this too.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        boolean ok = false;
        for (int i = 0; i < 500 && !(ok = done.getAsBoolean()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", ok);
    }

    /**
     * Idles first so pending fragment transactions are committed before the container is looked
     * up.
     */
    private Object shown() {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void awaitToast(String text) throws InterruptedException {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * getNextStartedActivity takes the intent off the queue, so the array keeps the one that ended
     * the wait for the caller.
     */
    private Intent awaitStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Ticks the consent box, opens RegFragment, fills name, phone and password, and submits; the
     * caller waits for the outcome.
     */
    private void register(String name, String acc, String pwd) {
        ((CheckBox) activity.findViewById(R.id.aaaaaa)).setChecked(true);
        activity.findViewById(R.id.open_reg).performClick();
        assertTrue(shown() instanceof RegFragment);
        type(R.id.reg_name, name);
        type(R.id.reg_phone, acc);
        type(R.id.reg_pwd, pwd);
        activity.findViewById(R.id.reg_reg).performClick();
    }

    @Test
    public void startShowsLoginScreen() {
        assertTrue(BaseAppContext.getInstance() instanceof AppContext);
        assertTrue(shown() instanceof LoginFragment);
        assertNotNull(activity.findViewById(R.id.login_btn_login));
    }

    @Test
    public void startChecksServerCertificatesAndHostNames() {
        String login = "/pub/protocol/app_login?acc=x&pwd=y";
        // A valid address with a matching certificate gets a body starting with "{".
        assertTrue(HttpClient.post("https://api.example" + login).startsWith("{"));
        assertEquals("a name the certificate does not hold", "", HttpClient.post("https://other.example" + login));
        // The old values are kept and restored in finally, and installSSLChecks runs again after
        // restoring so later tests see the configured trust store.
        String trusted = System.clearProperty("javax.net.ssl.trustStore");
        String password = System.clearProperty("javax.net.ssl.trustStorePassword");
        try {
            AppContext.installSSLChecks(); // the platform's CAs alone
            assertEquals("a certificate no trusted CA signed", "", HttpClient.post("https://api.example" + login));
        } finally {
            System.setProperty("javax.net.ssl.trustStore", trusted);
            System.setProperty("javax.net.ssl.trustStorePassword", password);
            AppContext.installSSLChecks();
        }
    }

    @Test
    public void registerThenLogInOpensAccountPage() throws Exception {
        // A successful registration goes on to log in: TestActivity starts, a toast appears and
        // the name and account are saved.
        register("小明", "13800000001", "pw1");
        assertEquals(TestActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertTrue(ShadowToast.showedToast("注册成功"));
        assertEquals("小明", prefs.readProperty("acc_name", ""));
        assertEquals("13800000001", prefs.readProperty("acc_acc", ""));
    }

    @Test
    public void registerRejectsTakenAccountAndEmptyFields() throws Exception {
        register("甲", "13800000002", "pw");
        awaitStarted();
        // The activity is rebuilt to return to the login screen after the first registration
        // started TestActivity.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        register("乙", "13800000002", "other");
        awaitToast("帐号重复，注册失败，请稍后尝试");
        // Fields are emptied one at a time: an empty account first, then a name of one space,
        // which is rejected as empty as well.
        type(R.id.reg_phone, "");
        activity.findViewById(R.id.reg_reg).performClick();
        awaitToast("帐号不能为空");
        type(R.id.reg_phone, "13800000003");
        type(R.id.reg_name, " ");
        activity.findViewById(R.id.reg_reg).performClick();
        awaitToast("昵称不能为空");
        activity.findViewById(R.id.reg_back).performClick();
        assertTrue(shown() instanceof LoginFragment);

        ((CheckBox) activity.findViewById(R.id.aaaaaa)).setChecked(true);
        activity.findViewById(R.id.open_reg).performClick();
        assertTrue(shown() instanceof RegFragment);
        type(R.id.reg_phone, "13800000002");
        type(R.id.reg_pwd, "wrong");
        // login is private, so it is reached by reflection. The account exists but the password
        // does not match, so a failure toast appears and LoginFragment comes back.
        Method login = RegFragment.class.getDeclaredMethod("login");
        login.setAccessible(true);
        login.invoke(shown()); // the log-in that follows a registration, answered without an account
        awaitToast("登录失败");
        assertTrue(shown() instanceof LoginFragment);
    }

    @Test
    public void loginChecksConsentAndPassword() throws Exception {
        register("丙", "13800000004", "right");
        awaitStarted();
        // Cleared so that the check after the failed login can show the name was not written
        // again.
        prefs.saveProperty("acc_name", "");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        type(R.id.device_id, "13800000004");
        type(R.id.device_pwd, "wrong");
        // The first click, without consent, only shows the consent toast; the second click, after
        // ticking, reaches the server.
        activity.findViewById(R.id.login_btn_login).performClick();
        awaitToast("请勾选服务协议《隐私政策》和《服务协议》");
        ((CheckBox) activity.findViewById(R.id.aaaaaa)).setChecked(true);
        activity.findViewById(R.id.login_btn_login).performClick();
        awaitToast("帐号或密码不正确，请检查帐号！");
        assertEquals("", prefs.readProperty("acc_name", ""));
        // lastAddress holds the path without a query string, so the account and password were not
        // sent in the URL.
        assertEquals("the password goes in the body", "/pub/protocol/app_login", AccountServer.start().lastAddress);
        type(R.id.device_pwd, "right");
        activity.findViewById(R.id.login_btn_login).performClick();
        assertEquals(TestActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertEquals("丙", prefs.readProperty("acc_name", ""));
    }

    @Test
    public void accountPageShowsNameAndLogsOut() {
        // With the three account values saved, TestActivity shows the name. open_login writes all
        // three as "" and starts MainActivity.
        prefs.saveProperty("acc_id", "7");
        prefs.saveProperty("acc_name", "丁");
        prefs.saveProperty("acc_acc", "13800000005");
        TestActivity page = Robolectric.buildActivity(TestActivity.class).setup().get();
        assertEquals("丁", ((TextView) page.findViewById(R.id.acc_name)).getText().toString());
        page.findViewById(R.id.open_login).performClick();
        // The default "x" differs from "", so getting "" back shows each key was written empty
        // rather than left unset.
        assertEquals("", prefs.readProperty("acc_id", "x"));
        assertEquals("", prefs.readProperty("acc_name", "x"));
        assertEquals("", prefs.readProperty("acc_acc", "x"));
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void agreementLinksShowPolicyText() {
        // The agreement text holds exactly two clickable spans. reset() runs before each click, so
        // getLatestDialog returns the dialog that span opened, and each dialog's message contains
        // both policy strings.
        TextView links = activity.findViewById(R.id.bbbb);
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        for (ClickableSpan span : spans) {
            ShadowAlertDialog.reset();
            span.onClick(links);
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            String text = shadowOf(dialog).getMessage().toString();
            assertTrue(text.contains(activity.getString(R.string.privacy_policy)));
            assertTrue(text.contains(activity.getString(R.string.service_agreement)));
        }
    }

    @Test
    public void settingsShowConfigAndSaveDeviceModel() {
        // The saved config's interval, 9, is what the face-delay field shows; menu item id 1 opens
        // SettingsFragment.
        FileUtils.save(activity, "PrivateConfig.txt", "{\"interval\":9}");
        activity.onOptionsItemSelected(new RoboMenuItem(1));
        assertTrue(shown() instanceof SettingsFragment);
        assertEquals("wst_1.230526.0", ((TextView) activity.findViewById(R.id.settings_version_name)).getText().toString());
        assertEquals("9", ((TextView) activity.findViewById(R.id.settings_facedelay_textview)).getText().toString());

        Spinner model = activity.findViewById(R.id.settings_devicemodel_spinner);
        // The looper is idled after each setSelection so the spinner's listener runs. Model 0
        // hides the temperature entry and model 1 shows it.
        model.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, prefs.getDeviceModel());
        assertEquals(View.GONE, activity.findViewById(R.id.settings_temp).getVisibility());
        model.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, prefs.getDeviceModel());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.settings_temp).getVisibility());

        activity.findViewById(R.id.settings_debug_switch).performClick();
        assertTrue(prefs.readProperty("debug_model", false));
        activity.findViewById(R.id.settings_privacy).performClick();
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        activity.findViewById(R.id.settings_temp).performClick();
        assertTrue(shown() instanceof SettingsTemperatureFragment);
        // Pops SettingsTemperatureFragment first, so action_return acts on SettingsFragment and
        // leads back to LoginFragment.
        activity.getSupportFragmentManager().popBackStackImmediate();
        activity.findViewById(R.id.action_return).performClick();
        assertTrue(shown() instanceof LoginFragment);
    }

    @Test
    public void temperatureSettingsSaveOnReturn() {
        // The fragment is shown directly, and shown() idles the looper so the transaction commits
        // before fields are typed.
        activity.showFragment(new SettingsTemperatureFragment(), true);
        shown();
        type(R.id.settings_temp_limit_mix, "31");
        type(R.id.settings_temp_limit_max, "39.5");
        type(R.id.settings_temp_alert_value, "37.2");
        // An unparsable compensation value is not saved, so the default "x" comes back.
        type(R.id.settings_temp_compensate_value, "abc");
        // Each checkbox is clicked once; afterwards the check switch reads 1 and the fail-continue
        // flag reads 0.
        activity.findViewById(R.id.settings_check_temp_contaner).performClick();
        activity.findViewById(R.id.settings_check_temp_fail_continue).performClick();
        activity.findViewById(R.id.action_return).performClick();
        // "31" is saved as "31.0", so limits are parsed as numbers and written back in float form.
        assertEquals("31.0", prefs.readProperty("TEMP_LIMIT_MIN", ""));
        assertEquals("39.5", prefs.readProperty("TEMP_LIMIT_MAX", ""));
        assertEquals("37.2", prefs.readProperty("TEMP_ALERT_VALUE", ""));
        assertEquals("x", prefs.readProperty("TEMP_COMPENSATE_VALUE", "x"));
        assertEquals(1, prefs.readProperty("TEMP_CHECK_TEMP_SWITCH", 0));
        assertEquals(0, prefs.readProperty("TEMP_CHECK_TEMP_FAIL_CONTINUE", 1));

        // A minimum that is not a number resets both limits to "30" and "40", including the
        // maximum, which still held 39.5.
        type(R.id.settings_temp_limit_mix, "cold");
        activity.findViewById(R.id.action_return).performClick();
        assertEquals("30", prefs.readProperty("TEMP_LIMIT_MIN", ""));
        assertEquals("40", prefs.readProperty("TEMP_LIMIT_MAX", ""));

        // A minimum of 41 above a maximum of 35 shows a toast and saves nothing: the minimum stays
        // "30" and the alert value stays "37.2" although 38 was typed.
        type(R.id.settings_temp_limit_mix, "41");
        type(R.id.settings_temp_limit_max, "35");
        type(R.id.settings_temp_alert_value, "38");
        activity.findViewById(R.id.action_return).performClick();
        assertEquals("最小温度值必须小于最大温度值", ShadowToast.getTextOfLatestToast());
        assertEquals("30", prefs.readProperty("TEMP_LIMIT_MIN", ""));
        assertEquals("37.2", prefs.readProperty("TEMP_ALERT_VALUE", ""));
    }
}
