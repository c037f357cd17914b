/*
 * Public-field holder with no behavior, grouping a Rect, raw bytes with width and height, a float
 * score, a User and a TempAuth, and several strings.
 */
package com.quarelor.accessCtrl;

import android.graphics.Rect;

import com.quarelor.comm.entity.TempAuth;
import com.quarelor.comm.entity.User;

public class IdentifyBean {
    public int userType;
    public Rect rect;
    public byte[] data;
    public int width;
    public int height;
    public float score;
    public User user;
    public TempAuth tempAuth;
    public String uid;
    public String nameTip;
    public String dep;
    public String photoPath;
}
