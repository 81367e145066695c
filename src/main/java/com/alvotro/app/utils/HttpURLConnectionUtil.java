/*
 * Performs a blocking HTTP GET and returns the whole response body as a UTF-8 string. Failures
 * reach the caller as exceptions, and the stream and connection are closed in every case.
 */
package com.alvotro.app.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpURLConnectionUtil {

    /**
     * timeOut goes to setReadTimeout, so it is in milliseconds and limits each wait for data; zero
     * means no limit.
     */
    public static String get(String urlAddr, int timeOut) throws Exception {

        InputStream inputStream = null;
        ByteArrayOutputStream swapStream = null;
        HttpURLConnection httpURLConnection = null;
        String text;
        try {
            URL url = new URL(urlAddr);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            // 设置超时时间
            httpURLConnection.setReadTimeout(timeOut);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setUseCaches(false);// 设置不要缓存
            // 设置请求方式为GET
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setRequestProperty("content-type", "text/html");
            httpURLConnection.setDoOutput(true);
            // getInputStream sends the request; for status codes of 400 and above it throws an
            // IOException instead of returning the body.
            inputStream = httpURLConnection.getInputStream();
            swapStream = new ByteArrayOutputStream(4096);
            byte[] buffer = new byte[2048];
            int len;
            // The body is copied in 2048-byte chunks until read returns -1, so the whole response
            // is held in memory before it is decoded.
            while ((len = inputStream.read(buffer)) != -1) {
                swapStream.write(buffer, 0, len);
            }
            text = new String(swapStream.toByteArray(), "utf-8");
        } catch (Exception e) {
            throw e;
        } finally {

            // Close and disconnect errors are ignored so they cannot replace an exception already
            // thrown from the try block.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
            }

            if (httpURLConnection != null) {
                try {
                    httpURLConnection.disconnect();
                } catch (Exception e) {
                }
            }
        }

        return text;
    }
}
