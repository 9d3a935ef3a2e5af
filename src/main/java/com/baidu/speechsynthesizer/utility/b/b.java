/*
 * Keeps one process-wide cache of an OAuth 2.0 access token obtained with the client-credentials
 * grant. Callers first store credentials with a(String, String), then call a(), which returns the
 * cached token or, when the token is empty or past its deadline, calls fetchToken to post to the
 * token endpoint and hand the JSON reply to a(String). fetchToken builds each HTTP client through
 * newHttpClient, which sets a strict hostname check, an optional proxy and 30-second timeouts.
 * accessToken and expiresAtNanos are shared by all callers; b() clears them, and storing different
 * credentials clears them too.
 */
package com.baidu.speechsynthesizer.utility.b;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.common.net.ConnectManager;
import com.baidu.speechsynthesizer.publicutility.SpeechLogger;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class b {

    /**
     * Created lazily by a(Context) under the class lock, so every caller gets the same object.
     */
    private static b instance;

    private String accessToken;// 接口调用的access token

    /**
     * Deadline on the System.nanoTime() scale, compared only against that clock, so changes to
     * wall-clock time do not affect it; b() resets it to 0.
     */
    private long expiresAtNanos;// access token过期时间

    private String clientId;// client id

    private String clientSecret;// client secret

    private Context context;

    private b(Context context) {

        // Holding the application context lets the singleton live for the whole process without
        // keeping an Activity alive.
        this.context = context.getApplicationContext();

    }

    /**
     * Only the first call's context is used; later context arguments are ignored once the instance
     * exists.
     */
    public synchronized static b a(Context context) {

        if (instance == null) {
            instance = new b(context);
        }
        return instance;
    }

    /**
     * Each field is updated only when its key is present, and malformed JSON is logged and leaves
     * the previous token and deadline unchanged. A reply with access_token but no expires_in keeps
     * the old deadline.
     */
    private void a(String content) {

        JSONObject jo;
        try {
            jo = new JSONObject(content);
            if (jo.has("access_token")) {
                accessToken = jo.getString("access_token");
                SpeechLogger.logD("token received");
            }
            if (jo.has("expires_in")) {
                int expiresIn = jo.getInt("expires_in");
                // 有效期最长按一天计算
                long seconds = Math.min(expiresIn, 86400L);
                // seconds is a long, so the product is computed in long arithmetic; for example,
                // expires_in of 2592000 is capped to 86400, giving a deadline 86400000000000 ns
                // from now.
                expiresAtNanos = System.nanoTime() + (seconds * 1000 * 1000 * 1000);
                SpeechLogger.logD("expires " + expiresIn);
            }

        } catch (JSONException e) {
            SpeechLogger.logD(e.toString());
        }

    }

    /**
     * Blocking request. A non-200 reply or an I/O failure leaves accessToken as it was, so a() may
     * then return a stale token or null.
     */
    private void fetchToken(String clientId, String clientSecret) {

        HttpClient client = newHttpClient();

        String tokenUrl = tokenUrl(clientId, clientSecret);

        HttpPost post = new HttpPost(tokenUrl);

        try {
            HttpResponse resp = client.execute(post);
            String content = EntityUtils.toString(resp.getEntity());
            SpeechLogger.logV(String.format(Locale.getDefault(), "token response code:%1$d", resp
                    .getStatusLine().getStatusCode()));

            // Only a 200 body is parsed; error bodies are read but only the status code is logged.
            if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                a(content);
            }

        } catch (ClientProtocolException e) {
            SpeechLogger.logD(e.toString());
        } catch (IOException e) {
            SpeechLogger.logD(e.toString());
        }
    }

    /**
     * The three grant parameters are sent in the query string of the POST URL, and the request
     * carries no body.
     */
    private String tokenUrl(String clientId, String clientSecret) {
        List<NameValuePair> list = new LinkedList<NameValuePair>();
        list.add(new BasicNameValuePair("grant_type", "client_credentials"));
        list.add(new BasicNameValuePair("client_id", clientId));
        list.add(new BasicNameValuePair("client_secret", clientSecret));

        StringBuilder builder = new StringBuilder();
        // format percent-encodes each name and value as UTF-8 and joins the pairs with '&'.
        String param = URLEncodedUtils.format(list, "utf-8");
        builder.append("https://openapi.baidu.com/oauth/2.0/token?").append(param);

        return builder.toString();
    }

    /**
     * Any exception during setup, including a bad proxy port, falls back to a DefaultHttpClient
     * with library defaults: no proxy and none of the timeouts set here.
     */
    private HttpClient newHttpClient() {
        DefaultHttpClient ret;
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream creates an empty key store, so no client key material is
            // presented.
            keyStore.load(null, null);
            SSLSocketFactory sf = new HttpsSocketFactory(keyStore);
            sf.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);

            HttpParams params = new BasicHttpParams();
            ConnectManager cm = new ConnectManager(context);
            String hostString = cm.getProxy();
            String port = cm.getProxyPort();
            if (!TextUtils.isEmpty(hostString)) {
                SpeechLogger.logD("host: " + hostString + ",port: " + port);
                // Integer.valueOf throws NumberFormatException for a missing or non-numeric port,
                // which the catch below turns into the fallback client.
                HttpHost proxy = new HttpHost(hostString, Integer.valueOf(port));
                params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
            }
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

            HttpConnectionParams.setConnectionTimeout(params, 30000);
            HttpConnectionParams.setSoTimeout(params, 30000);

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            // The thread-safe connection manager is paired with the same params, so the timeouts
            // and proxy apply to every connection it opens.
            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
            ret = new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            ret = new DefaultHttpClient();
        }
        return ret;

    }

    /**
     * Returns null without any network call when either credential is empty. Otherwise the check
     * and the refresh run under the instance lock, so concurrent callers trigger one fetch and the
     * rest wait up to the 30-second timeouts. The result can still be null if that fetch failed.
     */
    public String a() {

        SpeechLogger.logD(String.format("getToken token is %1$s,%2$s,%3$s", TextUtils.isEmpty(accessToken) ? "empty" : "set",
                TextUtils.isEmpty(clientId), TextUtils.isEmpty(clientSecret)));

        if (TextUtils.isEmpty(clientId) || TextUtils.isEmpty(clientSecret)) {
            return null;
        }

        synchronized (this) {
            if (TextUtils.isEmpty(accessToken) || (System.nanoTime() >= expiresAtNanos)) {
                fetchToken(clientId, clientSecret);// 重新获取token
            }
        }
        return accessToken;
    }

    /**
     * TextUtils.equals treats two nulls as equal, so storing the same credentials again keeps the
     * cached token, while any change clears it before the new values are stored.
     */
    public final void a(String clientId, String clientSecret) {
        if (!TextUtils.equals(clientId, this.clientId) || !TextUtils.equals(clientSecret, this.clientSecret)) {
            b();
        }
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    /**
     * 清除token
     */
    public void b() {
        // With accessToken empty, the next a() call fetches a new token regardless of the
        // deadline.
        this.accessToken = null;
        this.expiresAtNanos = 0;
    }

    /**
     * Socket factory for the https scheme. The key store handed in is the client's key material;
     * with no trust store given, servers are verified against the platform's default trust managers.
     */
    private static class HttpsSocketFactory extends SSLSocketFactory {

        HttpsSocketFactory(KeyStore keyStore) throws GeneralSecurityException {
            super(keyStore, null, null);
        }
    }

}
