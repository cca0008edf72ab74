/*
 * Runs ResupplyTask's PURCHASE path against the local portal. A purchase is saved through
 * PurchaseFileUtils into the cache directory, the task posts it, and the saved file is removed on
 * success or written back after repeated failure. The callback records data.send_goods on success
 * or "failure". sent() joins the method and retry parameter of every request the portal recorded
 * for a path.
 */
package com.lanrato.riversdk.core.resupply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.lanrato.riversdk.TestSupport;
import com.lanrato.riversdk.common.utils.FileUtil;
import com.lanrato.riversdk.core.model.RequestEntity;
import com.lanrato.riversdk.core.resupply.callback.ResupplyCallback;
import com.lanrato.riversdk.core.resupply.manager.QueueManager;
import com.lanrato.riversdk.core.resupply.manager.ThreadPoolManager;
import com.lanrato.riversdk.core.resupply.model.ResupplyPurchaseInfo;
import com.lanrato.riversdk.core.resupply.model.ResupplyTask;
import com.lanrato.riversdk.core.resupply.util.PurchaseFileUtils;
import com.lanrato.riversdk.stubs.portal.PortalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ResupplyTaskTest {

    private PortalServer portal;
    private Activity activity;
    private final List<String> results = new CopyOnWriteArrayList<String>();
    private final ResupplyCallback<JSONObject> callback = new ResupplyCallback<JSONObject>() {
        public void onResupplySuccess(JSONObject result) {
            results.add(result.optJSONObject("data").optString("send_goods"));
        }

        public void onResupplyFailure(String msg) {
            results.add("failure");
        }
    };

    @Before
    public void setUp() throws Exception {
        portal = TestSupport.startPortal();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        portal.stop();
    }

    @Test
    public void successDeletesTheSavedPurchase() throws Exception {
        // The order is marked paid on the portal before the task runs, and the success then
        // reports send_goods 1.
        portal.markPaid("o-1");
        ResupplyPurchaseInfo info = purchase("/google_play/callback");
        PurchaseFileUtils.saveDataInFile(activity, info);
        // The save is awaited so the file is known to exist before the task runs.
        TestSupport.await(() -> file(info).exists());
        execute(info);
        TestSupport.await(() -> !results.isEmpty());
        assertEquals("[1]", results.toString());
        // "POST1" is a single POST with retry=1: no further attempt follows a success.
        assertEquals("POST1", sent("/google_play/callback"));
        assertFalse(file(info).exists());
    }

    @Test
    public void threeFailuresSaveThePurchase() throws Exception {
        // Text that is not a purchase is written first under the file name of a purchase for
        // another path. The wait below for exactly one saved purchase has to hold with that text
        // in the directory.
        FileUtil.save2File(file(purchase("/x")).getPath(), "not a purchase");
        ResupplyPurchaseInfo info = purchase("/google_play_missing");
        execute(info);
        TestSupport.await(() -> PurchaseFileUtils.getAllPurchaseInfo(activity).size() == 1);
        // The extra pause gives any further callback or request time to appear, so the exact
        // counts below can catch duplicates.
        Thread.sleep(200);
        assertEquals("[failure]", results.toString());
        // Three POSTs with retry 1, 2 and 3, then no more.
        assertEquals("POST1POST2POST3", sent("/google_play_missing"));
        ResupplyPurchaseInfo got = PurchaseFileUtils.getAllPurchaseInfo(activity).get(0);
        // The saved copy keeps the URL and file name, its entity now holds retry=3 beside
        // order_id, and its retry count is 3.
        assertEquals(info.getUrl() + "{order_id=o-1, retry=3}3" + info.getFileName(),
                got.getUrl() + got.getPurchaseRequestEntity() + got.getRetryTime() + got.getFileName());
    }

    /**
     * Every purchase is for order o-1; the path after the portal base decides how the portal
     * answers.
     */
    private ResupplyPurchaseInfo purchase(String path) {
        RequestEntity entity = new RequestEntity();
        entity.put("order_id", "o-1");
        return new ResupplyPurchaseInfo(portal.getBaseUrl() + path, entity);
    }

    private void execute(ResupplyPurchaseInfo info) {
        // Fresh thread-pool and queue managers per run keep those two from carrying state between
        // tests.
        new ResupplyTask(ResupplyTask.PURCHASE, info).execute(activity, new ThreadPoolManager(), new QueueManager(), callback);
    }

    private File file(ResupplyPurchaseInfo info) {
        // Where PurchaseFileUtils stores a purchase: the FILE_PATH folder of the activity's cache
        // directory, under the purchase's own file name.
        return new File(FileUtil.getCacheDirectory(activity, PurchaseFileUtils.FILE_PATH), info.getFileName());
    }

    private String sent(String path) {
        String s = "";
        for (PortalServer.Request request : portal.getRequests(path)) {
            s += request.method + request.params.get("retry");
        }
        return s;
    }
}
