/*
 * Login, account, exit and extra-feature calls that the SDK forwards to a user plugin; results
 * come back through the callback objects passed in.
 */
package com.melmetor.elvatix.interfaces;

import com.melmetor.elvatix.bean.RoleData;
import com.melmetor.elvatix.bean.UserExtraData;

/**
 * User plugin (plugin type 1). Built through its (Activity) constructor.
 */
public interface IUser {

    boolean isSupportMethod(String methodName);

    void login();

    void switchLogin();

    void logout();

    void exit(IexitCallback callback);

    void submitExtraData(UserExtraData data, IUserExtraCallback callback);

    void realName(IRealNameCallback callback);

    void openRealName();

    void redPacket(IRedPacketCallback callback);

    void redShare();

    void openService(RoleData roleData);

    void openWelfareCentre();

    boolean showAccountCenter();

    /**
     * Catch-all for actions that have no method of their own; what the action number and varargs
     * mean is up to the plugin.
     */
    Object callAction(int action, Object... parameters);
}
