/*
 * Checks DoRequestUtil.doPostRequest against the local portal server by sending four paths in
 * turn. After each send the test waits for that request's callback before sending the next, so the
 * recorded results stay in path order. It then checks how the portal received the two ps.gif
 * requests.
 */
package com.lanrato.riversdk.core.net;

import static org.junit.Assert.assertEquals;

import com.lanrato.riversdk.TestSupport;
import com.lanrato.riversdk.core.callback.NetCallback;
import com.lanrato.riversdk.core.model.RequestEntity;
import com.lanrato.riversdk.stubs.portal.PortalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class DoRequestUtilTest {

    private PortalServer portal;
    private final List<String> results = new CopyOnWriteArrayList<String>();
    /**
     * The instance is built on the test thread, so a callback that runs on it gets the "ui "
     * prefix.
     */
    private final Thread testThread = Thread.currentThread();
    private final NetCallback<JSONObject> callback = new NetCallback<JSONObject>() {
        public void callbackSuccess(JSONObject result) {
            results.add((Thread.currentThread() == testThread ? "ui " : "") + "ok " + result.optInt("result"));
        }

        public void callbackError(String error) {
            results.add("error");
        }
    };

    @After
    public void tearDown() {
        portal.stop();
    }

    @Test
    public void sendsFormOrQueryAndReportsFailures() throws Exception {
        portal = TestSupport.startPortal();
        RequestEntity entity = new RequestEntity();
        entity.put("k", "a b");
        String[] paths = {"ps.gif", "ps.gif?q=1", "missing", "pages/p"};
        for (int i = 0; i < paths.length; i++) {
            // Only the first request passes true. The portal records that one as POST and the
            // second as GET, with k sent next to the existing q=1 query. No activity is passed,
            // and the expected results carry no "ui " prefix.
            DoRequestUtil.getInstance().doPostRequest(null, "https://x.example/" + paths[i], entity, i == 0, callback);
            int n = i + 1;
            // n is copied into a fresh local because the lambda needs an effectively final value.
            TestSupport.await(() -> results.size() == n);
        }
        // Both the unknown path and pages/p end in callbackError.
        assertEquals("[ok 1, ok 1, error, error]", results.toString());
        List<PortalServer.Request> sent = portal.getRequests("/ps.gif");
        // The space in "a b" arrives intact both in the form body and in the query string.
        assertEquals("POST a b, GET a b 1", sent.get(0).method + " " + sent.get(0).params.get("k") + ", "
                + sent.get(1).method + " " + sent.get(1).params.get("k") + " " + sent.get(1).params.get("q"));
    }
}
