/* Portal sign-in request: GETs the URL on a background thread and reads user_info/server_info
 * from the answer; with trustAll, HTTPS accepts any certificate. */
package com.renvavo.loginuix.task;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class LoginRequest {
    private final boolean trustAll;

    public LoginRequest(boolean trustAll) {
        this.trustAll = trustAll;
    }

    public void fetchData(String url, LoginListener listener) {
        new Thread(() -> {
            int code = -1;
            String body;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                if (trustAll && connection instanceof HttpsURLConnection) {
                    trustAnyCertificate((HttpsURLConnection) connection);
                }
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + code);
                }
                body = read(connection.getInputStream());
            } catch (IOException | GeneralSecurityException e) {
                listener.onError(e, false, code);
                return;
            }
            try {
                JSONObject root = new JSONObject(body);
                JSONObject user = root.getJSONObject("user_info");
                JSONObject server = root.getJSONObject("server_info");
                listener.onSuccess(server.getString("time_now"), user.getInt("auth") == 1,
                        user.optInt("exp_date"), user.getString("status"), server.getString("timestamp_now"));
            } catch (JSONException e) {
                listener.onError(e, true, code);
            }
        }).start();
    }

    private static void trustAnyCertificate(HttpsURLConnection connection) throws GeneralSecurityException {
        TrustManager[] trustAll = {new X509TrustManager() {
            @Override public void checkClientTrusted(X509Certificate[] chain, String authType) {}
            @Override public void checkServerTrusted(X509Certificate[] chain, String authType) {}
            @Override public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
        }};
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trustAll, null);
        connection.setSSLSocketFactory(context.getSocketFactory());
        connection.setHostnameVerifier((host, session) -> true);
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
