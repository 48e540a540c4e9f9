/*
 * Turns an HTTP result into callbacks on the Android main thread: parseResponse converts the body,
 * then dispatchSuccess or dispatchError posts onSuccess or onFailure, each followed by onFinish.
 * Nested bases cover JSON and raw-string bodies.
 */
package com.meta.android.sdk.realname.game.mix.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meta.android.sdk.realname.game.mix.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResponseHandler<T>
{

    /**
     * Shared by every handler; posting here runs callbacks on the main thread whichever thread
     * dispatches.
     */
    public static Handler  mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 请求成功
     *
     * @param result 请求结果
     */
    public abstract void onSuccess(T result);

    /**
     * 请求失败
     *
     * @param code  错误状态吗
     * @param error 失败描述
     */
    public abstract void onFailure(int code, String error);

    /**
     * 请求结束，无论成功还是失败
     */
    public abstract void onFinish();

    public abstract T parseResponse(String response);

    public abstract static class JsonResponseHandler extends ResponseHandler<JSONObject>
    {
        @Override
        public JSONObject parseResponse(String response)
        {
            // An empty or null body and malformed JSON both leave this null, so onSuccess can
            // receive null.
            JSONObject responseJSON = null;
            try
            {
                if (!TextUtils.isEmpty(response))
                {
                    responseJSON = new JSONObject(response);
                }
            } catch (JSONException e)
            {
                Logger.e(e);
            }
            return responseJSON;
        }

        @Override
        public void onFinish()
        {
            // Do nothing
        }
    }

    public abstract static class StringResponseHandler extends ResponseHandler<String>
    {
        @Override
        public String parseResponse(String response)
        {
            return response;
        }
    }

    public void dispatchSuccess(final HttpResult httpResult)
    {
        // Parsing runs on the calling thread before posting; only the callbacks move to the main
        // thread.
        final T result = parseResponse(httpResult.result);
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                onSuccess(result);
                onFinish();
            }
        });
    }

    public void dispatchError(final HttpResult httpResult)
    {
        String errorMsg;
        // Message priority: response body, then errorMsg, then the exception's toString, else a
        // fixed fallback; e.g. an empty body with errorMsg set passes errorMsg.
        if (!TextUtils.isEmpty(httpResult.result))
        {
            errorMsg = httpResult.result;
        }
        else if (!TextUtils.isEmpty(httpResult.errorMsg))
        {
            errorMsg = httpResult.errorMsg;
        }
        else if (null != httpResult.exception)
        {
            errorMsg = httpResult.exception.toString();
        }
        else
        {
            errorMsg = "unknown error";
        }

        // Final copy so the anonymous Runnable can capture it.
        final String finalErrorMessage = errorMsg;
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                onFailure(httpResult.code, finalErrorMessage);
                onFinish();
            }
        });
    }
}
