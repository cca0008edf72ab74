/*
 * Exercises FloatViewPresenter.onClick on menu items that setUp fetches from the local portal,
 * with player1 signed in, product 1001 configured and a role set on FloatViewManager. click()
 * finds an item by name and returns onClick's result. params() decodes the JSON "params" field of
 * the first /river_sdk/execute request with a matching action, or returns null while none has
 * arrived. One test covers a web-view item with a red point; the other covers the Facebook share
 * and friends items.
 */
package com.lanrato.riversdk.gm99.floatview.presenter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.lanrato.riversdk.TestSupport;
import com.lanrato.riversdk.common.encrypt.MD5Util;
import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.core.callback.ResultCallback;
import com.lanrato.riversdk.core.callback.SDKCallbackInstance;
import com.lanrato.riversdk.core.facebook.social.FacebookSocialActivity;
import com.lanrato.riversdk.core.model.RoleData;
import com.lanrato.riversdk.core.webveiew.WebViewActivity;
import com.lanrato.riversdk.gm99.floatview.FloatViewManager;
import com.lanrato.riversdk.gm99.floatview.model.FunctionInfo;
import com.lanrato.riversdk.gm99.floatview.model.MenuFunctionInfo;
import com.lanrato.riversdk.gm99.login.dao.GM99LoginDao;
import com.lanrato.riversdk.stubs.portal.PortalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FloatViewPresenterTest {

    private PortalServer portal;
    private Activity activity;
    private final FloatViewPresenter presenter = new FloatViewPresenter();
    private FunctionInfo info;
    private final RoleData role = new RoleData("r1", "Hero", "10", "s1");

    @Before
    public void setUp() throws Exception {
        portal = TestSupport.startPortal();
        TestSupport.configureHostApp("1001");
        TestSupport.signIn("player1");
        FloatViewManager.getInstance().setRoleData(role);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        presenter.getFunsList(activity, new ResultCallback<FunctionInfo>() {
            public void onSuccess(int code, FunctionInfo body) { info = body; }
            public void onFailure(int code, String msg) { }
            public void onError(int code, String msg) { }
        });
        // Every test starts only after the function list has arrived.
        TestSupport.await(() -> info != null);
    }

    @After
    public void tearDown() {
        // Role, WEBVIEW callback and sign-in live in shared singletons, so each is reset.
        FloatViewManager.getInstance().setRoleData(null);
        SDKCallbackInstance.getInstance().setCallback(SDKCallbackInstance.SDKCallbackType.WEBVIEW, null);
        TestSupport.signIn(null);
        portal.stop();
    }

    private boolean click(String name) {
        for (MenuFunctionInfo item : info.getFunction_lists()) {
            if (name.equals(item.getFUNCTION_NAME())) {
                return presenter.onClick(activity, info, item);
            }
        }
        // An unknown item name fails the test, with the name as the message.
        throw new AssertionError(name);
    }

    private JSONObject params(String action) throws Exception {
        for (PortalServer.Request r : portal.getRequests("/river_sdk/execute")) {
            if (action.equals(r.params.get("action"))) return new JSONObject(r.params.get("params"));
        }
        return null;
    }

    @Test
    public void webviewItemWithRedPointOpensAndClearsThePointButNotWithoutRole() throws Exception {
        FloatViewManager.getInstance().setRoleData(null);
        // Without a role the click is refused with a toast, and the red point stays.
        assertFalse(click("Member"));
        assertEquals(activity.getString(ResourceUtils.getStringId(activity, "a1_toast_choose_role_info")),
                ShadowToast.getTextOfLatestToast());
        assertTrue(presenter.getLogoRedPointState(info));

        FloatViewManager.getInstance().setRoleData(role);
        assertTrue(click("Member"));
        // With a role the item opens WebViewActivity.
        assertEquals(WebViewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        TestSupport.await(() -> params("clear_red_point") != null);
        // Clearing the point reports the item's config id, 101, to the portal.
        assertEquals("101", params("clear_red_point").getString("config_id"));
        // The state is read from the cache in GM99LoginDao, not from the list held here.
        assertFalse(presenter.getLogoRedPointState(GM99LoginDao.getInstance().getFloatViewFunInfo(activity)));
    }

    @Test
    public void fbItemsShareThenAskTheRewardAndOpenTheSignedSocialPage() throws Exception {
        click("Share");
        // Share asks first; confirming sends fb_share with the current role's id.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.await(() -> params("fb_share") != null);
        assertEquals("r1", params("fb_share").getString("role_id"));

        click("Friends");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FacebookSocialActivity.class.getName(), intent.getComponent().getClassName());
        // The social activity is started from the intent the presenter sent, and its page is the
        // first child of fl_content.
        Activity social = Robolectric.buildActivity(FacebookSocialActivity.class, intent).setup().get();
        ViewGroup content = social.findViewById(ResourceUtils.getResourceId(social, "fl_content"));
        String url = shadowOf((android.webkit.WebView) content.getChildAt(0)).getLastLoadedUrl();
        // appId comes from the FACEBOOK_APP_ID meta-data, and the sign is the MD5 of appId,
        // roleId, roleName and serverId joined, followed by a fixed key. startsWith leaves room
        // for further parameters after sign.
        assertTrue(url, url.startsWith("https://social.example/?appId=fb-app&roleId=r1&roleName=Hero&serverId=s1&sign="
                + MD5Util.getMd5("fb-appr1Heros1YOUR_SECRET_KEY")));
    }
}
