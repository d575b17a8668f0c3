package io.github.fensalio.Ninja.Ad;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Blocking form posts. With sendCookie the cookie the server last set is sent back.
 */
public class CustomHttpClient {
    private static CustomHttpClient customHttpClient;

    public boolean sendCookie;
    public int connTimeOut = 15000;
    public int readTimeOut = 30000;
    private String cookie;

    public static synchronized CustomHttpClient getInstance() {
        if (customHttpClient == null) {
            customHttpClient = new CustomHttpClient();
        }
        return customHttpClient;
    }

    /**
     * Each value of params already carries its name, as "name=value"; the value part is encoded in
     * charset. Returns the answer's body, or null when the request fails.
     */
    public String postRequest(Context mContext, String url, String charset, Map<String, String> params) {
        HttpURLConnection connection = null;
        try {
            StringBuilder body = new StringBuilder();
            for (String param : params.values()) {
                int split = param.indexOf('=');
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(param, 0, split + 1).append(URLEncoder.encode(param.substring(split + 1), charset));
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(connTimeOut);
            connection.setReadTimeout(readTimeOut);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
            if (sendCookie && cookie != null) {
                connection.setRequestProperty("Cookie", cookie);
            }
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes(charset));
            out.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            if (connection.getHeaderField("Set-Cookie") != null) {
                cookie = connection.getHeaderField("Set-Cookie");
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int read;
            while ((read = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, read);
            }
            in.close();
            return buffer.toString(charset);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
