/*
 * Maps relationship API error codes to Chinese messages and formats each message together with its
 * code for display.
 */
package com.brivovel.tiwang.relation.text;

/**
 * 关系接口错误码对应的错误信息
 */
public class RelationErrorMessages {
    
    /**
     * 根据错误码返回说明
     * @param errorCode 错误码
     * @param defaultMessage 默认错误信息
     * @return 错误信息描述
     */
    public static String getErrorMessage(String errorCode, String defaultMessage) {
        // Codes are compared as exact strings. An unlisted code such as "19002" returns
        // defaultMessage unchanged, and a null errorCode throws because equals is called on it.
        String message = defaultMessage;
        if (errorCode.equals("19001")) {
            message = "关系类型错误";
        } else if (errorCode.equals("19004")) {
            message = "等级不满足要求";
        } else if (errorCode.equals("19005")) {
            message = "您该关系人数已达上限";
        } else if (errorCode.equals("19006")) {
            message = "申请方该关系人数已达上限";
        } else if (errorCode.equals("19007")) {
            message = "建立关系信息错误";
        } else if (errorCode.equals("19008")) {
            message = "移除关系信息错误";
        } else if (errorCode.equals("19009")) {
            message = "师徒关系冲突，师徒关系只能单向建立";
        }
        return message;
    }
    
    
    /**
     * 格式化错误信息，包含错误码和说明
     * @param prefix 前缀信息
     * @param errorCode 错误码
     * @param defaultMessage 默认错误信息
     * @return 格式化后的错误信息
     */
    public static String formatErrorWithCode(String prefix, String errorCode, String defaultMessage) {
        String errorMsg = getErrorMessage(errorCode, defaultMessage);
        // Prefix "添加失败，" with code "19004" gives "添加失败，错误码：19004 等级不满足要求". Nothing is inserted
        // after the prefix.
        return prefix + "错误码：" + errorCode + " " + errorMsg;
    }
}
