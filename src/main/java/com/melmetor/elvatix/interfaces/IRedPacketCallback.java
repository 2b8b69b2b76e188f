/*
 * Callback passed to IUser.redPacket; it receives only a result code.
 */
package com.melmetor.elvatix.interfaces;

/**
 * Red packet result: JJYXCode.CODE_REDPACK_SUCCESS (110) or CODE_REDPACK_FAIL (-110).
 */
public interface IRedPacketCallback {

    void onRedPacketCallback(int code);
}
