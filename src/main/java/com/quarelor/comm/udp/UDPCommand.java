/*
 * Models a UDP command message: an action code, a creation timestamp, a data payload string and an
 * MD5 signature over key+cmd+cts+data. Senders build one with a key, which stamps the current time
 * and signs it; receivers parse the JSON, check the signature with isLegal, then hand the payload
 * to a UDPData implementation via release. toJSONObject writes the same four keys that parse
 * reads.
 */
package com.quarelor.comm.udp;

import com.quarelor.comm.codec.digest.DigestUtils;
import com.quarelor.comm.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class UDPCommand {
    public static final String COMMAND_VOICE = "10";
    public static final String COMMAND_PHOTO = "11";

    private String cmd;//作用：标识动作 目前可取值为10(播放语音) 11(判断是否需要拍照)
    private long cts;//作用：时间戳
    private String data;
    private String sign;//作用：校验值 计算规则为 md5(key+cmd+cts+data)

    private UDPCommand() {
    }

    public UDPCommand(String cmd, String data, String key) {
        this.cmd = cmd;
        // cts must be set before generateSign runs, since the signed string includes it.
        this.cts = System.currentTimeMillis();
        this.data = data;
        this.sign = generateSign(key);
    }

    /**
     * Missing keys become "" for strings and 0 for cts through the opt* getters; no signature
     * check happens here.
     */
    public static UDPCommand parse(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        UDPCommand command = new UDPCommand();
        command.cmd = obj.optString("cmd");
        command.cts = obj.optLong("cts");
        command.data = obj.optString("data");
        command.sign = obj.optString("sign");
        return command;
    }

    /**
     * 检查命令是否合法
     *
     * @param key 密钥
     * @return 签名是否一致
     */
    public boolean isLegal(String key) {
        String encryKey = generateSign(key);
        // Both a non-empty recomputed signature and a non-empty received one are required; the
        // comparison is byte-wise via MessageDigest.isEqual.
        if (encryKey.isEmpty() || (sign == null) || sign.isEmpty()) {
            return false;
        }
        Logger.logE("UDPCommand", "密钥" + encryKey + ":" + sign);
        return MessageDigest.isEqual(sign.getBytes(StandardCharsets.UTF_8),
                encryKey.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * 将data解析到指定对象中
     *
     * @param obj 接收解析结果的对象
     * @return 是否解析成功
     */
    public boolean release(UDPData obj) {
        if (data == null || data.isEmpty()) {
            return false;
        }
        try {
            // Only invalid JSON in data counts as failure; the shown UDPData parsers read fields
            // with opt* getters, so absent keys still return true.
            obj.parse(new JSONObject(data));
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;

    }

    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("cmd", cmd);
            jsonObject.put("cts", cts);
            jsonObject.put("data", data);
            jsonObject.put("sign", sign);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * md5签名
     *
     * @param key 密钥
     * @return 签名
     */
    private String generateSign(String key) {
        // Plain concatenation with no separator: key "k", cmd "10", cts 5 and data "{}" give
        // "k105{}"; a null key or data adds the text "null".
        String str = key + cmd + cts + data;
        return DigestUtils.md5Hex(str);
    }

    public String getCmd() {
        return cmd;
    }

    /**
     * Setters do not re-sign, so changing cmd, cts or data leaves sign stale unless setSign is
     * also called.
     */
    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public long getCts() {
        return cts;
    }

    public void setCts(long cts) {
        this.cts = cts;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public String toString() {
        return "UDPCommand{" +
                "cmd='" + cmd + '\'' +
                ", cts=" + cts +
                ", data='" + data + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }

    /**
     * Payload contract: parse fills fields from the decoded data object, and toJSONObject builds
     * the object a sender turns into the data string.
     */
    public interface UDPData {
        JSONObject toJSONObject();

        void parse(JSONObject object);
    }
}
