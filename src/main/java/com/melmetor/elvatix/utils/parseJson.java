/*
 * Parses the authorize reply into a UToken, using org.json for the envelope and Gson for the data
 * object.
 */
package com.melmetor.elvatix.utils;

import com.melmetor.elvatix.JJYXCode;
import com.melmetor.elvatix.bean.UToken;
import com.melmetor.elvatix.bean.api.LoginAuthBean;

import org.json.JSONObject;

/**
 * Turns the merge server's replies into the SDK's beans.
 */
public class parseJson {

    /**
     * Reads {"code","msg","data":{"uid","chuid","token","channelid"}} from /oauth/authorize. Never
     * null: a nonzero code keeps the server's code and msg, and a reply that cannot be read gives
     * JJYXCode.CODE_GET_TOKEN_FAIL.
     */
    public static UToken parseAuthResult(String json) {
        try {
            JSONObject reply = new JSONObject(json);
            int code = reply.getInt("code");
            String msg = reply.optString("msg");
            if (code != 0) {
                // Example: {"code":1001,"msg":"bad sign"} returns UToken(1001, "bad sign") without
                // reading data.
                return new UToken(code, msg);
            }
            // data is turned back into a string so that Gson can map it onto LoginAuthBean.
            LoginAuthBean auth = GsonUtils.gson.fromJson(reply.getJSONObject("data").toString(), LoginAuthBean.class);
            return new UToken(auth.getUid(), auth.getChuid(), auth.getChannelid(), auth.getToken(), msg, code);
        } catch (Exception e) {
            Logs.e("parseAuthResult", json, e);
            return new UToken(JJYXCode.CODE_GET_TOKEN_FAIL, "融合返回数据解析错误");
        }
    }
}
