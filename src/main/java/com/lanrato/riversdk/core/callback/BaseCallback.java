/*
 * Told when an SDK view is shown and when it is dismissed; SDKCallbackInstance keeps one for each
 * type.
 */
package com.lanrato.riversdk.core.callback;

public interface BaseCallback {

    void onViewShow();

    void onViewDismiss();
}
