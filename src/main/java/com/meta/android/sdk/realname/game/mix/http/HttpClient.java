/*
 * Performs blocking HTTP GET and POST calls over HttpURLConnection and turns each outcome into an
 * HttpResult instead of throwing. Both verbs go through the same steps: openConnection sets the
 * method and 8-second timeouts, setHeaders copies the header map, and readResponse fills in the
 * status code plus either the body or the error text. Any exception is caught and wrapped by
 * fromException, so callers must check the exception field instead of catching.
 */
package com.meta.android.sdk.realname.game.mix.http;

import android.text.TextUtils;

import com.meta.android.sdk.realname.game.mix.util.Logger;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class HttpClient {
    /**
     * The body is written as UTF-8, and an empty or null data string sends no body at all.
     */
    public HttpResult post(String url, String data, String contentType, Map<String, String> header) {
        BufferedWriter writer = null;
        HttpURLConnection conn = null;
        try {
            logRequest(url, "POST", header, data);
            conn = openConnection(url, "POST");
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // Content-Type is set only when one is given, so a null or empty type leaves the
            // header off.
            if (!TextUtils.isEmpty(contentType)) {
                conn.setRequestProperty("Content-Type", contentType);
            }

            if (header != null) {
                setHeaders(conn, header);
            }

            conn.connect();
            // The body is written after connect(), when the output stream of the open connection
            // can be used.
            if (!TextUtils.isEmpty(data)) {
                writer = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
                writer.write(data);
                writer.flush();
            }

            return readResponse(conn);
        } catch (Exception e){
            // The connection is closed here on error, because readResponse, which closes it on the
            // normal path, never ran.
            if (conn != null) {
                conn.disconnect();
            }
            return fromException(e);
        } finally {
            // The writer is closed in every outcome, even after readResponse has returned or an
            // exception was turned into a result.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    Logger.e(e);
                }
            }
        }
    }

    /**
     * Turns an exception into a result that carries only the exception and its message; the status
     * code keeps its default value.
     */
    public final HttpResult fromException(Exception e) {
        HttpResult response = new HttpResult();
        response.exception = e;
        response.errorMsg = e.getMessage();
        Logger.d(new Object[]{"Meta.RealRequest", response.toString()});
        return response;
    }


    /**
     * Calls readResponse right after connect() because a GET has no body to write.
     */
    public HttpResult get(String url, Map<String, String> header) {
        try {
            logRequest(url, "GET", header, "");
            HttpURLConnection conn = openConnection(url, "GET");
            if (header != null) {
                setHeaders(conn, header);
            }

            conn.connect();
            return readResponse(conn);
        } catch (Exception e) {
            return fromException(e);
        }
    }

    public final HttpURLConnection openConnection(String url, String method) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        conn.setUseCaches(false);
        // Both timeouts are in milliseconds, so a stalled connect or read fails after 8 seconds
        // and comes back through fromException.
        conn.setConnectTimeout(8000);
        conn.setReadTimeout(8000);
        if ("POST".equals(method)) {
            conn.setDoOutput(true);
        }

        return conn;
    }

    public final void logRequest(String url, String httpMethod, Map<String, String> header, String body) {
        // Headers are logged as a JSON object, or as null when no map is given.
        Logger.d(new Object[]{"Meta.RealRequest", String.format("===>url:%s\nmethod:%s\nheader:%s\nparams:%s", url, httpMethod, header == null ? null : new JSONObject(header), body)});
    }

    public final void setHeaders(HttpURLConnection conn, Map<String, String> header) {
        if (header != null) {
            Set<String> keySet = header.keySet();
            Iterator it =   keySet.iterator();
            while (it.hasNext()){
                String key = (String) it.next();
                String val = header.get(key);
                // A null value is sent as an empty string, so the header is still present on the
                // request.
                if (val == null) {
                    val = "";
                }

                conn.setRequestProperty(key, val);
            }

        }
    }

    /**
     * Reads the status first and keeps a redirect location when the code is a redirect, then reads
     * the body; the connection is always closed afterwards.
     */
    public final HttpResult readResponse(HttpURLConnection conn) {
        HttpResult response = new HttpResult();
        try {
            response.code = conn.getResponseCode();
            if (HttpUtils.isRedirectCode(response.code)) {
                response.location = HttpUtils.getRedirectUrl(conn, conn.getURL().toString());
            }

            conn.getContentLength();
            // Any code below 400, including 3xx such as 302, is read from the input stream into
            // result; 4xx and 5xx are read from the error stream into errorMsg.
            if (response.code < 400) {
                response.result = HttpUtils.readStream(conn.getInputStream());
            } else {
                response.errorMsg = HttpUtils.readStream(conn.getErrorStream());
            }
        } catch (IOException e) {
            // An IOException here still goes through the finally block, so the connection is
            // closed before the exception result is returned.
            return fromException(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        Logger.d(new Object[]{"Meta.RealRequest", response.toString()});

        return response;
    }

}
