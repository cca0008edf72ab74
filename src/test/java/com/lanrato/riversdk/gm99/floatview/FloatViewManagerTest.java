/*
 * Runs FloatViewManager against the local portal with player1 signed in, product 1001 and a role
 * set. The floating view is found among the windows of the application's WindowManager by its
 * overlay window type. With overlay permission, the root's first child is the radial menu and its
 * second is the logo. The test opens the menu, checks each icon lies in its own sector, taps the
 * first sector, and checks that a signed-out player gets no window. Without permission, a dialog's
 * confirm button opens the system overlay-permission screen.
 */
package com.lanrato.riversdk.gm99.floatview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.lanrato.riversdk.TestSupport;
import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.core.model.RoleData;
import com.lanrato.riversdk.gm99.floatview.view.FloatView;
import com.lanrato.riversdk.gm99.floatview.view.MenuItemView;
import com.lanrato.riversdk.gm99.login.dao.GM99LoginDao;
import com.lanrato.riversdk.stubs.portal.PortalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class FloatViewManagerTest {

    private PortalServer portal;
    private Activity activity;
    /**
     * The shared singleton instance, so tearDown must destroy it and sign the player out.
     */
    private final FloatViewManager manager = FloatViewManager.getInstance();

    @Before
    public void setUp() throws Exception {
        portal = TestSupport.startPortal();
        TestSupport.configureHostApp("1001");
        TestSupport.signIn("player1");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager.init(activity);
        manager.setRoleData(new RoleData("r1", "Hero", "10", "s1"));
    }

    @After
    public void tearDown() {
        manager.destroy();
        TestSupport.signIn(null);
        portal.stop();
    }

    /**
     * Returns the first overlay-type window view, or null when none has been added.
     */
    private ViewGroup floatRoot() {
        WindowManager wm = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (((WindowManager.LayoutParams) v.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                return (ViewGroup) v;
            }
        }
        return null;
    }

    @Test
    public void signedInShowsOneMenuItemPerFunctionAndATapReachesItsItem() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        manager.getFunctionList(activity);
        // getFunctionList works asynchronously, so the test waits for the window to appear.
        TestSupport.await(() -> floatRoot() != null);
        ViewGroup menu = (ViewGroup) floatRoot().getChildAt(0);
        ViewGroup logo = (ViewGroup) floatRoot().getChildAt(1);
        // The logo's second child is its red point, shown because at least one function carries
        // one.
        View logoRedPoint = logo.getChildAt(1);
        assertEquals(View.VISIBLE, logoRedPoint.getVisibility());

        logo.performClick();
        // The menu holds one item per function that getFunctionList cached through GM99LoginDao.
        int count = GM99LoginDao.getInstance().getFloatViewFunInfo(activity).getFunction_lists().size();
        assertEquals(count, menu.getChildCount());
        // Menu radius in pixels; for instance 100 dp at density 2 would give 200 px.
        float r = FloatView.MENU_RADIUS_DP * activity.getResources().getDisplayMetrics().density;
        assertEachIconLiesInItsOwnSector(menu, r);
        // a touch in the middle of the first sector (Member, the item with the red point)
        MenuItemView first = (MenuItemView) menu.getChildAt(0);
        double angle = Math.toRadians(first.getStartAngle() + first.getSweepAngle() / 2);
        // The touch lands at two thirds of the radius along the sector's middle angle, measured
        // from the menu centre (r, r). For a sector starting at 0 with sweep 72 that is 36
        // degrees, so x = r + 2r/3·cos 36°.
        float x = r + (float) (r * 2 / 3 * Math.cos(angle)), y = r + (float) (r * 2 / 3 * Math.sin(angle));
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // DOWN followed by UP at the same point makes a tap.
            menu.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
        assertEquals(View.GONE, menu.getVisibility());
        // Tapping the item hides the menu and also clears the logo's red point.
        assertEquals(View.GONE, logoRedPoint.getVisibility());

        manager.destroy();
        TestSupport.signIn(null);
        // After signing out, a fresh init and show must add no overlay window once posted work has
        // run.
        manager.init(activity);
        manager.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(floatRoot());
    }

    /**
     * Takes each icon's centre relative to the menu centre: content offset plus icon offset plus
     * half the width, minus r. It then requires a distance between r/3 and r and an angle within
     * the item's sweep.
     */
    private void assertEachIconLiesInItsOwnSector(ViewGroup menu, float r) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < menu.getChildCount(); i++) {
            MenuItemView item = (MenuItemView) menu.getChildAt(i);
            View icon = item.findViewById(ResourceUtils.getResourceId(activity, "iv_icon"));
            View name = item.findViewById(ResourceUtils.getResourceId(activity, "tv_name"));
            View redPoint = item.findViewWithTag(MenuItemView.RED_POINT);
            View content = (View) icon.getParent();
            float x = content.getLeft() + icon.getLeft() + icon.getWidth() / 2f - r;
            float y = content.getTop() + icon.getTop() + icon.getHeight() / 2f - r;
            double distance = Math.hypot(x, y);
            // Two modulo steps bring the angle into 0 to 360. With atan2 giving -30 and a start of
            // 300, (-330 % 360 + 360) % 360 = 30.
            double offset = ((Math.toDegrees(Math.atan2(y, x)) - item.getStartAngle()) % 360 + 360) % 360;
            String what = item.getMenuFunctionInfo().getFUNCTION_NAME();
            assertTrue(what + " at " + distance, icon.getWidth() > 0 && distance > r / 3 && distance < r);
            assertTrue(what + " at " + offset + " degrees", offset < item.getSweepAngle());
            assertTrue(what, name.getTop() >= icon.getBottom());
            // A red point is VISIBLE only when HAS_RED_POINT is "1"; otherwise it is INVISIBLE,
            // not GONE.
            assertEquals(what, "1".equals(item.getMenuFunctionInfo().getHAS_RED_POINT()) ? View.VISIBLE : View.INVISIBLE,
                    redPoint.getVisibility());
        }
    }

    @Test
    public void withoutPermissionShowAsksAndConfirmOpensThePermissionScreen() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        manager.getFunctionList(activity);
        TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Confirming the dialog must start the system screen for overlay permission.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                shadowOf(activity.getApplication()).getNextStartedActivity().getAction());
        assertNull(floatRoot());
    }
}
