/*
 * A Serializable token record: a status code and message, the user, SDK-user and channel ids, the
 * token, plus real-name, age, resume and extra fields. The three constructors fill different
 * subsets of fields, and anything a constructor skips keeps its initializer. toString dumps every
 * field for logging.
 */
package com.melmetor.elvatix.bean;

import java.io.Serializable;

public class UToken implements Serializable {
	private int code;//UToken状态码
	private String msg;//UToken信息
	private String userID;
	private String sdkUserID;
	private String channelid;
	private String token;
	/**
	 * resumeGame starts at 1, age at -1 and realName at 0, and realExt is non-null from the start,
	 * so each has a value even when a constructor leaves it out.
	 */
	private int resumeGame = 1;
	private int realName = 0;
	private String realExt = "";
	private int age = -1;
	private String extra;

	public UToken() {

	}

	/**
	 * Sets only code and msg; userID, sdkUserID, channelid, token and extra stay null.
	 */
	public UToken(int code, String msg) {
		this.msg = msg;
		this.code = code;
	}

	/**
	 * Takes msg and code last, the reverse of the order used by the two-argument constructor.
	 */
	public UToken(String userID, String sdkUserID, String channelid, String token, String msg, int code) {
		this.userID = userID;
		this.sdkUserID = sdkUserID;
		this.channelid = channelid;
		this.token = token;
		this.msg = msg;
		this.code = code;
	}

	public int getAge() {
		return age;
	}

	public String getChannelid() {
		return channelid;
	}

	public int getCode() {
		return code;
	}

	public String getExtra() {
		return extra;
	}

	public String getMsg() {
		return msg;
	}

	public String getRealExt() {
		return realExt;
	}

	public int getRealName() {
		return realName;
	}

	public int getResumeGame() {
		return resumeGame;
	}

	public String getSdkUserID() {
		return sdkUserID;
	}

	public String getToken() {
		return token;
	}

	public String getUserID() {
		return userID;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setChannelid(String channelid) {
		this.channelid = channelid;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setRealExt(String realExt) {
		this.realExt = realExt;
	}

	public void setRealName(int realName) {
		this.realName = realName;
	}

	public void setResumeGame(int resumeGame) {
		this.resumeGame = resumeGame;
	}

	public void setSdkUserID(String sdkUserID) {
		this.sdkUserID = sdkUserID;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	@Override
	public String toString() {
		// The int fields after channelid are printed inside quotes, as in resumeGame='1', while
		// code is printed bare.
		return "UToken{" +
				"code=" + code +
				", msg='" + msg + '\'' +
				", userID='" + userID + '\'' +
				", sdkUserID='" + sdkUserID + '\'' +
				", channelid='" + channelid + '\'' +
				", token='" + token + '\'' +
				", resumeGame='" + resumeGame + '\'' +
				", realName='" + realName + '\'' +
				", realExt='" + realExt + '\'' +
				", age='" + age + '\'' +
				", extra='" + extra + '\'' +
				'}';
	}
}
