/*
 * Generic response envelope holding an int code, a message, a detail message and a result payload
 * of type T. The no-argument constructor leaves code at 0 and the other three null for
 * setter-based filling, while the four-argument constructor sets everything at once. Fields are
 * protected so subclasses read them directly. Java serialization of an instance succeeds only when
 * the stored result is itself serializable.
 */
package com.brivovel.tiwang.model.response;

import java.io.Serializable;

public class BaseResponse<T> implements Serializable {
    
    protected int code;
    
    // 消息
    protected String msg;
    
    // 详细信息
    protected String msgDetail;
    
    // 结果
    protected T result;
    
    public BaseResponse() {
    }
    
    public int getCode() {
        return code;
    }
    
    public String getMsg() {
        return msg;
    }
    
    public String getMsgDetail() {
        return msgDetail;
    }
    
    public T getResult() {
        return result;
    }
    
    public void setCode(int code) {
        this.code = code;
    }
    
    public void setMsg(String msg) {
        this.msg = msg;
    }
    
    public void setMsgDetail(String msgDetail) {
        this.msgDetail = msgDetail;
    }
    
    public void setResult(T result) {
        this.result = result;
    }
    
    @Override
    public String toString() {
        return "BaseResponse{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", msgDetail='" + msgDetail + '\'' +
                ", result=" + result +
                '}';
    }
    
    public BaseResponse(int code, String msg, String msgDetail, T result) {
        this.code = code;
        this.msg = msg;
        this.msgDetail = msgDetail;
        this.result = result;
    }
}
