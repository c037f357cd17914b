/*
 * Runs one command in a shell started with su and returns what the shell printed to standard
 * output.
 */
package com.quarelor.comm.utils;

import java.io.DataOutputStream;
import java.io.InputStream;

public class RootCmd {

    /**
     * 以 root 执行一条命令，返回其输出；无法执行时返回 null
     */
    public static String execRootCmd(String cmd) {
        try {
            Process process = Runtime.getRuntime().exec("su");
            try (DataOutputStream os = new DataOutputStream(process.getOutputStream())) {
                os.writeBytes(cmd + "\n");
                os.writeBytes("exit\n");
                os.flush();
            }
            try (InputStream in = process.getInputStream()) {
                // Reads until the shell closes its output and decodes it with the platform
                // charset. Standard error and the exit code aren't checked.
                String out = new String(in.readAllBytes());
                process.waitFor();
                return out;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
