package com.quarelor.comm.net;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.quarelor.comm.command.Command;
import com.quarelor.comm.command.CommandFactory;
import com.quarelor.comm.command.resolver.APPPushResolver;
import com.quarelor.comm.command.resolver.AttRecordResolver;
import com.quarelor.comm.command.resolver.AttStatResolver;
import com.quarelor.comm.command.resolver.CheckInResolver;
import com.quarelor.comm.command.resolver.DataUpdateResolver;
import com.quarelor.comm.command.resolver.DepartmentResolver;
import com.quarelor.comm.command.resolver.DeviceConfigResolver;
import com.quarelor.comm.command.resolver.HeartBeatResolver;
import com.quarelor.comm.command.resolver.HolidaySettingResolver;
import com.quarelor.comm.command.resolver.ResetDeviceResolver;
import com.quarelor.comm.command.resolver.ResolveCallback;
import com.quarelor.comm.command.resolver.Resolver;
import com.quarelor.comm.command.resolver.SchoolInfoResolver;
import com.quarelor.comm.command.resolver.TimeZoneGroupResolver;
import com.quarelor.comm.command.resolver.TimeZoneResolver;
import com.quarelor.comm.command.response.Authenticate;
import com.quarelor.comm.command.response.HeartBeat;
import com.quarelor.comm.command.response.ResponseAuth;
import com.quarelor.comm.utils.BroadcastUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.util.CharsetUtil;

/**
 * <pre>
 * Description: 平台长连接服务
 *     start() 初始化接口地址(c80)和命令工厂，连接TCP服务器；连上后发送认证(00)，认证通过后定时发送心跳(01)。
 *     收到的命令按 cmd 交给对应的解析器，解析器的应答经TCP发回，UI通知以广播发出。
 * </pre>
 */
public class NettyService implements NettyListener, ResolveCallback {

    private static final String TAG = "NettyService";

    /* 心跳间隔 */
    public static final long HEART_BEAT_INTERVAL = 30 * 1000;

    private Context mContext;
    private String mDkey;
    private Map<String, Resolver> mResolvers = new HashMap<>();
    private ScheduledExecutorService mTimer = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> mHeartBeat;

    public NettyService(Context context) {
        mContext = context;
    }

    /**
     * 启动连接
     *
     * @param atp   应用类型
     * @param dType 设备类型
     * @param hid   学校ID
     * @param dcode 设备号
     * @param dkey  设备密钥
     * @param psw   通讯密码(AES)
     */
    public void start(final String atp, String dType, final String hid, final String dcode, String dkey, final String psw) {
        mDkey = dkey;
        mResolvers.put(Command.COMMAND_HEART_BEAT, new HeartBeatResolver());
        mResolvers.put(Command.COMMAND_APP_PUSH, new APPPushResolver());
        mResolvers.put(Command.COMMAND_SCHOOL_INFO, new SchoolInfoResolver());
        mResolvers.put(Command.COMMAND_DEVICE_CONFIG, new DeviceConfigResolver(mContext));
        mResolvers.put(Command.COMMAND_DEVICE_RESET, new ResetDeviceResolver());
        mResolvers.put(Command.COMMAND_DATA_DEPARTMENT, new DepartmentResolver());
        mResolvers.put(Command.COMMAND_CHECK_IN, new CheckInResolver());
        mResolvers.put(Command.COMMAND_HOLIDAY_SETTING, new HolidaySettingResolver(mContext));
        mResolvers.put(Command.COMMAND_TIME_ZONE, new TimeZoneResolver());
        mResolvers.put(Command.COMMAND_TIME_ZONE_GROUP, new TimeZoneGroupResolver());
        mResolvers.put(Command.COMMAND_ATTEND_STAT, new AttStatResolver());
        mResolvers.put(Command.COMMAND_ATTEND_RECORD, new AttRecordResolver());
        mResolvers.put(Command.COMMAND_DATA_UPDATE, new DataUpdateResolver(mContext));

        ServerClient.getInstance().initial(atp, dType, hid, dcode, dkey, psw, new ServerClient.OnInitialCallback() {
            @Override
            public void onInitial(boolean isCompleted) {
                Log.i(TAG, "接口初始化：" + isCompleted);
                if (!isCompleted) {
                    BroadcastUtil.sendActionNetStatus(STATUS_CONNECT_ERROR);
                    return;
                }
                CommandFactory.getInstance().initial(atp, hid, psw, dcode);
                NettyClient.getInstance().setListener(NettyService.this);
                NettyClient.getInstance().connect(ServerClient.getSocketAddress(), ServerClient.SOCKET_PORT);
            }
        });
    }

    @Override
    public void onMessageResponse(ByteBuf byteBuf) {
        Command command = CommandFactory.getInstance().parse(byteBuf.toString(CharsetUtil.UTF_8));
        if (command == null) return;
        if (Command.COMMAND_AUTH.equals(command.getCmd())) {
            ResponseAuth auth = new ResponseAuth();
            if (command.releaseData(auth) && auth.getRes() == Command.COMMAND_RES_SUCC) {
                startHeartBeat();
            }
            onBroadcast(command.getCmd(), auth.getRes(), auth.getMsg());
            return;
        }
        Resolver resolver = mResolvers.get(command.getCmd());
        if (resolver != null) {
            resolver.resolveCommand(command, this);
        } else {
            Log.e(TAG, "未处理的命令：" + command);
        }
    }

    @Override
    public void onServiceStatusConnectChanged(int statusCode) {
        if (statusCode == STATUS_CONNECT_SUCCESS) {
            send(CommandFactory.getInstance().newRequestCommand(Command.COMMAND_AUTH, new Authenticate(mDkey, Build.MODEL)));
        } else {
            stopHeartBeat();
            // 重连时使用接口最新返回的地址
            NettyClient.getInstance().setHost(ServerClient.getSocketAddress(), ServerClient.SOCKET_PORT);
        }
    }

    @Override
    public void onResponse(Command command) {
        send(command);
    }

    @Override
    public void onBroadcast(String cmd, int code, String msg) {
        BroadcastUtil.sendActionCommand(cmd, code, msg);
    }

    private synchronized void startHeartBeat() {
        stopHeartBeat();
        mHeartBeat = mTimer.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                Runtime runtime = Runtime.getRuntime();
                HeartBeat heartBeat = new HeartBeat();
                heartBeat.setM_a_allot((int) (runtime.maxMemory() >> 20));
                heartBeat.setM_a_use((int) ((runtime.totalMemory() - runtime.freeMemory()) >> 20));
                heartBeat.setM_a_ide((int) (runtime.freeMemory() >> 20));
                send(CommandFactory.getInstance().newRequestCommand(Command.COMMAND_HEART_BEAT, heartBeat));
            }
        }, 0, HEART_BEAT_INTERVAL, TimeUnit.MILLISECONDS);
    }

    private synchronized void stopHeartBeat() {
        if (mHeartBeat != null) {
            mHeartBeat.cancel(false);
            mHeartBeat = null;
        }
    }

    private void send(final Command command) {
        NettyClient.getInstance().sendMsgToServer(CommandFactory.getInstance().toCommandBytes(command), new ChannelFutureListener() {
            @Override
            public void operationComplete(ChannelFuture future) throws Exception {
                if (!future.isSuccess()) {
                    Log.e(TAG, "发送失败：" + command, future.cause());
                }
            }
        });
    }
}
