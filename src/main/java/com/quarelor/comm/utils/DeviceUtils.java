/*
 * Gets a hardware address to identify the device, preferring eth0 and otherwise scanning the
 * interfaces in the order they are listed.
 */
package com.quarelor.comm.utils;

import java.net.NetworkInterface;
import java.util.Collections;

public class DeviceUtils {

    /**
     * 有线网卡 MAC（AA:BB:CC:DD:EE:FF），没有 eth0 时取第一个有 MAC 的网卡，都没有时返回空串
     */
    public static String getEthMac() {
        try {
            NetworkInterface eth = NetworkInterface.getByName("eth0");
            // When eth0 exists, only eth0 is checked, so an eth0 with no address yields the empty
            // string.
            for (NetworkInterface ni : eth != null ? Collections.singletonList(eth)
                    : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if (mac != null && mac.length > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        // %02X on a byte prints its unsigned value, so -1 becomes FF. A colon goes
                        // only between bytes.
                        sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b));
                    }
                    return sb.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
