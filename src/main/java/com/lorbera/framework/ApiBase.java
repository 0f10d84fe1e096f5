/*
 * Declares the callbacks that requests report to. Each has onSuccess, which carries the data as
 * type T, and onFailure, which carries a code and a message. init does nothing.
 */
package com.lorbera.framework;

import android.content.Context;

/**
 * Holds the request callbacks. ApiBase3 does the transport and reads the first type argument of
 * the callback's first generic interface, so these must stay parameterized interfaces.
 */
public class ApiBase {

    /**
     * Nothing here needs the context; ApiBase3.init keeps the one requests use.
     */
    public static void init(Context context) {
    }

    public interface ResponseModel<T> {
        void onSuccess(T data);

        void onFailure(String code, String msg);
    }

    /**
     * Like ResponseModel, plus the response's top-level "timestamp" on success.
     */
    public interface ResponseModelTime<T> {
        void onSuccess(long timestamp, T data);

        void onFailure(String code, String msg);
    }
}
