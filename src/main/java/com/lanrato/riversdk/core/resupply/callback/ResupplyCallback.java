/*
 * Reports one resupply attempt as either a typed result or a failure message.
 */
package com.lanrato.riversdk.core.resupply.callback;

public interface ResupplyCallback<T> {

    void onResupplySuccess(T result);

    void onResupplyFailure(String failureMsg);
}
