package com.tencent.wmpf.cli.task.pb.proto;

import android.os.Parcelable;

import com.tencent.mm.protobuf.BaseProtoBuf;
import com.tencent.wmpf.proto.WMPFBaseRequest;

/**
 * Base of every request message: the request header goes as field 1.
 */
public abstract class WMPFRequest extends BaseProtoBuf implements Parcelable {
    public WMPFBaseRequest baseRequest;
}
