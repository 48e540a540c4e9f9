/*
 * Carries the outcome of one HTTP request as public fields, which ResponseHandler reads to choose
 * a success or failure callback and its message.
 */
package com.meta.android.sdk.realname.game.mix.http;

import java.util.Locale;

/**
 * 封装 {@link java.net.HttpURLConnection} 的请求响应的结果
 */
public class HttpResult
{
    /**
     * 状态码字段
     */
    public int code;
    /**
     * 结果字段
     */
    public String result;
    /**
     * 请求失败时的异常信息
     */
    public Exception exception;
    /**
     * 重定向的地址
     */
    public String location;
    /**
     * 请求失败时的描述字段
     */
    public String errorMsg;

    @Override
    public String toString()
    {
        // The exception is shown by its message only, or an empty string when absent.
        return String.format(Locale.getDefault(), "<==code:%d\nresult:%s\nlocation:%s\nerrorMsg:%s\nexception:%s", code, result, location, errorMsg, null == exception ? "" : exception.getMessage());
    }
}
