package com.quarelor.comm.net;

import com.quarelor.comm.utils.BroadcastUtil;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.LineBasedFrameDecoder;
import io.netty.handler.codec.MessageToByteEncoder;

/**
 * <pre>
 * Description: Netty 客户端管道
 *     一条命令(JSON)一行，以 '\n' 结尾：收到的每一行交给 NettyListener.onMessageResponse，
 *     发送的每条命令后补一个 '\n'；连接断开时通知状态并重连。
 * </pre>
 */
public class NettyClientInitializer extends ChannelInitializer<SocketChannel> {

    private static final int MAX_FRAME_LENGTH = 1024 * 1024;

    private NettyListener listener;

    public NettyClientInitializer(NettyListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initChannel(SocketChannel ch) throws Exception {
        ChannelPipeline pipeline = ch.pipeline();
        pipeline.addLast(new LineBasedFrameDecoder(MAX_FRAME_LENGTH));
        pipeline.addLast(new MessageToByteEncoder<ByteBuf>() {
            @Override
            protected void encode(ChannelHandlerContext ctx, ByteBuf msg, ByteBuf out) throws Exception {
                out.writeBytes(msg);
                out.writeByte('\n');
            }
        });
        pipeline.addLast(new SimpleChannelInboundHandler<ByteBuf>() {
            @Override
            protected void channelRead0(ChannelHandlerContext ctx, ByteBuf msg) throws Exception {
                listener.onMessageResponse(msg);
            }

            @Override
            public void channelInactive(ChannelHandlerContext ctx) throws Exception {
                super.channelInactive(ctx);
                // 断开的是哪个客户端的连接，就标记、重连哪个客户端
                final boolean dlj = ctx.channel() == com.quarelor.dlj.comm.net.NettyClient.INSTANCE.getChannel();
                if (dlj) {
                    com.quarelor.dlj.comm.net.NettyClient.INSTANCE.setConnectStatus(false);
                } else {
                    NettyClient.getInstance().setConnectStatus(false);
                    BroadcastUtil.sendActionNetStatus(NettyListener.STATUS_CONNECT_CLOSED);
                }
                listener.onServiceStatusConnectChanged(NettyListener.STATUS_CONNECT_CLOSED);
                // 重连会等待重连间隔，不占用 IO 线程
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (dlj) {
                            com.quarelor.dlj.comm.net.NettyClient.INSTANCE.reconnect();
                        } else {
                            NettyClient.getInstance().reconnect();
                        }
                    }
                }, "NettyReconnect").start();
            }

            @Override
            public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
                cause.printStackTrace();
                ctx.close();
            }
        });
    }
}
