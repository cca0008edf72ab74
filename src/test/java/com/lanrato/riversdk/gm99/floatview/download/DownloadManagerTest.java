/*
 * Checks DownloadManager.download against icons served by the local portal. Each run fetches the
 * logo icon and two function icons, the finish callback must fire exactly once, and
 * isDownloadSuccess then tells whether every icon was fetched.
 */
package com.lanrato.riversdk.gm99.floatview.download;

import static org.junit.Assert.*;

import com.lanrato.riversdk.TestSupport;
import com.lanrato.riversdk.gm99.floatview.model.FunctionInfo;
import com.lanrato.riversdk.stubs.portal.PortalServer;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    private PortalServer portal;

    @After
    public void tearDown() {
        portal.stop();
    }

    /** Downloads the sdk icon, member's and the given one; returns whether all succeeded. */
    private boolean download(String icon) throws Exception {
        String url = portal.getBaseUrl() + "/icons/";
        // Gson accepts the single quotes. The placeholders fill the sdk icon, member, and base
        // plus name; download("service") asks for /icons/service.png.
        FunctionInfo info = new Gson().fromJson(String.format("{'sdk_icon':'%ssdk_icon.png','function_lists':["
                + "{'FUNCTION_NAME':'a','FUNCTION_ICON':'%smember.png'},{'FUNCTION_NAME':'b','FUNCTION_ICON':'%s%s.png'}]}",
                url, url, url, icon), FunctionInfo.class);
        AtomicInteger finished = new AtomicInteger();
        DownloadManager.getInstance().download(RuntimeEnvironment.getApplication(), info, finished::incrementAndGet);
        TestSupport.await(() -> finished.get() == 1);
        // The pause gives a second finish callback time to arrive, which the following check would
        // catch.
        Thread.sleep(200);
        assertEquals(1, finished.get());
        // The result is read from the singleton after each run, so a failed run has to replace an
        // earlier success.
        return DownloadManager.getInstance().isDownloadSuccess();
    }

    @Test
    public void downloadsEveryIconAndReportsOnceWhetherAllSucceeded() throws Exception {
        portal = TestSupport.startPortal();
        assertTrue(download("service"));
        // No icon named "nothing" exists, so one failed icon turns the whole download into a
        // failure.
        assertFalse(download("nothing"));
    }
}
