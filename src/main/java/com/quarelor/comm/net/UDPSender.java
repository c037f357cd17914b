/*
 * Sends UDPCommand objects as JSON datagrams to a multicast group through one lazily created
 * socket. Sending runs on the short-task thread pool, so send returns at once and errors are only
 * printed. setGroup changes the destination for later sends, and close releases the socket.
 */
package com.quarelor.comm.net;

import com.quarelor.comm.thread.ThreadPoolManager;
import com.quarelor.comm.thread.ThreadPoolTask;
import com.quarelor.comm.udp.UDPCommand;
import com.quarelor.comm.utils.LogUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.UnknownHostException;

/**
 * <pre>
 * Description: UDP广播发送器
 * </pre>
 */
public class UDPSender {
    private static UDPSender UDP_SENDER;
    public static UDPSender getInstance() {
        syncInit();
        return UDP_SENDER;
    }
    private synchronized static void syncInit() {
        if (UDP_SENDER == null) {
            UDP_SENDER = new UDPSender();
        }
    }
    private UDPSender() {
        // Field initializers run before this body, so mIPAddress already holds UDP_GROUP_IP here.
        // The socket binds an ephemeral local port; if creation or lookup fails the field stays
        // null and later sends fail inside their tasks.
        try {
            mSender = new MulticastSocket();
            mGroup = InetAddress.getByName(mIPAddress);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    private static final String UDP_GROUP_IP = "224.0.0.66";
    private static final int UDP_GROUP_PORT = 30009;

    private MulticastSocket mSender = null;
    private InetAddress mGroup = null;
    private String mIPAddress = UDP_GROUP_IP;
    private int mPort = UDP_GROUP_PORT;

    public void setGroup(String IPAddress, int port) {
        // A null or empty address is ignored; if the lookup fails, the new address and port are
        // stored but mGroup keeps its old value.
        if(IPAddress == null || IPAddress.isEmpty()) return;
        mIPAddress = IPAddress;
        mPort = port;
        try {
            mGroup = InetAddress.getByName(mIPAddress);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送UDP信息
     *
     * @param command   信息实体
     */
    public void send(final UDPCommand command) {
        if (command == null) return;
        ThreadPoolManager.postShortTask(new ThreadPoolTask("sendUDPCommand") {
            @Override
            public void doTask(Object obj) {
                try {
                    // getBytes uses the platform default charset. mGroup and mPort are read when
                    // the task runs, so a setGroup made between send and execution applies.
                    byte[] bytes = command.toJSONObject().toString().getBytes();
                    LogUtils.logI("UDPSender", "发送UDP：" + mGroup + ":" + mPort + " - " + new String(bytes));
                    DatagramPacket packet = new DatagramPacket(bytes, bytes.length, mGroup, mPort);
                    mSender.send(packet);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void close() {
        // After this, later sends throw inside their tasks and are only printed.
        if (mSender != null)
            mSender.close();
    }
}
