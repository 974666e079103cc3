/*
 * Checks that game records passed to MainActivity as JSON plus a numeric type, the enter-game call
 * and sharing reach the logged services with their values. Records with unknown types or
 * unparseable values are only logged elsewhere, while a record missing required keys, or text that
 * is not JSON, throws JSONException.
 */
package com.norlavex.oswd;

import com.norlavex.platform.components.AGPManager;
import com.norlavex.platform.interfaces.AGPShareProcessListenter;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    private Host host;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        host = new Host();
        main = host.startGranted();
    }

    @Test
    public void levelUpReachesIgawWithItsLevel() throws Exception {
        // Type 6 carries the role level and type 7 the VIP level, each logged with its value.
        main.SubmitExtraData("{\"roleLevel\":\"12\"}", 6);
        main.SubmitExtraData("{\"vipLevel\":\"3\"}", 7);
        assertTrue(Host.standIn().containsAll(Arrays.asList("IgawHelper: eventIgawRoleLevelUp 12", "IgawHelper: eventIgawVIPLevelUp 3")));
    }

    @Test
    public void facebookRecordsReachTheAppEventsWithTheirValues() throws Exception {
        main.SubmitExtraData("{\"contentType\":\"gems\",\"totalValue\":4.99,\"contentIdEx\":\"gem_100\"}", 901);
        // Type 904 logs its success flag 1 as true.
        main.SubmitExtraData("{\"contentIdEx\":\"intro\",\"success\":1}", 904);
        assertTrue(Host.standIn().contains("FacebookAppEventsCtrl: OnSpentCredits contentType=gems totalValue=4.99 contentId=gem_100"));
        assertTrue(Host.standIn().contains("FacebookAppEventsCtrl: OnCompletedTutorial contentId=intro success=true"));
    }

    @Test
    public void enterGameRecordsTheStatistic() throws Exception {
        main.OnEnterGame();
        assertTrue(Host.standIn().toString().contains("AppsFlyerHelper: trackEventCustom enter_game"));
    }

    @Test
    public void shareReachesTheShareServiceAndAnswersItsListener() throws Exception {
        main.SDKToShareFunc("Title", "Come and play", "http://127.0.0.1/icon.png", "Title");
        assertTrue(Host.standIn().toString().contains("ShareHelper: share platform=6 title=Title"));

        final List<String> answers = new ArrayList<>();
        // The listener is checked right after the call with no settle, so its answer arrives
        // synchronously.
        AGPManager.eglsShare(main, 6, "Title", "Come and play", "", "Title", false, new AGPShareProcessListenter() {
            @Override
            public void onShareProcess(int platform, int result, String msg) {
                answers.add(platform + " " + result + " " + msg);
            }
        });
        assertEquals(Arrays.asList("6 0 shared: Title"), answers);
    }

    @Test
    public void badRecordsAreLoggedOrThrown() throws Exception {
        // The StandIn line count before the bad records; neither of the next two may add a line.
        int events = Host.standIn().size();
        main.SubmitExtraData("{\"roleLevel\":\"twelve\"}", 6);      // only logged
        main.SubmitExtraData("{}", 12345);                          // unknown type: only logged
        assertEquals(events, Host.standIn().size());

        try {
            // Missing keys throw before anything is forwarded, as the check in the catch shows.
            main.SubmitExtraData("{\"contentType\":\"gems\"}", 901);  // a Facebook record without its keys
            fail();
        } catch (JSONException expected) {
            assertFalse(Host.standIn().toString().contains("OnSpentCredits"));
        }
        try {
            main.SubmitExtraData("not json", 999);                   // json that does not parse throws for every type
            fail();
        } catch (JSONException expected) {
        }
    }
}
