package com.lanrato.riversdk.gm99.utils;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.lanrato.riversdk.TestSupport;
import com.lanrato.riversdk.gm99.login.dao.GM99LoginDao;
import com.lanrato.riversdk.stubs.portal.PortalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GM99SDKManagerTest {

    private PortalServer portal;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        portal = TestSupport.startPortal();
        TestSupport.configureHostApp("1001");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        portal.stop();
    }

    @Test
    public void zaStateOneShowsThePrivacyDialog() throws Exception {
        GM99SDKManager.getZAState(activity);
        TestSupport.await(() -> GM99LoginDao.getInstance().isShowPrivacy(activity));
        assertFalse(portal.getRequests("/config_info").get(0).params.get("game_id").isEmpty());
    }

    @Test
    public void failedRequestHidesThePrivacyDialog() throws Exception {
        GM99LoginDao.getInstance().setIsShowPrivacy(activity, true);
        portal.stop();
        GM99SDKManager.getZAState(activity);
        TestSupport.await(() -> !GM99LoginDao.getInstance().isShowPrivacy(activity));
    }
}
