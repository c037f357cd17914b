/*
 * Switches the door relay by writing one ASCII byte to a node file. The file is opened and closed
 * on every call, so a changed relay.node takes effect on the next signal.
 */
package com.quarelor.comm.utils;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 门禁继电器控制：向继电器节点写 "1" 开门、"0" 关门。
 * 节点路径取系统属性 relay.node，默认 /sys/class/gpio/relay/value。
 */
public class HardwareCtrl {

    public static void sendSignal(boolean open) {
        String node = System.getProperty("relay.node", "/sys/class/gpio/relay/value");
        try (FileOutputStream out = new FileOutputStream(node)) {
            out.write(open ? '1' : '0');
        } catch (IOException e) {
            // Failures are only logged, so callers get no sign that the write failed.
            Logger.logE("HardwareCtrl", "继电器写入失败:" + node + "," + e.getMessage());
        }
    }
}
