/*
 * Checks FloatViewPresenter.getFunsList against the local portal. With product 1001 configured,
 * onSuccess gets code 1 and the function list, which GM99LoginDao also caches. With the product id
 * missing, the portal's refusal reaches onFailure with its code and message. Each outcome is
 * flattened to a string so one assertion compares the exact sequence.
 */
package com.lanrato.riversdk.gm99.floatview.presenter;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.lanrato.riversdk.TestSupport;
import com.lanrato.riversdk.core.callback.ResultCallback;
import com.lanrato.riversdk.core.model.SDKInformation;
import com.lanrato.riversdk.gm99.floatview.model.FunctionInfo;
import com.lanrato.riversdk.gm99.login.dao.GM99LoginDao;
import com.lanrato.riversdk.stubs.portal.PortalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class FloatViewPresenterFunsListTest {

    private PortalServer portal;
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> results = new CopyOnWriteArrayList<String>();
    private final ResultCallback<FunctionInfo> callback = new ResultCallback<FunctionInfo>() {
        public void onSuccess(int code, FunctionInfo info) {
            results.add(code + ":" + info.getFunction_lists().size());
        }

        public void onFailure(int code, String msg) {
            results.add(code + " " + msg);
        }

        public void onError(int code, String msg) {
            results.add("error " + code);
        }
    };

    @Before
    public void setUp() throws Exception {
        portal = TestSupport.startPortal();
    }

    @After
    public void tearDown() {
        portal.stop();
    }

    @Test
    public void keepsFiveFunctionsAndCachesThem() throws Exception {
        TestSupport.configureHostApp("1001");
        new FloatViewPresenter().getFunsList(context, callback);
        // Exactly one callback is expected per request.
        TestSupport.await(() -> results.size() == 1);
        FunctionInfo cached = GM99LoginDao.getInstance().getFloatViewFunInfo(context);
        // "[1:5]5105" means code 1 with five functions, five in the cache, and the fifth cached
        // function's config id is 105.
        assertEquals("[1:5]5105", results.toString() + cached.getFunction_lists().size()
                + cached.getFunction_lists().get(4).getFUNCTION_CONFIG_ID());
    }

    @Test
    public void portalRefusalReachesOnFailure() throws Exception {
        SDKInformation.getInstance().init(context); // no PRODUCTID
        new FloatViewPresenter().getFunsList(context, callback);
        TestSupport.await(() -> results.size() == 1);
        // The portal's code 1001 and message arrive through onFailure, not onError.
        assertEquals("[1001 game_id is required]", results.toString());
    }
}
