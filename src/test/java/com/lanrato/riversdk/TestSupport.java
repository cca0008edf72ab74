package com.lanrato.riversdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.lanrato.riversdk.core.model.SDKInformation;
import com.lanrato.riversdk.core.model.UserInformation;
import com.lanrato.riversdk.core.net.DoRequestUtil;
import com.lanrato.riversdk.stubs.portal.PortalServer;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * Shared set-up: the portal stand-in, the host app's meta-data, a signed-in player, and waiting
 * for work that ends on other threads.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the portal stand-in and points the SDK's requests at it. */
    public static PortalServer startPortal() throws Exception {
        PortalServer portal = PortalServer.start();
        System.setProperty(DoRequestUtil.PORTAL_HOST_PROPERTY, portal.getBaseUrl());
        return portal;
    }

    /** Gives the host app the meta-data that a game's manifest carries and loads it into SDKInformation. */
    public static void configureHostApp(String productId) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString("PRODUCTID", productId);
        metaData.putString("GAMECODE", "demo");
        metaData.putString("PASSPORTKEY", "passport-key");
        metaData.putString("PTCODE", "pt");
        metaData.putString("FACEBOOK_APP_ID", "fb-app");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
        SDKInformation.getInstance().init(app);
    }

    /** Signs a player in, or out with null. */
    public static void signIn(String account) {
        UserInformation user = UserInformation.getInstance();
        user.setLoginStatus(account != null);
        user.setLoginAccount(account);
        user.setUserId(account == null ? null : "uid-" + account);
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("condition not met in time", condition.call());
    }
}
