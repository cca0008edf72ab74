/*
 * Checks that RiverSDKTransfer maps the "gm99" key to the GM99 API and application types, and that
 * an unknown key throws a RuntimeException whose message names the key.
 */
package com.lanrato.riversdk.core.route;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanrato.riversdk.gm99.GM99Application;
import com.lanrato.riversdk.gm99.GM99SDKApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RiverSDKTransferTest {

    @Test
    public void gm99KeyCreatesTheChannelApiAndApplication() {
        assertTrue(RiverSDKTransfer.getRiverSDKApi("gm99") instanceof GM99SDKApi);
        assertTrue(RiverSDKTransfer.getRiverSDKApplication("gm99") instanceof GM99Application);
    }

    @Test
    public void unknownKeyThrowsWithTheKeyInItsMessage() {
        try {
            RiverSDKTransfer.getRiverSDKApi("nochannel");
            // Reaching fail() means no exception was thrown for the unknown key.
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().contains("nochannel"));
        }
    }
}
