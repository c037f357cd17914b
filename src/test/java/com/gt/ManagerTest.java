/*
 * Registers a GtManagerStandIn object as the "gt_manager" system service on the app's base
 * context. Manager's static setters and getters are then checked to reach it and read back what
 * was written. The XH, Kingsun and RPMB checks reach their objects differently: through a binder
 * added to ShadowServiceManager, a constructor argument, and a Stub.Proxy. Each gt test calls
 * register() first, so Manager finds a new object with empty state.
 */
package com.gt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.IXHManager;
import android.app.kingsun.KingsunSmartAPI;
import android.content.Context;

import com.android.xhapimanager.XHApiManager;
import com.quarelor.comm.BaseAppContext;

import app.syravio.RpmbService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowServiceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stubs.devices.GtManagerStandIn;
import stubs.devices.KingsunStandIn;
import stubs.devices.RpmbStandIn;
import stubs.devices.XhServiceStandIn;

/** Vendor services: gt_manager through Manager, XH_service, Kingsun and the RPMB binder through their APIs. */
@RunWith(RobolectricTestRunner.class)
public class ManagerTest {

    private final Context c = BaseAppContext.getInstance();

    /**
     * Puts a new object under the service name Manager looks up, replacing any left by an earlier
     * test. It is returned so the test can preset fields and inspect what was written.
     */
    private GtManagerStandIn register() {
        GtManagerStandIn gt = new GtManagerStandIn();
        Shadow.<ShadowContextImpl>extract(BaseAppContext.getInstance().getBaseContext()).setSystemService("gt_manager", gt);
        return gt;
    }

    @Test
    public void gtManagerReadsBackWhatWasSet() throws Exception {
        GtManagerStandIn gt = register();
        gt.deviceSN = "SN-42";
        Manager.setLedBrightness(c, 1, 3);
        Manager.setScheduleReboot(c, 4, 30, 0x7F);
        Manager.setHideCallNumber(c, 3, 4);
        Manager.setHeadphonePutDownEndCall(c, true);
        // The apk file exists on disk, so installing its path returns true, while the ".missing"
        // path returns false.
        File apk = File.createTempFile("update", ".apk");

        assertEquals("SN-42", Manager.getDeviceSN(c));
        assertEquals(3, Manager.getLedBrightness(c, 1));
        assertEquals(0x7F, Manager.getScheduleRebootDayMask(c));
        Calendar next = Manager.getNextScheduleReboot(c);
        assertEquals(4, next.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, next.get(Calendar.MINUTE));
        assertEquals(4, Manager.getHideCallNumberLen(c));
        assertTrue(Manager.isHeadphonePutDownEndCall(c));
        assertTrue(Manager.installPackage(c, apk.getPath(), true));
        assertFalse(Manager.installPackage(c, apk.getPath() + ".missing", true));
        // Only the existing path appears in installed, so the failed install never reached the
        // service.
        assertEquals("[" + apk.getPath() + "]", gt.installed.toString());
    }

    @Test
    public void supportVersionComparesMajorThenMinor() {
        GtManagerStandIn gt = register();
        // Read with the expected list below: 2.0 and 1.4 pass, 1.3 and 0.9 fail, and 1.4.2, with
        // three parts, fails as well.
        String[] versions = {"2.0", "1.4", "1.3", "0.9", "1.4.2"};
        List<Boolean> supported = new ArrayList<>();
        for (String v : versions) {
            gt.version = v;
            supported.add(Manager.supportVersion(c));
        }
        assertEquals("[true, true, false, false, false]", supported.toString());
    }

    @Test
    public void xhKingsunAndRpmbServicesAnswerThroughTheirApis() throws Exception {
        XhServiceStandIn xh = new XhServiceStandIn();
        // Registered under "XH_service" before XHApiManager is constructed, so the API's calls
        // reach this binder.
        ShadowServiceManager.addBinderService("XH_service", IXHManager.class, xh);
        XHApiManager api = new XHApiManager();
        api.XHSetGpioValue(7, 1);
        // After a static address is set, XHEthernetDhcpOrStatic returns 1 and XHEthernetGetIP
        // returns the address given.
        api.XHEthernetStaticIp("192.0.2.10", "255.255.255.0", "192.0.2.1", "192.0.2.53", "");
        assertEquals(1, api.XHReadGpioValue(7));
        assertEquals(1, api.XHEthernetDhcpOrStatic());
        assertEquals("192.0.2.10", api.XHEthernetGetIP());

        KingsunStandIn ks = new KingsunStandIn();
        KingsunSmartAPI kapi = new KingsunSmartAPI(c, ks);
        List<String> read = new ArrayList<>();
        // Each string the port receives is passed through the listener into read.
        kapi.setOnReadListener(read::add);
        assertTrue(kapi.openComPort());
        // Written bytes are recorded as uppercase hex, two digits per byte: 0x01 and 0xAB become
        // "01AB".
        kapi.sendComPort(new byte[]{0x01, (byte) 0xAB});
        assertTrue(ks.receive("A1B2"));
        assertEquals("[01AB]", ks.comWritten.toString());
        assertEquals("[A1B2]", read.toString());

        // The proxy carries writeBlock and readBlock through transact to RpmbStandIn, so the round
        // trip checks both sides of the parcel layout.
        RpmbService rpmb = new RpmbService.Stub.Proxy(new RpmbStandIn());
        rpmb.writeBlock(5, new byte[]{1, 2, 3, 4});
        byte[] block = new byte[4];
        rpmb.readBlock(5, block);
        assertArrayEquals(new byte[]{1, 2, 3, 4}, block);
    }
}
