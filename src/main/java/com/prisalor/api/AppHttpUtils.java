package com.prisalor.api;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP GETs to the content server and the stores.
 */
public class AppHttpUtils {

    /**
     * GETs the url on a background thread and hands the body, or null on failure, to the callback
     * on that thread.
     */
    public static void executeGetRequest(final String url, final AsyncCallback<String> callback) {
        // Each request gets its own thread. The callback also runs there, so it must post any UI
        // work to the main thread itself.
        new Thread(new Runnable() {
            public void run() {
                // No credentials are sent for these requests.
                callback.onResult(executeGetSyncRequest(url, null, null));
            }
        }).start();
    }

    /**
     * GETs the url, with HTTP Basic credentials when a login is given, and returns the body, or
     * null on failure.
     */
    public static String executeGetSyncRequest(String url, String login, String password) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (login != null) {
                // Joins login:password as UTF-8 and encodes it as Base64 with NO_WRAP, so the
                // header holds no line break. For example, "a:b" becomes "YTpi".
                String credentials = login + ":" + password;
                connection.setRequestProperty("Authorization", "Basic "
                        + Base64.encodeToString(credentials.getBytes("UTF-8"), Base64.NO_WRAP));
            }
            try {
                // Any status other than 200, such as 204 or 404, returns null without reading the
                // body.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                return new String(readAll(connection.getInputStream()), "UTF-8");
            } finally {
                // Runs on both paths, and only after the body has been read in full.
                connection.disconnect();
            }
        } catch (IOException e) {
            // Malformed URLs and network errors are logged and turned into null, so callers never
            // see the exception.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads to the end of the stream and closes it on success and on failure.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
