/*
 * Keeps one TCP connection to a host and port through a single eagerly created instance. connect
 * hands the work to a one-thread executor, which builds a new event loop group and bootstrap,
 * waits for the attempt and records the channel and the isConnect flag. Failed attempts go to
 * reconnect, which waits and queues another connect until reconnectNum runs out. Status changes go
 * out as a broadcast and to the NettyListener, which the pipeline initializer receives when a
 * connect task runs.
 */
package com.quarelor.comm.net;

import android.util.Log;

import com.quarelor.comm.utils.BroadcastUtil;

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

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * <pre>
 * Description: Netty 客户端
 * </pre>
 */
public class NettyClient {

    private static NettyClient nettyClient = new NettyClient();
    private Channel channel;
    private NettyListener listener;
    /**
     * Volatile because it is written on the executor and event loop threads and read by callers on
     * other threads.
     */
    private volatile boolean isConnect = false;
    /**
     * Retries left; each retrying reconnect call decrements it, and at zero reconnect only shuts
     * the group down.
     */
    private int reconnectNum = Integer.MAX_VALUE;
    private long reconnectIntervalTime = 5000;
    private EventLoopGroup group;
    private String mHost;
    private int mPort;

    //线程池
    private ThreadPoolExecutor mThreadPool = (ThreadPoolExecutor) Executors. newScheduledThreadPool(1);

    /**
     * 获取单例
     *
     * @return
     */
    public static NettyClient getInstance() {
        return nettyClient;
    }

    private NettyClient() {
    }

    public synchronized NettyClient connect(final String host, final int port) {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                mHost = host;
                mPort = port;
                // While already connected nothing happens, though the new host and port are still
                // stored for later retries.
                if (!isConnect) {
                    try {
                        // Shuts down any previous group so each attempt starts with fresh event
                        // loop threads.
                        disconnect();
                        group = new NioEventLoopGroup();
                        Bootstrap bootstrap = new Bootstrap()
                                .group(group)
                                .option(ChannelOption.SO_KEEPALIVE, true)
                                .channel(NioSocketChannel.class)
                                .handler(new NettyClientInitializer(listener));
                        bootstrap.connect(mHost, mPort).addListener(new ChannelFutureListener() {
                            @Override
                            public void operationComplete(ChannelFuture channelFuture) throws Exception {
                                if (channelFuture.isSuccess()) {
                                    isConnect = true;
                                    channel  = channelFuture.channel();
                                    BroadcastUtil.sendActionNetStatus(NettyListener.STATUS_CONNECT_SUCCESS);
                                    listener.onServiceStatusConnectChanged(NettyListener.STATUS_CONNECT_SUCCESS);
                                } else {
                                    isConnect = false;
                                    BroadcastUtil.sendActionNetStatus(NettyListener.STATUS_CONNECT_ERROR);
                                }
                            }
                        }).sync();
                    } catch (Throwable e) {
                        e.printStackTrace();
                        isConnect = false;
                        listener.onServiceStatusConnectChanged(NettyListener.STATUS_CONNECT_ERROR);
                        reconnect();
                    }
                }
            }
        });
        return this;
    }

    /**
     * 主动关闭链接
     */
    public void disconnect() {
        if (group != null) {
            group.shutdownGracefully();
        }
    }

    public void reconnect() {
        if (reconnectNum > 0 && !isConnect) {
            reconnectNum--;
            Log.e("NettyClient", "重新连接" + "_" + Thread.currentThread().getName());
            disconnect();
            try {
                // Blocks the calling thread, the executor worker when reached from connect, for
                // reconnectIntervalTime milliseconds; an interrupt only ends the wait early.
                Thread.sleep(reconnectIntervalTime);
            } catch (InterruptedException e) {
            }
            // connect only queues a task, so this returns at once and the next attempt runs after
            // the current task finishes.
            connect(mHost, mPort);
        } else {
            disconnect();
        }
    }

    public boolean sendMsgToServer(byte[] msg, ChannelFutureListener listener) {
        // Returns false and sends nothing while no channel is recorded or the flag is false; the
        // given listener is attached only when a write happens.
        boolean flag = channel != null && isConnect;
        if (flag) {
            // copiedBuffer copies msg, so the caller may reuse the array after this returns.
            ByteBuf buf = Unpooled.copiedBuffer(msg);
            channel.writeAndFlush(buf).addListener(listener);
        }
        return flag;
    }

    /**
     * 设置重连次数
     *
     * @param reconnectNum
     */
    public void setReconnectNum(int reconnectNum) {
        this.reconnectNum = reconnectNum;
    }

    /**
     * 设置重连时间间隔
     *
     * @param reconnectIntervalTime
     */
    public void setReconnectIntervalTime(long reconnectIntervalTime) {
        this.reconnectIntervalTime = reconnectIntervalTime;
    }

    public boolean getConnectStatus() {
        return isConnect;
    }

    public void setConnectStatus(boolean status) {
        // Overrides the flag read by connect, reconnect and sendMsgToServer; while it is true,
        // connect makes no new attempt.
        this.isConnect = status;
    }

    public void setHost(String host, int port) {
        mHost = host;
        mPort = port;
    }
    /**
     * 设置连接监听器
     *
     * @param listener
     */
    public void setListener(NettyListener listener) {
        this.listener = listener;
    }

}
