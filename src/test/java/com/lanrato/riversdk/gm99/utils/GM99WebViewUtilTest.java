package com.lanrato.riversdk.gm99.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.lanrato.riversdk.TestSupport;
import com.lanrato.riversdk.core.model.RoleData;
import com.lanrato.riversdk.core.webveiew.WebViewActivity;
import com.lanrato.riversdk.core.webveiew.utils.WebViewUtil.WebType;
import com.lanrato.riversdk.gm99.purchase.dao.GM99PurchaseDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GM99WebViewUtilTest {

    @After
    public void tearDown() {
        TestSupport.signIn(null);
    }

    @Test
    public void floatMenuOpensTheLoginPageForwardingToTheMenuLink() {
        TestSupport.configureHostApp("1001");
        TestSupport.signIn("player1");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://menu.example/page");
        bundle.putString("roleId", "r7");
        bundle.putString("roleName", "Hero");
        bundle.putString("serverId", "s2");

        GM99WebViewUtil.openWebView(activity, WebType.FLOATVIEW_MENU, bundle);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        Uri page = Uri.parse(started.getStringExtra(WebViewActivity.URL));
        assertEquals("https://passport.portal.example/login/dirLogin", page.buildUpon().clearQuery().toString());
        assertEquals("player1", page.getQueryParameter("loginName"));
        Uri forward = Uri.parse(page.getQueryParameter("forward"));
        assertEquals("/page", forward.getPath());
        assertEquals("r7", forward.getQueryParameter("role_id"));
        assertEquals("Hero", forward.getQueryParameter("roleName"));

        GM99WebViewUtil.openBrowser(activity, bundle);
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("r7", Uri.parse(started.getData().getQueryParameter("forward")).getQueryParameter("role_id"));

        // 充值页取最近一次购买的角色；没有页面的类型什么也不打开
        GM99PurchaseDao.getInstance().setRoleData(activity, new RoleData("r8", "Mage", "3", "s5"));
        GM99WebViewUtil.openWebView(activity, WebType.RECHARGE, null);
        page = Uri.parse(shadowOf(activity).getNextStartedActivity().getStringExtra(WebViewActivity.URL));
        assertEquals("r8", page.getQueryParameter("roleId"));
        assertEquals("s5", page.getQueryParameter("serverId"));
        // 客服聊天页走加密连接
        for (WebType chat : new WebType[]{WebType.CHATVIP, WebType.AUTOCHAT}) {
            GM99WebViewUtil.openWebView(activity, chat, null);
            page = Uri.parse(shadowOf(activity).getNextStartedActivity().getStringExtra(WebViewActivity.URL));
            assertEquals("https://mchatkf.portal.example/v2/", page.buildUpon().clearQuery().toString());
            assertEquals("player1", page.getQueryParameter("loginAccount"));
        }
        GM99WebViewUtil.openWebView(activity, WebType.CUSTOM, bundle);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
