/*
 * Wraps OkHttp for the app's HTTP traffic: asynchronous GET, POST, PUT and DELETE calls that send
 * JSON bodies and the stored token, a blocking form POST that returns a SynchronousData, a
 * multipart upload, and a streamed download that reports progress. Every request builds its client
 * from the one static builder, so settings applied by one call carry over to later ones, and all
 * built clients share that builder's dispatcher, which is what lets cancel find calls by tag.
 * Response bodies are read on OkHttp's worker thread and then posted to a Handler. Unless the
 * global ResponseCommonCallback consumes the response first, the caller's handler gets either
 * onSuccess with the body or onFailure with a code string: "-1" for a transport failure, "-100"
 * for an unreadable 2xx body, or else the HTTP status.
 */
package com.lorbera.framework.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.lorbera.framework.BasePreferences;
import com.lorbera.framework.FrameworkLibManager;
import com.lorbera.framework.net.encrypt.AES256Encryption;
import com.lorbera.framework.net.encrypt.Base64Util;
import com.lorbera.framework.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新封装的okhttp3
 */

@SuppressWarnings("unused")
public class HttpNewComponent {

    /**
     * Log tag for request and response traces; other traces use "net", "HttpComponent_params",
     * "HttpComponent_time" and "HttpComponent_token".
     */
    public static final String TAG = "HttpComponent_net";

    /**
     * Set once by the static initializer but public and non-final. Besides gating logs, it decides
     * whether the async methods install the platform TLS settings on the shared builder.
     */
    public static boolean DEBUG_SHOW_LOG;
    /**
     * Read only by postSynchronous(String, String, String): when true, the data string is
     * AES-encrypted and Base64-encoded before it is sent as the "data" form field.
     */
    public static boolean flagAES = false;
    /**
     * newBuilder copies the default client's dispatcher and connection pool, so every client later
     * built from this builder queues its calls on that same dispatcher.
     */
    private static OkHttpClient.Builder mClientBuilder = new OkHttpClient().newBuilder();
    /**
     * Global interceptor checked before each per-call handler; null means no interception.
     */
    private static ResponseCommonCallback responseCommonCallback;

    static {
        // False when no lib listener is registered, and true only when the listener reports that
        // the online server is not in use. It is evaluated once on class load, so later listener
        // changes do not affect it.
        DEBUG_SHOW_LOG = FrameworkLibManager.getLibListener() != null && !FrameworkLibManager.getLibListener().useOnlineServer();
    }

    /**
     * Replaces any earlier interceptor, and null removes it. The field is read when each response
     * arrives, so the change also affects calls that are already in flight.
     */
    public static void setResponseCommonCallback(ResponseCommonCallback responseCommonCallback) {
        HttpNewComponent.responseCommonCallback = responseCommonCallback;
    }

    /**
     * Result of the blocking POST. On success isSuccessful is true, resultData holds the body, and
     * responseCode stays 0. On failure resultData is null and responseCode holds the HTTP status,
     * or -1 for an exception or an intercepted response.
     */
    public static class SynchronousData implements Serializable {

        private int responseCode;
        private String resultData;
        private boolean isSuccessful;

        public int getResponseCode() {
            return responseCode;
        }

        public void setResponseCode(int responseCode) {
            this.responseCode = responseCode;
        }

        public String getResultData() {
            return resultData;
        }

        public void setResultData(String resultData) {
            this.resultData = resultData;
        }

        public boolean isSuccessful() {
            return isSuccessful;
        }

        public void setSuccessful(boolean successful) {
            this.isSuccessful = successful;
        }
    }


    /*---------------------------- 同步post请求 -------------------------------*/

    public static SynchronousData postSynchronous(String url, String data, String userAgent) {
        if (DEBUG_SHOW_LOG) {
            Log.d("net", url + "?data=" + data);
        }
        Map<String, Object> map = new HashMap<>();
        if (flagAES) {
            try {
                // getBytes() with no charset uses the platform default, which is UTF-8 on Android;
                // the encrypted bytes are then Base64-encoded into a string that replaces data.
                data = Base64Util.encode(AES256Encryption.encrypt(data.getBytes()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        map.put("data", data);
        return postSynchronous(url, map, userAgent);
    }

    /**
     * Passes a null tag, so cancel(tag) cannot single out this call.
     */
    public static void post(String url, final Map<String, Object> param, final HttpNewResponseHandler httpResponse) {
        post(null, url, param, httpResponse);
    }

    /**
     * Posts param as a JSON object, or an empty body for a single param, which ApiBase3 puts in
     * the query string, with an Authorization header when a token is stored. The
     * handler always runs on the main thread, and gets exactly one call unless
     * responseCommonCallback consumes the response. param must not be null, because OkHttp rejects
     * a POST without a body.
     */
    public static void post(Object tag, final String url, final Map<String, Object> param, final HttpNewResponseHandler httpResponse) {

        RequestBody body = null;
        if (param != null) {
            if (param.size() == 1) {
                body = RequestBody.create(null, new byte[]{});
            } else {
                // Null values are skipped. On Android, JSONObject.put throws JSONException for a
                // NaN or infinite number or a null key; the catch then ends the loop, and the keys
                // added up to that point are still sent.
                JSONObject temp_json = new JSONObject();
                try {
                    for (String key : param.keySet()) {
                        if (param.get(key) != null) {
                            temp_json.put(key, param.get(key));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // String.valueOf gives the compact JSON text, with keys in the map's iteration
                // order. For example, page=1 and size=20 give {"page":1,"size":20}.
                body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), String.valueOf(temp_json));
            }
        }

        Request.Builder requestBuilder = new Request.Builder();
        // The token is read from BasePreferences under "token", and a null or empty value means no
        // header. The stored string is sent as the header value as is, with no scheme prefix
        // added.
        if (!TextUtils.isEmpty(BasePreferences.get("token", String.class))) {
            // This always logs under the "HttpComponent_token" tag, but the text is "Authorization
            // ***" only when debugging and empty otherwise; the token value itself is never
            // logged.
            Log.d("HttpComponent_token", DEBUG_SHOW_LOG ? "Authorization ***" : "");
            requestBuilder.addHeader("Authorization", BasePreferences.get("token", String.class));
        }

        // OkHttp throws IllegalArgumentException here, on the caller's thread and before anything
        // is enqueued, for a malformed or non-HTTP(S) URL.
        requestBuilder.url(url);
        requestBuilder.post(body);
        // The tag is what cancel(tag) matches on; with null, the request carries no tag.
        if (tag != null) {
            requestBuilder.tag(tag);
        }
        Request request = requestBuilder.build();
        // mClientBuilder is one shared static builder, so these timeouts and the TLS settings below
        // stay on it for every later build, including upload, download and postSynchronous, which
        // set none of their own.
        mClientBuilder.connectTimeout(40, TimeUnit.SECONDS);
        mClientBuilder.readTimeout(40, TimeUnit.SECONDS);
        if (DEBUG_SHOW_LOG) {
            // PlatformTrustManager hands every certificate check to the platform's default trust
            // manager.
            mClientBuilder.sslSocketFactory(createSSLSocketFactory(), new PlatformTrustManager());
            // Hostname checks go to the default HttpsURLConnection verifier.
            mClientBuilder.hostnameVerifier(new PlatformHostnameVerifier());
        }

        // The start time for the elapsed-time log. Elapsed time is taken when the result is
        // handled on the main thread, so it includes the wait in the main looper. For example,
        // 1530 ms is logged as "1.53s".
        final Date startDate = new Date(System.currentTimeMillis());
        // Each build() creates a new OkHttpClient with the builder's current settings, sharing its
        // dispatcher and connection pool.
        Call call = mClientBuilder.build().newCall(request);
        // Binding the Handler to the main looper makes the handler callbacks run on the UI thread
        // whichever thread called post.
        final Handler handler = new Handler(Looper.getMainLooper());

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection errors, timeouts, and cancellations through cancel(tag) all end up
                // here and are reported as "-1".
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (DEBUG_SHOW_LOG) {
                            Log.d(TAG, url);
                            // Gson turns the param map into JSON for the log line only.
                            Log.d(TAG, new Gson().toJson(param));
                            Log.d(TAG, "response exception : " + e.getMessage());
                        }
                        httpResponse.onFailure(String.valueOf(-1));
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                String s = null;
                try {
                    // The body is read here on OkHttp's worker thread because string() blocks on
                    // network I/O, which Android forbids on the main thread; reading it fully also
                    // closes the body. If reading throws, s stays null, which becomes "-100" below
                    // for a 2xx status.
                    s = response.body().string();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String finalS = s;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (DEBUG_SHOW_LOG) {
                            Log.d(TAG, "post请求：" + url);
                            Log.d("HttpComponent_params", new Gson().toJson(param));
                            Log.d(TAG, "code: " + response.code() + " response: " + finalS);
                            Log.d("HttpComponent_time", "请求成功，用时：" + (((double) ((new Date(System.currentTimeMillis())).getTime() - startDate.getTime())) / 1000) + "s");
                        }
                        // The interceptor sees every status and body, even a null body. Returning
                        // true ends handling, and httpResponse then gets no call at all.
                        if (responseCommonCallback != null) {
                            if (responseCommonCallback.onResponse(response.code(), finalS)) {
                                return;
                            }
                        }
                        // isSuccessful means a status from 200 to 299. Any other status goes to
                        // onFailure as its number, for example "401", and the body read above is
                        // dropped.
                        if (!response.isSuccessful()) {
                            httpResponse.onFailure(String.valueOf(response.code()));
                        } else {
                            // Null here means reading the body failed; an empty body "" still goes
                            // to onSuccess.
                            if (finalS == null) {
                                if (DEBUG_SHOW_LOG) {
                                    Log.d("net", "response is null !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                                }
                                httpResponse.onFailure(String.valueOf(-100));
                            } else {
                                httpResponse.onSuccess(finalS);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends the array's JSON text as the body; a null array is sent as the text "null", and an
     * empty one as "[]". Unlike the map overload, there is no single-entry special case. The
     * header, client setup and result handling follow the same flow.
     */
    public static void post(Object tag, final String url, final JSONArray param, final HttpNewResponseHandler httpResponse) {

        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), String.valueOf(param));

        Request.Builder requestBuilder = new Request.Builder();
        if (!TextUtils.isEmpty(BasePreferences.get("token", String.class))) {
            Log.d("HttpComponent_token", DEBUG_SHOW_LOG ? "Authorization ***" : "");
            requestBuilder.addHeader("Authorization", BasePreferences.get("token", String.class));
        }

        requestBuilder.url(url);
        requestBuilder.post(body);
        if (tag != null) {
            requestBuilder.tag(tag);
        }
        Request request = requestBuilder.build();
        mClientBuilder.connectTimeout(40, TimeUnit.SECONDS);
        mClientBuilder.readTimeout(40, TimeUnit.SECONDS);
        if (DEBUG_SHOW_LOG) {
            mClientBuilder.sslSocketFactory(createSSLSocketFactory(), new PlatformTrustManager());
            mClientBuilder.hostnameVerifier(new PlatformHostnameVerifier());
        }

        final Date startDate = new Date(System.currentTimeMillis());
        Call call = mClientBuilder.build().newCall(request);
        final Handler handler = new Handler(Looper.getMainLooper());

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (DEBUG_SHOW_LOG) {
                            Log.d(TAG, url);
                            Log.d(TAG, new Gson().toJson(param));
                            Log.d(TAG, "response exception : " + e.getMessage());
                        }
                        httpResponse.onFailure(String.valueOf(-1));
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                String s = null;
                try {
                    s = response.body().string();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String finalS = s;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (DEBUG_SHOW_LOG) {
                            Log.d(TAG, "post请求：" + url);
                            Log.d("HttpComponent_params", new Gson().toJson(param));
                            Log.d(TAG, "code: " + response.code() + " response: " + finalS);
                            Log.d("HttpComponent_time", "请求成功，用时：" + (((double) ((new Date(System.currentTimeMillis())).getTime() - startDate.getTime())) / 1000) + "s");
                        }
                        if (responseCommonCallback != null) {
                            if (responseCommonCallback.onResponse(response.code(), finalS)) {
                                return;
                            }
                        }
                        if (!response.isSuccessful()) {
                            httpResponse.onFailure(String.valueOf(response.code()));
                        } else {
                            if (finalS == null) {
                                if (DEBUG_SHOW_LOG) {
                                    Log.d("net", "response is null !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                                }
                                httpResponse.onFailure(String.valueOf(-100));
                            } else {
                                httpResponse.onSuccess(finalS);
                            }
                        }
                    }
                });
            }
        });
    }

    /*---------------------------- get -------------------------------*/

    public static void get(String url, final HttpNewResponseHandler httpResponse) {
        get(null, url, httpResponse);
    }

    /**
     * Sends a bodiless GET with the same token header, shared client settings and result mapping
     * as post; the get(url, handler) overload passes a null tag.
     */
    public static void get(Object tag, final String url, final HttpNewResponseHandler httpResponse) {

        Request.Builder requestBuilder = new Request.Builder();
        if (!TextUtils.isEmpty(BasePreferences.get("token", String.class))) {
            Log.d("HttpComponent_token", DEBUG_SHOW_LOG ? "Authorization ***" : "");
            requestBuilder.addHeader("Authorization", BasePreferences.get("token", String.class));
        }

        requestBuilder.url(url);
        requestBuilder.get();
        if (tag != null) {
            requestBuilder.tag(tag);
        }
        Request request = requestBuilder.build();
        mClientBuilder.connectTimeout(40, TimeUnit.SECONDS);
        mClientBuilder.readTimeout(40, TimeUnit.SECONDS);
        if (DEBUG_SHOW_LOG) {
            mClientBuilder.sslSocketFactory(createSSLSocketFactory(), new PlatformTrustManager());
            mClientBuilder.hostnameVerifier(new PlatformHostnameVerifier());
        }

        final Date startDate = new Date(System.currentTimeMillis());
        Call call = mClientBuilder.build().newCall(request);
        final Handler handler = new Handler(Looper.getMainLooper());

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike the other request methods, this failure branch writes no debug
                        // log.
                        httpResponse.onFailure(String.valueOf(-1));
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                String s = null;
                try {
                    s = response.body().string();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String finalS = s;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (DEBUG_SHOW_LOG) {
                            Log.d(TAG, "Get请求：" + url);
                            Log.d(TAG, "code: " + response.code() + " response: " + finalS);
                            Log.d("HttpComponent_time", "请求成功，用时：" + (((double) ((new Date(System.currentTimeMillis())).getTime() - startDate.getTime())) / 1000) + "s");
                        }
                        if (responseCommonCallback != null) {
                            if (responseCommonCallback.onResponse(response.code(), finalS)) {
                                return;
                            }
                        }
                        if (!response.isSuccessful()) {
                            httpResponse.onFailure(String.valueOf(response.code()));
                        } else {
                            if (finalS == null) {
                                if (DEBUG_SHOW_LOG) {
                                    Log.d("net", "response is null !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                                }
                                httpResponse.onFailure(String.valueOf(-100));
                            } else {
                                httpResponse.onSuccess(finalS);
                            }
                        }
                    }
                });
            }
        });
    }

    /*---------------------------- put -------------------------------*/

    public static void put(String url, final Map<String, Object> param, final HttpNewResponseHandler httpResponse) {

        // Uses the same body rule as post, but null values are not filtered; Android's
        // JSONObject.put with a null value removes the key, so the JSON comes out the same. A null
        // param leaves body null, and Request.Builder.put(null) throws IllegalArgumentException
        // because PUT requires a body. No tag is set, so cancel cannot target this call.
        RequestBody body = null;
        if (param != null) {
            if (param.size() == 1) {
                body = RequestBody.create(null, new byte[]{});
            } else {
                JSONObject temp_json = new JSONObject();
                try {
                    for (String key : param.keySet()) {
                        temp_json.put(key, param.get(key));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), String.valueOf(temp_json));
            }
        }

        Request.Builder requestBuilder = new Request.Builder();
        if (!TextUtils.isEmpty(BasePreferences.get("token", String.class))) {
            Log.d("HttpComponent_token", DEBUG_SHOW_LOG ? "Authorization ***" : "");
            requestBuilder.addHeader("Authorization", BasePreferences.get("token", String.class));
        }

        requestBuilder.url(url);
        requestBuilder.put(body);
        Request request = requestBuilder.build();
        mClientBuilder.connectTimeout(40, TimeUnit.SECONDS);
        mClientBuilder.readTimeout(40, TimeUnit.SECONDS);
        if (DEBUG_SHOW_LOG) {
            mClientBuilder.sslSocketFactory(createSSLSocketFactory(), new PlatformTrustManager());
            mClientBuilder.hostnameVerifier(new PlatformHostnameVerifier());
        }

        final Date startDate = new Date(System.currentTimeMillis());
        Call call = mClientBuilder.build().newCall(request);
        final Handler handler = new Handler(Looper.getMainLooper());

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (DEBUG_SHOW_LOG) {
                            Log.d(TAG, url);
                            Log.d(TAG, new Gson().toJson(param));
                            Log.d(TAG, "response exception : " + e.getMessage());
                        }
                        httpResponse.onFailure(String.valueOf(-1));
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                String s = null;
                try {
                    s = response.body().string();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String finalS = s;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (DEBUG_SHOW_LOG) {
                            Log.d(TAG, "put请求：" + url);
                            Log.d("HttpComponent_params", new Gson().toJson(param));
                            Log.d(TAG, "code: " + response.code() + " response: " + finalS);
                            Log.d("HttpComponent_time", "请求成功，用时：" + (((double) ((new Date(System.currentTimeMillis())).getTime() - startDate.getTime())) / 1000) + "s");
                        }
                        if (responseCommonCallback != null) {
                            if (responseCommonCallback.onResponse(response.code(), finalS)) {
                                return;
                            }
                        }
                        if (!response.isSuccessful()) {
                            httpResponse.onFailure(String.valueOf(response.code()));
                        } else {
                            if (finalS == null) {
                                if (DEBUG_SHOW_LOG) {
                                    Log.d("net", "response is null !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                                }
                                httpResponse.onFailure(String.valueOf(-100));
                            } else {
                                httpResponse.onSuccess(finalS);
                            }
                        }
                    }
                });
            }
        });
    }

    /*---------------------------- delete -------------------------------*/

    public static void delete(String url, final Map<String, Object> param, final HttpNewResponseHandler httpResponse) {
        // Uses the same body rule as post. When param is null, body stays null, and OkHttp allows
        // a DELETE without a body, so the request goes out with none. No tag is set, so cancel
        // cannot target this call.
        RequestBody body = null;
        if (param != null) {
            if (param.size() == 1) {
                body = RequestBody.create(null, new byte[]{});
            } else {
                JSONObject temp_json = new JSONObject();
                try {
                    for (String key : param.keySet()) {
                        if (param.get(key) != null) {
                            temp_json.put(key, param.get(key));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), String.valueOf(temp_json));
            }
        }

        Request.Builder requestBuilder = new Request.Builder();
        if (!TextUtils.isEmpty(BasePreferences.get("token", String.class))) {
            Log.d("HttpComponent_token", DEBUG_SHOW_LOG ? "Authorization ***" : "");
            requestBuilder.addHeader("Authorization", BasePreferences.get("token", String.class));
        }

        requestBuilder.url(url);
        requestBuilder.delete(body);
        Request request = requestBuilder.build();
        mClientBuilder.connectTimeout(40, TimeUnit.SECONDS);
        mClientBuilder.readTimeout(40, TimeUnit.SECONDS);
        if (DEBUG_SHOW_LOG) {
            mClientBuilder.sslSocketFactory(createSSLSocketFactory(), new PlatformTrustManager());
            mClientBuilder.hostnameVerifier(new PlatformHostnameVerifier());
        }

        final Date startDate = new Date(System.currentTimeMillis());
        Call call = mClientBuilder.build().newCall(request);
        final Handler handler = new Handler(Looper.getMainLooper());

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (DEBUG_SHOW_LOG) {
                            Log.d(TAG, url);
                            Log.d(TAG, new Gson().toJson(param));
                            Log.d(TAG, "response exception : " + e.getMessage());
                        }
                        httpResponse.onFailure(String.valueOf(-1));
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                String s = null;
                try {
                    s = response.body().string();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String finalS = s;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (DEBUG_SHOW_LOG) {
                            Log.d(TAG, "del请求：" + url);
                            Log.d("HttpComponent_params", new Gson().toJson(param));
                            Log.d(TAG, "code: " + response.code() + " response: " + finalS);
                            Log.d("HttpComponent_time", "请求成功，用时：" + (((double) ((new Date(System.currentTimeMillis())).getTime() - startDate.getTime())) / 1000) + "s");
                        }
                        if (responseCommonCallback != null) {
                            if (responseCommonCallback.onResponse(response.code(), finalS)) {
                                return;
                            }
                        }
                        if (!response.isSuccessful()) {
                            httpResponse.onFailure(String.valueOf(response.code()));
                        } else {
                            if (finalS == null) {
                                if (DEBUG_SHOW_LOG) {
                                    Log.d("net", "response is null !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                                }
                                httpResponse.onFailure(String.valueOf(-100));
                            } else {
                                httpResponse.onSuccess(finalS);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Passes a null tag.
     */
    public static SynchronousData postSynchronous(String url, final Map<String, Object> param, String userAgent) {
        return postSynchronous(null, url, param, userAgent);
    }

    /**
     * Blocks the calling thread until the response is read, so on Android it must run off the main
     * thread, or the platform throws NetworkOnMainThreadException, which the catch below reports
     * as code -1. No Authorization header is added, and the body is form-encoded rather than JSON.
     */
    public static SynchronousData postSynchronous(Object tag, String url, final Map<String, Object> param, String userAgent) {

        final SynchronousData data = new SynchronousData();

        FormBody.Builder formBuilder = new FormBody.Builder();
        // param must not be null. Values go through toString, and null values are skipped. For
        // example, data=abc and v=2 give the URL-encoded body "data=abc&v=2", in iteration order.
        for (String key : param.keySet()) {
            if (param.get(key) != null) {
                formBuilder.add(key, param.get(key).toString());
            }
        }

        Request.Builder requestBuilder = new Request.Builder();
        // This is outside the try, so a malformed URL throws IllegalArgumentException to the
        // caller instead of returning a failed SynchronousData.
        requestBuilder.url(url);
        // Removing and then adding replaces the User-Agent; without this, OkHttp sends its own
        // default User-Agent.
        if (userAgent != null && userAgent.length() > 0)
            requestBuilder.removeHeader("User-Agent").addHeader("User-Agent", userAgent);

        requestBuilder.post(formBuilder.build());
        if (tag != null) {
            requestBuilder.tag(tag);
        }
        Request request = requestBuilder.build();
        // Uses whatever timeouts and TLS settings the async methods have left on the shared
        // builder; before any of them has run, OkHttp's default 10-second timeouts apply.
        Call call = mClientBuilder.build().newCall(request);
        try {
            // Any IOException from execute or reading the body, and any runtime exception, goes to
            // the catch below.
            Response response = call.execute();
            String s = response.body().string();

            if (DEBUG_SHOW_LOG) {
                Log.d("net", "response : " + s);
            }

            // A consumed response is reported as code -1, the same as an exception, so callers
            // cannot tell the two apart.
            if (responseCommonCallback != null) {
                if (responseCommonCallback.onResponse(response.code(), s)) {
                    data.setSuccessful(false);
                    data.setResponseCode(-1);
                    return data;
                }
            }

            // resultData stays null here, and the body already read is dropped.
            if (!response.isSuccessful()) {
                data.setSuccessful(false);
                data.setResponseCode(response.code());
            } else {
                // responseCode is not set on success and stays 0.
                data.setSuccessful(true);
                data.setResultData(s);
            }
        } catch (Exception e) {
            Log.d(TAG, "postSynchronous: " + e.toString());
            e.printStackTrace();
            data.setSuccessful(false);
            data.setResponseCode(-1);
        }

        return data;
    }

    /**
     * 上传文件
     */
    public static void upload(String url, final Map<String, Object> params, File uploadFile, final HttpNewResponseHandler httpResponse) {

        // The part's content type comes from FileUtils.getFileType on the path. MediaType.parse
        // returns null for text it cannot parse, and the part then has no content type. The file
        // is read only when the request is written, so a missing file shows up through onFailure.
        RequestBody fileBody = RequestBody.create(MediaType.parse(FileUtils.getFileType(uploadFile.getAbsolutePath())), uploadFile);

        // Builds a multipart/form-data body: text fields come first, with null values skipped, and
        // the file comes last under the field name "file" with its own file name.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (String key : params.keySet()) {
                if (params.get(key) != null) {
                    builder.addFormDataPart(key, params.get(key).toString());
                }
            }
        }
        builder.addFormDataPart("file", uploadFile.getName(), fileBody);
        RequestBody fileFinishedBody = builder.build();

        // No Authorization header and no tag are set, and the result does not pass through
        // responseCommonCallback.
        Request request = new Request.Builder().url(url).post(fileFinishedBody).build();
        Call call = mClientBuilder.build().newCall(request);
        final Handler handler = new Handler(Looper.getMainLooper());

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (DEBUG_SHOW_LOG) {
                            Log.d("net", "response exception : " + e.getMessage());
                        }
                        httpResponse.onFailure(String.valueOf(-1));
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                String s = null;
                try {
                    s = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final String finalS = s;

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Uses the same mapping as the other request methods: a non-2xx status
                        // gives its number, an unreadable body gives "-100", and a transport
                        // failure gives "-1".
                        if (!response.isSuccessful()) {
                            httpResponse.onFailure(String.valueOf(response.code()));
                        } else {
                            if (finalS == null) {
                                httpResponse.onFailure(String.valueOf(-100));
                            } else {
                                httpResponse.onSuccess(finalS);
                            }
                        }
                    }
                });

            }

        });
    }

    /**
     * onProgress is called once per chunk read, and onSuccess once after every byte is written.
     * onFail gets the exception's message, which can be null.
     */
    public interface DownloadCallback {
        void onSuccess(File file);

        void onProgress(int progress, long tempSum, long tempTotal);

        void onFail(String msg);
    }

    /**
     * Sends a GET with no Authorization header; tag may be null. new Handler() binds to the
     * calling thread's Looper, so the callbacks run on that thread. Calling this from a thread
     * without a Looper throws RuntimeException.
     */
    public static void download(Object tag, String url, final File saveFile, final DownloadCallback downloadCallback) {

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.tag(tag).url(url);

        Request request = requestBuilder.build();
        Call call = mClientBuilder.build().newCall(request);
        final Handler handler = new Handler();

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (DEBUG_SHOW_LOG) {
                            Log.d("net", "response exception : " + e.getMessage());
                        }
                        downloadCallback.onFail(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream inputStream = null;
                FileOutputStream outputStream = null;

                // Each read fills at most 2048 bytes and posts one progress message, so a 1 MB
                // file posts at least 512 of them.
                byte[] buf = new byte[2048];
                int readLen;
                long tempSum;
                long tempTotal;

                // 创建文件夹
                File parent = saveFile.getParentFile();
                // Missing parent directories are created first. The result of mkdirs is not
                // checked; if they cannot be created, FileOutputStream throws
                // FileNotFoundException, which ends in onFail.
                if (!parent.exists()) {
                    parent.mkdirs();
                }

                try {
                    // An error answer (a missing file's 404) is a failed download, not the file.
                    if (!response.isSuccessful()) {
                        // This is caught below, so onFail receives "HTTP 404" for a 404.
                        throw new IOException("HTTP " + response.code());
                    }
                    inputStream = response.body().byteStream();
                    // contentLength is -1 when the server does not send a length.
                    tempTotal = response.body().contentLength();
                    // Opening the stream truncates any existing file at saveFile.
                    outputStream = new FileOutputStream(saveFile);

                    tempSum = 0;
                    while ((readLen = inputStream.read(buf)) != -1) {
                        outputStream.write(buf, 0, readLen);
                        // The final copies exist because the posted Runnable captures them while
                        // tempSum keeps changing. For example, with tempTotal 4096, the first
                        // 2048-byte read gives progress 50 and the second gives 100. When
                        // tempTotal is -1, 2048 bytes give -204800.
                        final long finalTempSum = tempSum + readLen;
                        final int progress = (int) (finalTempSum * 1.0f / tempTotal * 100);

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                downloadCallback.onProgress(progress, finalTempSum, tempTotal);
                            }
                        });
                        tempSum = finalTempSum;
                    }
                    // onSuccess is posted only after the whole body has been written.
                    outputStream.flush();

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            downloadCallback.onSuccess(saveFile);
                        }
                    });

                } catch (Exception e) {
                    // Covers read and write errors, the status check above, and cancellation
                    // through cancel(tag).
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            downloadCallback.onFail(e.getMessage());
                        }
                    });
                } finally {
                    // Close errors are ignored; closing the byte stream also releases the response
                    // body.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                        }
                    }

                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        });
    }

    /**
     * tag must not be null, because tag.equals is called on it. All built clients share one
     * dispatcher, so scanning both queued and running calls reaches every tagged call, including a
     * running postSynchronous. A cancelled async call still reports through onFailure ("-1") or
     * onFail.
     */
    public static void cancel(Object tag) {
        for (Call call : mClientBuilder.build().dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mClientBuilder.build().dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * Sets up a TLS context with no key managers, so no client certificate is offered, and with
     * PlatformTrustManager. Returns null if the context cannot be set up.
     */
    private static SSLSocketFactory createSSLSocketFactory() {
        SSLSocketFactory ssfFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{new PlatformTrustManager()}, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception ignored) {
        }
        return ssfFactory;
    }

    /**
     * Initialising with a null KeyStore loads the system's default CA store, and the first
     * X509TrustManager found is returned. A security exception, or no X509 manager at all, ends in
     * IllegalStateException. It runs once per PlatformTrustManager, so each debug-mode request
     * does two lookups.
     */
    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

    /**
     * Forwards each check unchanged to the default manager it gets when constructed, so a failed
     * lookup shows up as IllegalStateException from the constructor.
     */
    private static class PlatformTrustManager implements X509TrustManager {
        private final X509TrustManager delegate = defaultTrustManager();

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            delegate.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            delegate.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return delegate.getAcceptedIssuers();
        }
    }

    private static class PlatformHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // The default verifier is looked up again on each check.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }

    /**
     * Returning true consumes the response. The body passed in may be null. In the async methods
     * it is called on the main thread, and in postSynchronous on the caller's thread.
     */
    public interface ResponseCommonCallback {

        boolean onResponse(int code, String response);
    }

}
