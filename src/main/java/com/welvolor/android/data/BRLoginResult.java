package com.welvolor.android.data;

/**
 * Description: 注册/登录的结果，交给 PlatformSdk.onRegister
 */
public class BRLoginResult {
}
