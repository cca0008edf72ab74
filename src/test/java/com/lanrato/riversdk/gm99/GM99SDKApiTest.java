/*
 * Checks that initialising the gm99 channel API resupplies a purchase left on the device. A
 * purchase aimed at the store's send-goods URL is saved first, then init runs. The test then waits
 * until no saved purchase remains and checks that the portal received order-1 on
 * /google_play/callback.
 */
package com.lanrato.riversdk.gm99;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.lanrato.riversdk.TestSupport;
import com.lanrato.riversdk.core.model.RequestEntity;
import com.lanrato.riversdk.core.resupply.model.ResupplyPurchaseInfo;
import com.lanrato.riversdk.core.resupply.util.PurchaseFileUtils;
import com.lanrato.riversdk.core.route.RiverSDKTransfer;
import com.lanrato.riversdk.gm99.constant.GM99URLConstant;
import com.lanrato.riversdk.gm99.floatview.FloatViewManager;
import com.lanrato.riversdk.stubs.portal.PortalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GM99SDKApiTest {

    private PortalServer portal;

    @After
    public void tearDown() {
        // FloatViewManager is a singleton, so it is torn down after each test.
        FloatViewManager.getInstance().destroy();
        portal.stop();
    }

    @Test
    public void initResuppliesAPurchaseSavedOnTheDevice() throws Exception {
        portal = TestSupport.startPortal();
        TestSupport.configureHostApp("1001");
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RequestEntity entity = new RequestEntity();
        entity.put("order_id", "order-1");
        PurchaseFileUtils.saveDataInFile(activity,
                new ResupplyPurchaseInfo(GM99URLConstant.MSTORE_HOST + GM99URLConstant.SEND_GOODS, entity));
        // The saved purchase must be on disk before init looks for it.
        TestSupport.await(() -> PurchaseFileUtils.getAllPurchaseInfo(activity).size() == 1);

        RiverSDKTransfer.getRiverSDKApi("gm99").init(activity);

        TestSupport.await(() -> PurchaseFileUtils.getAllPurchaseInfo(activity).isEmpty());
        assertEquals("order-1", portal.getRequests("/google_play/callback").get(0).params.get("order_id"));
    }
}
