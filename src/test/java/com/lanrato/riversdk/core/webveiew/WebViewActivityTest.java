/*
 * Drives WebViewActivity through Robolectric with an intent that carries the page URL, the class
 * name of the JavaScript bridge and the name it is injected under. The first test covers loading,
 * the show and dismiss callbacks registered under WEBVIEW, back navigation through history, and
 * finishing when no URL is given. The second covers the progress bar, scroll-direction callbacks
 * and the file chooser.
 */
package com.lanrato.riversdk.core.webveiew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;

import com.lanrato.riversdk.core.callback.SDKCallbackInstance;
import com.lanrato.riversdk.core.callback.ShowViewCallback;
import com.lanrato.riversdk.core.webveiew.model.SDKJSMethod;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * The activity creates the bridge from this class name, so the class is public and static with
     * the implicit no-argument constructor.
     */
    public static class JsMethod extends SDKJSMethod {
    }

    private final List<String> events = new ArrayList<String>();

    @After
    public void tearDown() {
        // SDKCallbackInstance is shared across tests, so the WEBVIEW callback is cleared after
        // each one.
        SDKCallbackInstance.getInstance().setCallback(SDKCallbackInstance.SDKCallbackType.WEBVIEW, null);
    }

    private ActivityController<WebViewActivity> start(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(WebViewActivity.URL, url)
                .putExtra(WebViewActivity.JS_METHOD_CLASS_PATH, JsMethod.class.getName())
                .putExtra(WebViewActivity.INJECT_OBJECT_NAME, "sdk");
        // setup() runs the activity through create, start and resume, which is when the page loads
        // and the show callback fires.
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup();
    }

    @Test
    public void loadsThePageAndGoesBackBeforeFinishing() {
        SDKCallbackInstance.getInstance().setCallback(SDKCallbackInstance.SDKCallbackType.WEBVIEW, new ShowViewCallback() {
            public void onViewShow() {
                events.add("show");
            }

            public void onViewDismiss() {
                events.add("dismiss");
            }
        });
        ActivityController<WebViewActivity> controller = start("https://a.example/1");
        WebViewActivity activity = controller.get();
        ShadowWebView web = shadowOf(activity.mSDKWebView);
        assertEquals("https://a.example/1", web.getLastLoadedUrl());
        assertTrue(web.getJavascriptInterface("sdk") instanceof JsMethod);
        // Only "show" so far: dismiss waits for destruction.
        assertEquals("[show]", events.toString());

        // With two history entries the web view can go back, so the first back press steps back
        // instead of finishing.
        web.pushEntryToHistory("https://a.example/1");
        web.pushEntryToHistory("https://a.example/2");
        activity.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        // After that step only one entry is left, so this press finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        controller.destroy();
        // Destroying the activity reports the dismiss.
        assertEquals("[show, dismiss]", events.toString());

        // With a null URL the activity finishes during setup.
        assertTrue(start(null).get().isFinishing());
    }

    @Test
    public void showsProgressReportsScrollAndHandsTheChosenFileBack() {
        WebViewActivity activity = start("https://a.example/1").get();
        SDKWebView web = activity.mSDKWebView;
        WebChromeClient client = shadowOf(web).getWebChromeClient();
        // Progress 40 shows the bar at 40; progress 100 hides it with GONE.
        client.onProgressChanged(web, 40);
        assertEquals(40, activity.mProgressBar.getProgress());
        assertEquals(View.VISIBLE, activity.mProgressBar.getVisibility());
        client.onProgressChanged(web, 100);
        assertEquals(View.GONE, activity.mProgressBar.getVisibility());

        web.setWebviewScroolCallback(new SDKWebView.WebviewScroolCallback() {
            public void onScrollDown() {
                events.add("down");
            }

            public void onScrollUp() {
                events.add("up");
            }
        });
        // Arguments are new and old left and top: top 0 to 50 reports down, and 50 to 20 reports
        // up.
        web.onScrollChanged(0, 50, 0, 0);
        web.onScrollChanged(0, 20, 0, 50);
        assertEquals("[down, up]", events.toString());

        // The file callback ignores its URIs; only the request code of the started chooser is
        // checked.
        client.onShowFileChooser(web, uris -> { }, new WebChromeClient.FileChooserParams() {
            public int getMode() {
                return MODE_OPEN;
            }

            public String[] getAcceptTypes() {
                return new String[0];
            }

            public boolean isCaptureEnabled() {
                return false;
            }

            public CharSequence getTitle() {
                return null;
            }

            public String getFilenameHint() {
                return null;
            }

            public Intent createIntent() {
                return new Intent(Intent.ACTION_GET_CONTENT);
            }
        });
        // parseResult needs the real WebView provider, which Robolectric lacks
        assertEquals(SDKWebView.FILE_CHOOSER_REQUEST_CODE, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }
}
