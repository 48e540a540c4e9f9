/*
 * Reads a response stream into a string, resolves a redirect Location header against the request
 * URL, and decides which status codes count as redirects.
 */
package com.meta.android.sdk.realname.game.mix.http;

import android.text.TextUtils;

import com.meta.android.sdk.realname.game.mix.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpUtils
{

    /**
     * 读取流里面的数据
     * @param inputStream   字节输入流
     * @return  字节输入流中的数据，如果流为空，则返回的字符串也为空。
     */
    public static String readStream(InputStream inputStream) throws IOException {
        BufferedReader reader = null;
        try {
            // Decodes the stream as UTF-8 line by line and appends "\n" after every line. So
            // "a\r\nb" comes back as "a\nb\n", and an empty stream as "".
            reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            StringBuilder stringBuilder = new StringBuilder();
            String line = "";

            while((line = reader.readLine()) != null) {
                stringBuilder.append(line).append("\n");
            }

            inputStream.close();
            return stringBuilder.toString();
        } catch (IOException e) {
            Logger.e(e);
            throw e;
        } catch (Exception e) {
            Logger.e(e);
            return "";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Logger.e(e);
                }
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Logger.e(e);
                }
            }

        }
    }

    public static String getRedirectUrl(HttpURLConnection connection, String url)
            throws MalformedURLException
    {
        if (null != connection && !TextUtils.isEmpty(url))
        {
            // Checks "Location" first and falls back to "location". With neither header, a null
            // connection or an empty url, the result is null.
            String location = connection.getHeaderField("Location");
            if (TextUtils.isEmpty(location))
            {
                location = connection.getHeaderField("location");
            }
            if (TextUtils.isEmpty(location))
            {
                return null;
            }
            else
            {
                // 相对地址（/path、path、//host/path）按请求地址补全
                if (!location.startsWith("http://") && !location.startsWith("https://"))
                {
                    URL urlObj = new URL(url);
                    location = new URL(urlObj, location).toString();
                }
                return location;
            }
        }
        return null;
    }

    /**
     * 判断是否需要重定向的返回码
     * @param code  httpConnection的返回码状态
     * @return  true：需要重定向，false：不需要
     */
    public static boolean isRedirectCode(int code)
    {
        // Only 301, 302 and 307 count; other 3xx codes such as 303 or 308 do not.
        return code == HttpURLConnection.HTTP_MOVED_PERM || code == HttpURLConnection.HTTP_MOVED_TEMP || code == 307;
    }
}
