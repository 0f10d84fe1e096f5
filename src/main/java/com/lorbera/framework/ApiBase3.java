/*
 * Wraps HttpNewComponent's GET, POST, PUT, DELETE and upload calls so that callers get results
 * through ApiBase.ResponseModel or ApiBase.ResponseModelTime callbacks. Every method except
 * uploadFile hands the raw body to postSuccess. postSuccess turns the JSON envelope into a small
 * map holding status, data, code, message and, for the time variant, timestamp. The callback then
 * either delivers the data or runs checkCommonErrorCode before it reports the failure. init must
 * run first, since transport failures report strNetErrorMsg and the token check reaches
 * FrameworkLibManager's listener; both checkCommonErrorCode overloads share the tokenOutWaiting
 * flag.
 */
package com.lorbera.framework;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.lorbera.framework.net.HttpNewComponent;
import com.lorbera.framework.net.HttpNewResponseHandler;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiBase3 {


    /**
     * Shared instance used by both postSuccess overloads to turn the data field into the
     * callback's generic type.
     */
    public static Gson gson = new Gson();

    public static String userAgent = "lorbera-android";
    /**
     * Kept from init only to read strNetErrorMsg; each request method takes its own Context.
     */
    public static Context mContext;
    /**
     * Message for transport failures, read from the net_error resource in init; it stays null
     * until init has run.
     */
    public static String strNetErrorMsg;

    /**
     * FrameworkLibManager.init calls this with the Application.
     */
    public static void init(Context context) {
        mContext = context;
        strNetErrorMsg = mContext.getString(R.string.net_error);
    }


    public static void post(final Context context, String url, Map<String, Object> params, final ApiBase.ResponseModel response) {

        // With exactly one param, getPutDelUrl puts it in the query string and the body goes
        // empty. With zero or several params the URL is unchanged and they go in the body.
        HttpNewComponent.post(context, getPutDelUrl(url, params), params, new HttpNewResponseHandler() {

            @Override
            public void onSuccess(String rs) {
                // postSuccess catches every parse error and sets status on every path, so this
                // cast gets a Boolean; a body that is not JSON arrives here as status false with
                // code -1.
                Map<String, Object> result = postSuccess(rs, response, null);
                boolean status = (boolean) result.get("status");
                if (status) {
                    Object data = result.get("data");
                    response.onSuccess(data);
                } else {
                    // The code is either the server's String or the Integer -1 from postSuccess's
                    // catch block; the concatenation turns both into a String such as "-1".
                    String code = "" + result.get("code");
                    String msg = (String) result.get("message");

                    // Runs before onFailure: for the three token codes it also calls
                    // response.onFailure with empty strings and asks the listener to log out, so
                    // the callback can see two failures for one response.
                    checkCommonErrorCode(context, code, response);

                    response.onFailure(code, msg);
                }
            }

            @Override
            public void onFailure(String errMsg) {
                // Transport failure: the handler's message goes in the code slot and the resource
                // message from init goes in the message slot.
                response.onFailure(errMsg, strNetErrorMsg);
            }
        });
    }

    /**
     * Sends the JSON array body to url as given; unlike the map overload, nothing is moved into
     * the query string. Neither post overload replaces an empty server message with a fallback, as
     * get, put and delete do.
     */
    public static void post(final Context context, String url, JSONArray params, final ApiBase.ResponseModel response) {

        HttpNewComponent.post(context, url, params, new HttpNewResponseHandler() {
            @Override
            public void onSuccess(String rs) {
                Map<String, Object> result = postSuccess(rs, response, null);
                boolean status = (boolean) result.get("status");
                if (status) {
                    Object data = result.get("data");
                    response.onSuccess(data);
                } else {
                    String code = "" + result.get("code");
                    String msg = (String) result.get("message");

                    checkCommonErrorCode(context, code, response);

                    response.onFailure(code, msg);
                }
            }

            @Override
            public void onFailure(String errMsg) {
                response.onFailure(errMsg, strNetErrorMsg);
            }
        });
    }


    /**
     * Builds url?k1=v1&k2=v2 from params. Entries with null values are skipped, and keys and
     * values are URL-encoded.
     */
    public static void get(final Context context, String url, Map<String, Object> params, final ApiBase.ResponseModel response) {
        // Example: url /a with params {id=7, name=null, q="x y"} appends id=7& and q=x%20y&, and
        // the delete drops the final character, giving /a?id=7&q=x%20y; pair order follows the
        // map's iteration order. If every value is null, only "?" was appended and the delete
        // removes it, leaving the URL unchanged.
        StringBuffer sb = new StringBuffer(url);

        if (params != null && !params.isEmpty()) {
            sb.append("?");
            for (String key : params.keySet()) {
                if (params.get(key) != null)
                    sb.append(Uri.encode(key)).append("=").append(Uri.encode(params.get(key).toString())).append("&");
            }
            sb.delete(sb.length() - 1, sb.length());
        }

        HttpNewComponent.get(sb.toString(), new HttpNewResponseHandler() {
            @Override
            public void onSuccess(String rs) {
                Map<String, Object> result = postSuccess(rs, response, null);
                boolean status = (boolean) result.get("status");
                if (status) {
                    Object data = result.get("data");
                    response.onSuccess(data);
                } else {
                    String code = "" + result.get("code");
                    String msg = (String) result.get("message");

                    // Only the get, put and delete callbacks fall back to this fixed message when
                    // the server's message is empty or missing.
                    if (TextUtils.isEmpty(msg)) {
                        msg = "网络服务异常，请稍后重试";
                    }

                    checkCommonErrorCode(context, code, response);

                    response.onFailure(code, msg);
                }
            }

            @Override
            public void onFailure(String errMsg) {
                response.onFailure(errMsg, strNetErrorMsg);
            }
        });
    }

    /**
     * Builds the URL the same way as the ResponseModel overload; the callback also receives the
     * timestamp that postSuccess copies from the response.
     */
    public static void get(final Context context, String url, Map<String, Object> params, final ApiBase.ResponseModelTime response) {
        StringBuffer sb = new StringBuffer(url);

        if (params != null && !params.isEmpty()) {
            sb.append("?");
            for (String key : params.keySet()) {
                if (params.get(key) != null)
                    sb.append(Uri.encode(key)).append("=").append(Uri.encode(params.get(key).toString())).append("&");
            }
            sb.delete(sb.length() - 1, sb.length());
        }

        HttpNewComponent.get(sb.toString(), new HttpNewResponseHandler() {
            @Override
            public void onSuccess(String rs) {
                // Resolves to the ResponseModelTime overload of postSuccess, which also stores
                // timestamp.
                Map<String, Object> result = postSuccess(rs, response, null);
                boolean status = (boolean) result.get("status");
                if (status) {
                    Object data = result.get("data");
                    // Casting to Number accepts both the Integer and the Long that org.json may
                    // hold, so a value that fits in an int still reads as a long.
                    long timestamp = ((Number) result.get("timestamp")).longValue();
                    response.onSuccess(timestamp, data);
                } else {
                    String code = "" + result.get("code");
                    String msg = (String) result.get("message");

                    if (TextUtils.isEmpty(msg)) {
                        msg = "网络服务异常，请稍后重试";
                    }

                    // Shares tokenOutWaiting with the ResponseModel overload, so a token expiry in
                    // either kind of request holds off the other for the 3-second window.
                    checkCommonErrorCode(context, code, response);

                    response.onFailure(code, msg);
                }
            }

            @Override
            public void onFailure(String errMsg) {
                response.onFailure(errMsg, strNetErrorMsg);
            }
        });
    }

    /**
     * The params build the URL through getPutDelUrl and are also passed to HttpNewComponent.put
     * alongside it.
     */
    public static void put(final Context context, String url, Map<String, Object> params, final ApiBase.ResponseModel response) {

        HttpNewComponent.put(getPutDelUrl(url, params), params, new HttpNewResponseHandler() {
            @Override
            public void onSuccess(String rs) {
                Map<String, Object> result = postSuccess(rs, response, null);
                boolean status = (boolean) result.get("status");
                if (status) {
                    Object data = result.get("data");
                    response.onSuccess(data);
                } else {
                    String code = "" + result.get("code");
                    String msg = (String) result.get("message");
                    if (TextUtils.isEmpty(msg)) {
                        msg = "网络服务异常，请稍后重试";
                    }

                    checkCommonErrorCode(context, code, response);

                    response.onFailure(code, msg);
                }
            }

            @Override
            public void onFailure(String errMsg) {
                response.onFailure(errMsg, strNetErrorMsg);
            }
        });
    }

    /**
     * Same URL rule as put: a single param is placed in the query string, and the map is still
     * passed to HttpNewComponent.delete.
     */
    public static void delete(final Context context, String url, Map<String, Object> params, final ApiBase.ResponseModel response) {

        HttpNewComponent.delete(getPutDelUrl(url, params), params, new HttpNewResponseHandler() {
            @Override
            public void onSuccess(String rs) {
                Map<String, Object> result = postSuccess(rs, response, null);
                boolean status = (boolean) result.get("status");
                if (status) {
                    Object data = result.get("data");
                    response.onSuccess(data);
                } else {
                    String code = "" + result.get("code");
                    String msg = (String) result.get("message");
                    if (TextUtils.isEmpty(msg)) {
                        msg = "网络服务异常，请稍后重试";
                    }

                    checkCommonErrorCode(context, code, response);

                    response.onFailure(code, msg);
                }
            }

            @Override
            public void onFailure(String errMsg) {
                response.onFailure(errMsg, strNetErrorMsg);
            }
        });
    }

    /**
     * 只有一个参数时，把参数拼接到url上作为查询参数
     */
    private static String getPutDelUrl(String url, Map<String, Object> params) {
        // Example: {id=7} gives url?id=7, while {} or two entries give url back. A single null
        // value appends "?" and then deletes it, so url also comes back unchanged.
        if (params == null || params.isEmpty() || params.size() > 1) {
            return url;
        }

        StringBuffer sb = new StringBuffer(url);
        sb.append("?");
        for (String key : params.keySet()) {
            if (params.get(key) != null)
                sb.append(Uri.encode(key)).append("=").append(Uri.encode(params.get(key).toString())).append("&");
        }
        sb.delete(sb.length() - 1, sb.length());
        return sb.toString();
    }


    /**
     * The raw response string goes to onSuccess unparsed, with no envelope check, token check or
     * Gson conversion, so a server error code still arrives as a success.
     */
    public static void uploadFile(String url, Map<String, Object> params, File file, final ApiBase.ResponseModel response) {

        HttpNewComponent.upload(url, params, file, new HttpNewResponseHandler() {
            @Override
            public void onSuccess(String rs) {
                response.onSuccess(rs);
            }

            @Override
            public void onFailure(String errMsg) {
                response.onFailure(errMsg, strNetErrorMsg);
            }
        });
    }


    /**
     * Code "00000" means success; any other code becomes status false with the server's msg,
     * except 503, which gets a fixed message. Any exception, such as a body that is not JSON, a
     * missing code or msg field, or a failed conversion, ends in status false, code -1 and a fixed
     * message.
     */
    private static Map<String, Object> postSuccess(String rs, ApiBase.ResponseModel response, Type type) {
        Map<String, Object> result = new HashMap<>();

        try {

            JSONObject json = new JSONObject(rs);
            String code = json.getString("code");
            Log.d("HttpComponent_code", "code：" + code);
            if ("00000".equals(code)) {
                Type dataType = null;
                Object data = json.get("data");

                // A String data field is passed through as it is; anything else is converted with
                // Gson.
                if (!(data instanceof String)) {
                    if (response != null) {
                        // Takes the first type argument of the first interface that the callback's
                        // class implements, e.g. Integer for a class implementing
                        // ResponseModel<Integer>. If that class does not implement a parameterized
                        // interface directly, the cast or the index fails and the catch below
                        // reports status false.
                        dataType = ((ParameterizedType) response.getClass().getGenericInterfaces()[0]).getActualTypeArguments().length > 0 ? ((ParameterizedType) response.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0] : null;
                        data = gson.fromJson(data.toString(), dataType);
                    } else if (type != null) {
                        data = gson.fromJson(data.toString(), type);
                    } else {
                        data = null;
                    }
                }
                result.put("status", true);
                result.put("data", data);
            } else {
                // getString throws if msg is absent, which sends the response to the catch block
                // and replaces the server's code with -1.
                String msg = json.getString("msg");
                result.put("status", false);
                result.put("code", code);
                if("503".equals(code)){
                    result.put("message", "服务器异常请稍后重试");
                }else{
                    result.put("message", msg);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            result.put("status", false);
            // Stored as an Integer, unlike the String codes above; callers turn it into a String.
            result.put("code", -1);
            result.put("message", "数据转换异常");
        }
        return result;
    }

    /**
     * Same parsing as the ResponseModel overload, with timestamp added to the result.
     */
    private static Map<String, Object> postSuccess(String rs, ApiBase.ResponseModelTime response, Type type) {
        Map<String, Object> result = new HashMap<>();

        try {

            JSONObject json = new JSONObject(rs);
            String code = json.getString("code");
            Log.d("HttpComponent_code", "code：" + code);
            if ("00000".equals(code)) {
                Type dataType = null;
                Object data = json.get("data");

                if (!(data instanceof String)) {
                    if (response != null) {
                        dataType = ((ParameterizedType) response.getClass().getGenericInterfaces()[0]).getActualTypeArguments().length > 0 ? ((ParameterizedType) response.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0] : null;
                        data = gson.fromJson(data.toString(), dataType);
                    } else if (type != null) {
                        data = gson.fromJson(data.toString(), type);
                    } else {
                        data = null;
                    }
                }
                // If timestamp is missing, json.get throws after status and data are stored; the
                // catch then sets status false and code -1, so the response is reported as a
                // failure.
                result.put("status", true);
                result.put("data", data);
                // Stored raw from the JSON, an Integer or a Long. The caller reads it as a long.
                result.put("timestamp", json.get("timestamp"));
            } else {
                String msg = json.getString("msg");
                result.put("status", false);
                result.put("code", code);
                if("503".equals(code)){
                    result.put("message", "服务器异常请稍后重试");
                }else{
                    result.put("message", msg);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            result.put("status", false);
            result.put("code", -1);
            result.put("message", "数据转换异常");
        }
        return result;
    }

    /**
     * Set when a token-expiry code is handled and cleared 3 seconds later, so any further expiry
     * code in that window reaches only the caller's normal onFailure.
     */
    private static boolean tokenOutWaiting = false;//防止短时间内多次弹重复token过期

    /**
     * Acts only on the three token-expiry codes; any other code does nothing. The first such code
     * outside the wait window sends an empty failure to the callback and calls tokenOut on
     * FrameworkLibManager's listener, which therefore must be set.
     */
    private static void checkCommonErrorCode(final Context context, String errCode, ApiBase.ResponseModel response) {
        if ("A00004".equals(errCode) || "A00008".equals(errCode) || "A00009".equals(errCode)) {
            if (tokenOutWaiting) return;

            tokenOutWaiting = true;
            response.onFailure("", "");
            FrameworkLibManager.getLibListener().tokenOut(context, "登录状态已过期，请重新登录");
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one; the flag resets after 3000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tokenOutWaiting = false;
                }
            }, 3000);
        }
    }

    /**
     * Same logic for ResponseModelTime callbacks, using the same shared flag.
     */
    private static void checkCommonErrorCode(final Context context, String errCode, ApiBase.ResponseModelTime response) {
        if ("A00004".equals(errCode) || "A00008".equals(errCode) || "A00009".equals(errCode)) {
            if (tokenOutWaiting) return;

            tokenOutWaiting = true;
            response.onFailure("", "");
            FrameworkLibManager.getLibListener().tokenOut(context, "登录状态已过期，请重新登录");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tokenOutWaiting = false;
                }
            }, 3000);
        }
    }




}
