/*
 * Defines the callbacks through which the Netty client reports connection status codes and hands
 * over received ByteBuf data.
 */
package com.quarelor.comm.net;

import io.netty.buffer.ByteBuf;

/**
 * <pre>
 * Description: Netty 监听器
 * </pre>
 */
public interface NettyListener {

    byte STATUS_CONNECT_SUCCESS = 1;

    byte STATUS_CONNECT_CLOSED = 0;

    byte STATUS_CONNECT_ERROR = 0;

    void onMessageResponse(ByteBuf byteBuf);

    void onServiceStatusConnectChanged(int statusCode);
}
