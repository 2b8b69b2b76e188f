/*
 * Envelope for merge server replies, filled by Gson from the field names code, msg and data.
 */
package com.melmetor.elvatix.bean.api;

import java.io.Serializable;

/**
 * The merge server's reply {"code":0,"msg":"...","data":...}, read by Gson. Code 0 is success.
 */
public class BaseResponse<T> implements Serializable {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return msg;
    }

    public boolean isSuccess() {
        // A reply with no code field leaves it 0, which counts as success.
        return code == 0;
    }
}
