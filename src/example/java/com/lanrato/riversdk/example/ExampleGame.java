/*
 * Drives one run of a game that embeds the SDK under Robolectric. It points the SDK's requests at
 * a portal server, writes the manifest meta-data the SDK reads, and starts GameActivity, whose
 * onCreate fills the UserInformation singleton and the role data before calling the channel API's
 * init. The test then idles the main looper until a view appears in the window manager. It prints
 * the float-view function list, taps the logo and then the first menu item, and reports which
 * activity that tap started. The property and the meta-data are set before setup(), which runs
 * onCreate and so mApi.init.
 */
package com.lanrato.riversdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.lanrato.riversdk.core.api.RiverSDKBaseApi;
import com.lanrato.riversdk.core.model.RoleData;
import com.lanrato.riversdk.core.model.UserInformation;
import com.lanrato.riversdk.core.net.DoRequestUtil;
import com.lanrato.riversdk.core.route.RiverSDKTransfer;
import com.lanrato.riversdk.core.webveiew.WebViewActivity;
import com.lanrato.riversdk.gm99.floatview.FloatViewManager;
import com.lanrato.riversdk.gm99.floatview.model.FunctionInfo;
import com.lanrato.riversdk.gm99.floatview.model.MenuFunctionInfo;
import com.lanrato.riversdk.gm99.floatview.view.MenuItemView;
import com.lanrato.riversdk.gm99.login.dao.GM99LoginDao;
import com.lanrato.riversdk.stubs.portal.PortalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * A small game that embeds the SDK, run with `mvn -B test -Pexample`. Robolectric is the Android host
 * and the portal stand-in serves the SDK's requests. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    /** The game's activity: it gets the channel's API, signs its player in and hands on its lifecycle. */
    public static class GameActivity extends Activity {
        /**
         * Resolved in onCreate. Every lifecycle override below forwards to it, so it must be set
         * before onResume runs.
         */
        private RiverSDKBaseApi mApi;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Looked up by the channel key "gm99".
            mApi = RiverSDKTransfer.getRiverSDKApi("gm99");

            // The game's sign-in service, which this SDK does not hold, has signed the player in.
            UserInformation user = UserInformation.getInstance();
            // Login state goes into the shared singleton before init, so the SDK starts with a
            // signed-in player.
            user.setLoginStatus(true);
            user.setLoginAccount("player1");
            user.setUserId("10001");
            user.setServerId("s1");
            user.setAppLanguage("en");
            // Role data is set on the float-view manager itself; the role fields of
            // UserInformation stay empty.
            FloatViewManager.getInstance().setRoleData(new RoleData("r1", "Hero", "12", "s1"));

            // init comes last in onCreate, after the user and the role are in place.
            mApi.init(this);
        }

        @Override
        protected void onResume() {
            super.onResume();
            // Each lifecycle callback calls super first, then hands the same activity to the API.
            mApi.onResume(this);
        }

        @Override
        protected void onStop() {
            super.onStop();
            mApi.onStop(this);
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            mApi.onDestroy(this);
        }
    }

    @Test
    public void play() throws Exception {
        PortalServer portal = PortalServer.start();
        // The server's base URL goes into DoRequestUtil.PORTAL_HOST_PROPERTY before the activity
        // is built.
        System.setProperty(DoRequestUtil.PORTAL_HOST_PROPERTY, portal.getBaseUrl());
        System.out.println("Portal stand-in at " + portal.getBaseUrl());

        // The game's manifest meta-data, and the player's leave to draw over other apps.
        Application app = RuntimeEnvironment.getApplication();
        // These five keys match SDKInformation.CONFIG_KEYS, so each config entry gets a value
        // instead of null.
        Bundle metaData = new Bundle();
        metaData.putString("PRODUCTID", "1001");
        metaData.putString("GAMECODE", "demo");
        metaData.putString("PASSPORTKEY", "passport-key");
        metaData.putString("PTCODE", "pt");
        metaData.putString("FACEBOOK_APP_ID", "fb-app");
        // Written into the shadow package manager's own PackageInfo, so getApplicationInfo(...,
        // GET_META_DATA) in SDKInformation.init returns this bundle.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
        // Makes Settings.canDrawOverlays return true, so SDKWindowManager.hasPermission returns
        // true.
        ShadowSettings.setCanDrawOverlays(true);

        // setup() runs create, start, postCreate, resume and visible in order, so init and
        // onResume both run here.
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        List<View> windows = windowViews(windowManager);
        // Polls at most 500 times, idling the main looper and sleeping 20 ms each time (about 10
        // seconds in all), until the shadow window manager reports a view.
        for (int i = 0; i < 500 && windows.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            windows = windowViews(windowManager);
        }
        if (windows.isEmpty()) {
            throw new AssertionError("The float view did not show");
        }

        // Fetched after the window appears, then printed with each item's name, type, open flag
        // and red-point flag.
        FunctionInfo functionInfo = GM99LoginDao.getInstance().getFloatViewFunInfo(app);
        System.out.println("Function list (" + functionInfo.getFunction_lists().size() + " items):");
        for (MenuFunctionInfo info : functionInfo.getFunction_lists()) {
            System.out.println("  " + info.getFUNCTION_NAME() + " [" + info.getFUNCTION_TYPE() + ", "
                    + info.getFUNCTION_OPEN() + ", red point " + info.getHAS_RED_POINT() + "]");
        }

        // The player taps the logo, then the first menu item.
        ViewGroup floatView = (ViewGroup) windows.get(0);
        // Index childCount - 1 is the last child. The menu search below runs only after this
        // click.
        floatView.getChildAt(floatView.getChildCount() - 1).performClick();
        List<MenuItemView> items = new ArrayList<MenuItemView>();
        // Collects every MenuItemView under the float view, depth first, in child order.
        findMenuItems(floatView, items);
        System.out.println("The float view shows, with " + items.size() + " menu items");

        // Throws IndexOutOfBoundsException if the search found no menu items.
        items.get(0).performClick();
        // The intent that the click started through the game activity; the next line reads its
        // component and its WebViewActivity.URL extra.
        Intent opened = shadowOf(game.get()).getNextStartedActivity();
        System.out.println("Tapping " + items.get(0).getMenuFunctionInfo().getFUNCTION_NAME() + " opened "
                + opened.getComponent().getShortClassName() + " at " + opened.getStringExtra(WebViewActivity.URL));

        // Runs the rest of the lifecycle, so onStop and onDestroy reach the API before the server
        // stops.
        game.pause().stop().destroy();
        portal.stop();
    }

    /**
     * Returns the views that the Robolectric shadow recorded as added to this window manager.
     */
    private static List<View> windowViews(WindowManager windowManager) {
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
    }

    /**
     * Recurses into ViewGroups but not into the children of a MenuItemView, so nested items are
     * never added twice.
     */
    private static void findMenuItems(View view, List<MenuItemView> items) {
        if (view instanceof MenuItemView) {
            items.add((MenuItemView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findMenuItems(((ViewGroup) view).getChildAt(i), items);
            }
        }
    }
}
