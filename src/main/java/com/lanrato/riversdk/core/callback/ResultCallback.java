/*
 * Callback with three outcomes, each with a code: success with a typed body, and failure or error
 * with a message.
 */
package com.lanrato.riversdk.core.callback;

public interface ResultCallback<T> {

    void onSuccess(int code, T body);

    void onFailure(int errorCode, String errorMsg);

    void onError(int errorCode, String errorMsg);
}
