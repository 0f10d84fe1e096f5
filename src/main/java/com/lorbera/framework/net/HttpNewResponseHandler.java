/*
 * Callback for a raw-string HTTP request: one method gets the body, the other an error text.
 */
package com.lorbera.framework.net;

/**
 * Result of an HttpNewComponent request: the body on success, else "-1", "-100" or the HTTP
 * status as text.
 */
public interface HttpNewResponseHandler {
    void onSuccess(String rs);

    void onFailure(String errMsg);
}
