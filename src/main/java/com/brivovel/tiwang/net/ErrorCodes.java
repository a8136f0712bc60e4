/*
 * Holds string error codes and a lookup table from some of them to Chinese user messages, plus
 * helpers that build initialization and formatted error texts. The static block fills MESSAGES
 * when the class loads; it can name constants declared further down because they are compile-time
 * constant strings.
 */
package com.brivovel.tiwang.net;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ErrorCodes {
	public final static String SUCCESS_CODE = "10000";

	/**
	 * Public and mutable; getMessage returns null for any code not put here, such as
	 * ERR_CODE_12001, 12003 and 12004.
	 */
	public static Map<String, String> MESSAGES = new HashMap<>();
	static {
		MESSAGES.put(ErrorCodes.ERR_NETWORK, "网络未连接");
		MESSAGES.put(ErrorCodes.ERR_SERVER_CONNECT, "服务器连接失败");
		MESSAGES.put(ErrorCodes.ERR_EMPTY_BODY, "response.body()为空");



		MESSAGES.put(ErrorCodes.ERR_REQUEST_PARAM, "请求参数异常");

		MESSAGES.put(ErrorCodes.ERR_EMPTY_RESPONSE, "返回数据为空");
		MESSAGES.put(ErrorCodes.ERR_PARSE, "返回数据解析异常");

		MESSAGES.put(ErrorCodes.ERR_ACCOUNT_INIT, "账号初始化失败");
		MESSAGES.put(ErrorCodes.ERR_USER_MUTED, "用户被禁言");
	}

	public static String getMessage(String code) {
		return MESSAGES.get(code);
	}
	/**
	 * A null or empty code gives the generic network and support text; otherwise the code is
	 * appended after a full-width colon.
	 */
	public static String getInitErrorMessage(String code) {
		if(TextUtils.isEmpty(code)){
			return "用户初始化失败，请检查网络或联系客服";
		}else{
			return "用户初始化失败，错误码："+code;
		}
	}
	/**
	 * Example: formatError("1202", "x", null) gives "错误码1202\n错误信息：x"; a non-empty msgDetail
	 * becomes an extra first line.
	 */
	public static String formatError(String code, String msg, String msgDetail) {
		String syserror = "错误码";
		String msgdMsg = "错误信息";
		if(TextUtils.isEmpty(msgDetail)){
			return syserror+code+"\n"+msgdMsg+"："+msg;
		}else{
			return msgDetail+"\n"+syserror+code+"\n"+msgdMsg+"："+msg;
		}
	}

	/**
	 * 网络未连接
	 */
	public static final String ERR_NETWORK = "1001";
	/**
	 * 服务器连接失败
	 */
	public static final String ERR_SERVER_CONNECT = "1002";
	/**
	 * response.body()为空
	 */
	public static final String ERR_EMPTY_BODY = "1003";


	// 请求参数异常
	public static final String ERR_REQUEST_PARAM = "1101";


	/**
	 * 返回值为null
	 */
	public static final String ERR_EMPTY_RESPONSE = "1201";
	/**
	 * 返回数据解析异常
	 */
	public static final String ERR_PARSE = "1202";


	/**
	 * 初始化不成功
	 */
    public static final String ERR_ACCOUNT_INIT = "1301";

	public static final String ERR_CODE_12001 = "12001";


	public static final String ERR_CODE_12003 = "12003";



	public static final String ERR_CODE_12004 = "12004";

	/**
	 * 用户被禁言
	 */
	public static final String ERR_USER_MUTED = "12201";

}
