/*
 * Carries an app ID and an icon URL across process boundaries as a Parcelable, writing and reading
 * the two strings in the same order.
 */
package com.tencent.wmpf.cli.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WxaItem implements Parcelable {
    public String appId;
    public String appIconURL;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor, because Parcel values are read back
        // by position; null strings round-trip as null.
        dest.writeString(this.appId);
        dest.writeString(this.appIconURL);
    }

    public WxaItem() {
    }

    protected WxaItem(Parcel in) {
        this.appId = in.readString();
        this.appIconURL = in.readString();
    }

    public static final Creator<WxaItem> CREATOR = new Creator<WxaItem>() {
        @Override
        public WxaItem createFromParcel(Parcel source) {
            return new WxaItem(source);
        }

        @Override
        public WxaItem[] newArray(int size) {
            return new WxaItem[size];
        }
    };
}
