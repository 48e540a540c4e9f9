/*
 * Sends GET and POST requests through HttpRequest objects and reports the outcome to a
 * ResponseHandler. Construction itself starts the request: the builder picks a constructor, and
 * the constructor dispatches to sendRequest or sendRequestWithBody. Each of those runs HttpClient
 * inside a Runnable given to HttpThreadPool. It treats 200 and 204 as success, follows one
 * redirect per instance, then retries with a decremented count before reporting an error. The
 * redirected flag is the state shared between an instance's first call and its follow-up calls.
 */
package com.meta.android.sdk.realname.game.mix.http;

import android.net.Uri;
import android.text.TextUtils;

import com.meta.android.sdk.realname.game.mix.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

/**
 * 提供HTTP请求方法的封装，如Post，Get方法
 */
public class HttpRequest
{

    /**
     * Collects the request settings; nothing is sent until execute.
     */
    public static class HttpRequestBuilder
    {

        public HttpMethod            method;
        public ResponseHandler       callback;
        public String                url;
        public String                rawBody;
        /**
         * Defaults to an empty immutable map, so requests without setHeaders still pass a non-null
         * header map.
         */
        public Map<String, String>   headers    = Collections.emptyMap();
        public Map<String, String>   body;
        /**
         * Number of extra attempts after a failed response, lowered by one on each retry. A value
         * of 2 allows up to three attempts, not counting a followed redirect.
         */
        public int                   retryCount = 0;

        public HttpRequestBuilder(HttpMethod method, String url)
        {
            this.method = method;
            this.url = url;
        }

        /**
         * 设置允许重复请求的次数
         *
         * @param retryCount 允许重复请求的次数
         *
         * @return 返回当前实例
         */
        public HttpRequestBuilder setRetryCount(int retryCount)
        {
            this.retryCount = retryCount;
            return this;
        }

        public HttpRequestBuilder setCallback(ResponseHandler callback)
        {
            this.callback = callback;
            return this;
        }

        public HttpRequestBuilder setRawBody(String rawBody)
        {
            this.rawBody = rawBody;
            return this;
        }

        public HttpRequestBuilder setHeaders(Map<String, String> headers)
        {
            this.headers = headers;
            return this;
        }

        public HttpRequestBuilder setBody(Map<String, String> body)
        {
            this.body = body;
            return this;
        }

        public void execute()
        {
            // A POST without a form map sends rawBody as is. Every other case, including a POST
            // with a map, goes through the method-based constructor, where the map body takes
            // precedence.
            if (method == HttpMethod.POST && body == null)
            {
                new HttpRequest(url, rawBody, headers, retryCount, callback);
            }
            else
            {
                new HttpRequest(method, url, body, headers, retryCount, callback);
            }
        }
    }

    /**
     * Set once the first redirect is followed. Retries run on the same instance, so at most one
     * redirect is followed per request, retries included.
     */
    public boolean redirected = false;

    /**
     *  post 请求发出参数构造
     * @param url 请求地址
     * @param body post 数据
     * @param header   头数据
     * @param retryCount    可重新请求次数
     * @param resultCallback    回调
     */
    public HttpRequest(String url, String body, Map<String, String> header, int retryCount,
                        ResponseHandler resultCallback)
    {
        // Passes a null map so buildBody and getContentType fall through to the raw body.
        sendRequestWithBody(url, null, body, header, retryCount, resultCallback);
    }

    public HttpRequest(HttpMethod method, String url, Map<String, String> body,
                        Map<String, String> header, int retryCount, ResponseHandler resultCallback)
    {
        switch (method)
        {
            case POST:
                // The empty raw body here is ignored, because buildBody and getContentType both
                // check the map first.
                sendRequestWithBody(url, body, "", header, retryCount, resultCallback);
                break;
            case GET:
                sendRequest(url, body, header, retryCount, resultCallback);
                break;
            // Methods other than POST and GET send nothing and never call the callback.
            default:
                break;
        }
    }

    public final String appendQuery(String url, Map<String, String> body)
    {
        // Appends each pair percent-encoded with Uri.encode behind "?" or "&", then trims the
        // trailing separator. For example, "a?x=1" with {k: "v w"} gives "a?x=1&k=v%20w". An empty
        // map leaves the URL unchanged, because the trim removes the lone "?" or "&".
        if (null != url && null != body)
        {
            if (!url.contains("?"))
            {
                url += "?";
            }
            else
            {
                url += "&";
            }
            for (String key : body.keySet())
            {
                url += Uri.encode(key) + "=" + Uri.encode(body.get(key)) + "&";
            }
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    public final String encodeForm(final Map<String, String> params)
    {
        // Builds a form-encoded string in which URLEncoder turns spaces into "+": {a: "1 2", b:
        // "x"} yields "a=1+2&b=x", in the map's iteration order. An empty map gives "" and a null
        // map gives null.
        if (null != params)
        {
            boolean             first   = true;
            final StringBuilder urlData = new StringBuilder();
            try
            {
                for (Map.Entry<String, String> param : params.entrySet())
                {
                    if (first)
                    {
                        first = false;
                    }
                    else
                    {
                        urlData.append("&");
                    }
                    urlData.append(URLEncoder.encode(param.getKey(), "UTF-8")).append("=")
                           .append(URLEncoder.encode(param.getValue(), "UTF-8"));
                }
                return urlData.toString();
            } catch (final UnsupportedEncodingException ex)
            {
                return null;
            }
        }
        return null;
    }

    public final String buildBody(Map<String, String> bodyKVs, String rawBody)
    {
        // A form map wins over rawBody. With neither, or with an empty rawBody, the body is null.
        if (null != bodyKVs)
        {
            return encodeForm(bodyKVs);
        }
        else if (!TextUtils.isEmpty(rawBody))
        {
            return rawBody;
        }
        return null;
    }

    public final void sendRequest(final String url, final Map<String, String> params,
                             final Map<String, String> header, final int retryCount, final ResponseHandler resultCallback)
    {
        // The callbacks are invoked from inside this Runnable, on whichever thread HttpThreadPool
        // runs it, not from the caller.
        HttpThreadPool.execute(new Runnable()
        {
            @Override
            public void run()
            {
                HttpClient   httpClient   = new HttpClient();
                HttpResult   httpResult   = httpClient.get(buildUrl(HttpRequest.this, url, params), header);
                int          responseCode = httpResult.code;
                // Only 200 and 204 count as success; any other code, such as 201, takes the
                // redirect, retry or error path.
                if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_NO_CONTENT)
                {
                    if (null != resultCallback)
                    {
                        resultCallback.dispatchSuccess(httpResult);
                    }
                }
                else
                {
                    if (!isRedirected(HttpRequest.this) && HttpUtils.isRedirectCode(responseCode))
                    {
                        // 可重定向
                        setRedirected(HttpRequest.this, true);
                        // The redirect keeps the full retryCount and the same params, which
                        // appendQuery adds to the location URL again.
                        sendRequestOf(HttpRequest.this, httpResult.location, params, header, retryCount, resultCallback);
                    }
                    else if (retryCount > 0)
                    {
                        // 重试次数大于0
                        int count = retryCount - 1;
                        Logger.i("可重试的次数=" + count);
                        // Retries the original URL with one fewer attempt left; the retry is a new
                        // HttpThreadPool task.
                        sendRequestOf(HttpRequest.this, url, params, header, count, resultCallback);
                    }
                    else if (null != resultCallback)
                    {
                        // Reached only when no redirect is available and the retries are used up;
                        // with a null callback the failure goes unreported.
                        resultCallback.dispatchError(httpResult);
                    }
                }
            }
        });
    }

    public final void sendRequestWithBody(final String url, final Map<String, String> params,
                                     final String rawBody, final Map<String, String> header, final int retryCount,
                                     final ResponseHandler resultCallback)
    {
        HttpThreadPool.execute(new Runnable()
        {
            @Override
            public void run()
            {
                HttpClient   httpClient   = new HttpClient();
                // Body and content type are rebuilt the same way on every attempt, so a retry or a
                // redirect resends the same payload.
                HttpResult   result       = httpClient.post(url, buildBody(HttpRequest.this, params, rawBody), getContentType(HttpRequest.this, params, rawBody), header);
                final int    code         = result.code;
                if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_NO_CONTENT)
                {
                    if (null != resultCallback)
                    {
                        resultCallback.dispatchSuccess(result);
                    }
                }
                else
                {
                    if (!isRedirected(HttpRequest.this) && HttpUtils.isRedirectCode(code))
                    {
                        // 可重定向
                        setRedirected(HttpRequest.this, true);
                        sendRequestWithBodyOf(HttpRequest.this, result.location, params, rawBody, header, retryCount, resultCallback);
                    }
                    else if (retryCount > 0)
                    {
                        // 重试次数大于0
                        int count = retryCount - 1;
                        Logger.i("可重试的次数=" + count);
                        sendRequestWithBodyOf(HttpRequest.this, url, params, rawBody, header, count, resultCallback);
                    }
                    else if (null != resultCallback)
                    {
                        resultCallback.dispatchError(result);
                    }
                }
            }
        });
    }

    /**
     * A form map yields no content type. A non-empty raw body is labelled JSON, so "{\"a\":1}"
     * goes out as application/json;charset=utf-8.
     */
    public final String getContentType(Map<String, String> bodyKVs, String rawBody)
    {
        if (null != bodyKVs)
        {
            return null;
        }
        else if (!TextUtils.isEmpty(rawBody))
        {
            return "application/json;charset=utf-8";
        }
        return null;
    }

    /**
     * The static helpers below only forward to the given instance; the Runnables call them with
     * HttpRequest.this.
     */
    public static String buildUrl(HttpRequest httpRequest, String url, Map<String, String> params)
    {
        return httpRequest.appendQuery(url, params);
    }

    public static String buildBody(HttpRequest httpRequest, Map<String, String> params, String rawBody)
    {
        return httpRequest.buildBody(params, rawBody);
    }

    public static String getContentType(HttpRequest httpRequest, Map<String, String> params, String rawBody)
    {
        return httpRequest.getContentType(params, rawBody);
    }

    public static void sendRequestWithBodyOf(HttpRequest httpRequest, String url, Map<String, String> params, String rawBody, Map<String, String> header, int retryCount, ResponseHandler resultCallback)
    {
        httpRequest.sendRequestWithBody(url, params, rawBody, header, retryCount, resultCallback);
    }

    public static void sendRequestOf(HttpRequest httpRequest, String url, Map<String, String> params, Map<String, String> header, int retryCount, ResponseHandler resultCallback)
    {
        httpRequest.sendRequest(url, params, header, retryCount, resultCallback);
    }

    public static boolean isRedirected(HttpRequest httpRequest)
    {
        return httpRequest.redirected;
    }

    public static boolean setRedirected(HttpRequest httpRequest, boolean redirected)
    {
        return httpRequest.redirected = redirected;
    }
}
