/*
 * Holds one Netty TCP client connection as an enum singleton, with the connection flag, channel,
 * retry settings and listener shared across calls. connect works on a new thread, where it stores
 * the host and port and returns early if already connected. Otherwise it shuts down the previous
 * event loop group and blocks until a fresh Bootstrap finishes connecting. The future listener
 * then sets isConnect and channel. If the attempt throws, the listener hears STATUS_CONNECT_ERROR
 * and reconnect waits, then calls connect again while retries remain. setListener must come before
 * connect, since the listener feeds the pipeline initializer and the error path.
 */
package com.quarelor.dlj.comm.net;

import android.util.Log;

import com.quarelor.comm.net.NettyClientInitializer;
import com.quarelor.comm.net.NettyListener;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;

public enum NettyClient {

    INSTANCE;

    private Channel channel;

    private volatile boolean isConnect = false;

    /**
     * Each reconnect uses up one retry, so the default allows a practically unlimited number of
     * attempts.
     */
    private int reconnectNum = Integer.MAX_VALUE;
    /**
     * Delay in milliseconds that reconnect sleeps before each retry.
     */
    private long reconnectIntervalTime = 5000;
    private EventLoopGroup group;

    private String mHost;
    private int mPort;

    private NettyListener listener;

    /**
     * The lock covers only starting the thread. The method returns at once, before any connection
     * exists.
     */
    public synchronized NettyClient connect(final String host, final int port) {
        new Thread() {
            @Override
            public void run() {
                super.run();

                mHost = host;
                mPort = port;

                // Skipping while connected avoids replacing a live channel. Clearing the flag with
                // setConnectStatus lets a later call connect again.
                if (isConnect) {
                    return;
                }

                // The previous attempt's group is shut down before a new one is made.
                disconnect();
                group = new NioEventLoopGroup();
                Bootstrap bootstrap = new Bootstrap().group(group)
                        .option(ChannelOption.SO_KEEPALIVE, true)
                        .channel(NioSocketChannel.class)
                        .handler(new NettyClientInitializer(listener));
                try {
                    bootstrap.connect(mHost, mPort)
                            .addListener(new ChannelFutureListener() {
                                @Override
                                public void operationComplete(ChannelFuture channelFuture) throws Exception {
                                    System.out.println(channelFuture.isSuccess());
                                    System.out.println(channelFuture.channel());
                                    if (channelFuture.isSuccess()) {
                                        isConnect = true;
                                        channel = channelFuture.channel();
                                    } else {
                                        isConnect = false;
                                    }
                                }
                            }).sync();
                } catch (Throwable e) {
                    e.printStackTrace();
                    isConnect = false;
                    listener.onServiceStatusConnectChanged(NettyListener.STATUS_CONNECT_ERROR);
                    // reconnect sleeps on this worker thread, and the connect it calls starts a
                    // further thread, so each retry runs on a new thread.
                    reconnect();
                }
            }
        }.start();

        return this;
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        if (group != null) {
            group.shutdownGracefully();
        }
    }

    /**
     * 异常后，进行重连
     */
    public void reconnect() {
        // Once retries run out, or if a connection is already up, the event loop group is shut
        // down instead.
        if (reconnectNum > 0 && !isConnect) {
            reconnectNum--;
            try {
                Thread.sleep(reconnectIntervalTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Log.e("NettyClient", "重新连接");
            this.connect(mHost, mPort);

        } else {
            this.disconnect();
        }
    }

    public boolean sendMsgToServer(byte[] data, ChannelFutureListener listener) {
        // Nothing is written without both a channel and the connected flag. The false result tells
        // the caller its send listener will not be called.
        boolean flag = channel != null && isConnect;
        if (flag) {
            // Copies the array into a new heap buffer, so later changes to data do not alter what
            // is sent.
            ByteBuf buf = Unpooled.copiedBuffer(data);
            channel.writeAndFlush(buf).addListener(listener);   // 发送
        }
        return flag;
    }

    public void setReconnectNum(int reconnectNum) {
        this.reconnectNum = reconnectNum;
    }

    public void setReconnectIntervalTime(long reconnectIntervalTime) {
        this.reconnectIntervalTime = reconnectIntervalTime;
    }

    public boolean getConnectStatus() {
        return isConnect;
    }

    public void setConnectStatus(boolean status) {
        this.isConnect = status;
    }

    public void setHost(String host, int port) {
        mHost = host;
        mPort = port;
    }

    public void setListener(NettyListener listener) {
        this.listener = listener;
    }

    public Channel getChannel() {
        return channel;
    }
}
