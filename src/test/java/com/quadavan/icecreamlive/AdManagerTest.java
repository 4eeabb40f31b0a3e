/*
 * Tests ad showing by driving the app as a user would. Each test launches jorge so the bundled
 * settings exist, then builds a profile with one ad record in a slot. It stores that profile
 * remotely at version 7 and relaunches so the app fetches it. It then looks for the "show <id>"
 * line that shown() finds under the network's log tag. The last test calls AdManager.shouldShowAd
 * directly and traces its per-key load counter over twelve calls.
 */
package com.quadavan.icecreamlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Gallery;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class AdManagerTest extends AppDriver {

    @Test
    public void admobShowsOnceTheDelayScreenReturnsOk() {
        // The first launch installs the settings that profile() and record() read, so it must come
        // before either.
        launch();
        aerial profile = profile();
        // The record asks for a 1500 ms delay, so the ad is not shown at once: a delay screen
        // comes first and must report back.
        profile.gone21 = record("msdn", 1500, "admob-launch");
        jorge app = relaunchWith(7, profile).get();

        // The delay is shown by starting MessageActivity for a result, whose request code the
        // result calls below reuse.
        ShadowActivity.IntentForResult delay = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(MessageActivity.class.getName(), delay.intent.getComponent().getClassName());
        // The impression is already counted when the delay screen starts, under the placement key
        // held by the "plymouth" setting.
        assertEquals(1, AdManager.getImpressions(app, setting("plymouth")));
        // The screen is built from the exact intent the app started, so it gets the same delay
        // extra, and 1500 ms on the main looper lets it finish.
        ActivityController<MessageActivity> screen = Robolectric.buildActivity(MessageActivity.class, delay.intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(screen.get().isFinishing());

        // Another request code, or the delay screen left with the back key, shows nothing.
        shadowOf(app).callOnActivityResult(delay.requestCode + 1, Activity.RESULT_OK, null);
        shadowOf(app).callOnActivityResult(delay.requestCode, Activity.RESULT_CANCELED, null);
        assertFalse(shown("AdMob", "admob-launch"));

        // Passing on the screen's own result code and intent is the one result here that shows the
        // ad.
        shadowOf(app).callOnActivityResult(delay.requestCode, shadowOf(screen.get()).getResultCode(),
                shadowOf(screen.get()).getResultIntent());
        assertTrue(shown("AdMob", "admob-launch"));
        // After the show, the "compressor" setting holds the same value as the "mercury" setting.
        assertEquals(setting("mercury"), setting("compressor"));
    }

    @Test
    public void facebookShowsAsSoonAsItLoads() {
        launch();
        aerial profile = profile();
        // A delay of 0 means no delay screen, so the ad is shown as soon as it loads during the
        // relaunch.
        profile.gone21 = record("akhilesh", 0, "facebook-launch");

        relaunchWith(7, profile);

        assertTrue(shown("FacebookAds", "facebook-launch"));
    }

    @Test
    public void unityShowsOnceItsPlacementIsReady() {
        launch();
        aerial profile = profile();
        // The log line names only "launch-video", the part after '#', so the record's id carries a
        // prefix the show call drops.
        profile.gone21 = record("plumbing", 0, "game42#launch-video");

        relaunchWith(7, profile);
        assertTrue(shown("UnityAds", "launch-video"));

        // The next launch finds the placement ready already and shows it again.
        ShadowLog.clear();
        launch();
        assertTrue(shown("UnityAds", "launch-video"));
    }

    @Test
    public void resultScreenButtonShowsThePreloadedAd() {
        launch();
        aerial profile = profile();
        // This slot is preloaded at launch but only shown from the result screen's laksh button,
        // so it must not show before that click.
        profile.gone32 = record("msdn", 0, "admob-result");
        jorge app = relaunchWith(7, profile).get();
        // The endif button opens the result screen, which follow() builds from the intent it
        // started.
        app.findViewById(R.id.endif).performClick();
        historian result = follow(app, historian.class).get();
        assertFalse(shown("AdMob", "admob-result"));

        result.findViewById(R.id.laksh).performClick();

        assertTrue(shown("AdMob", "admob-result"));
        // Showing it also sets the static AdManager.adPlacement to the "indulal" setting and
        // counts one impression under that key.
        assertEquals(setting("indulal"), AdManager.adPlacement);
        assertEquals(1, AdManager.getImpressions(result, setting("indulal")));
    }

    @Test
    public void browsingTheGalleryShowsThePreloadedAd() {
        launch();
        aerial profile = profile();
        profile.abhinanda = 0;
        profile.gone22 = record("msdn", 0, "admob-gallery");
        jorge app = relaunchWith(7, profile).get();
        assertFalse(shown("AdMob", "admob-gallery"));

        Gallery gallery = app.findViewById(R.id.liquidity);
        // The loop changes the selection up to 10 times and stops early once the ad shows; step %
        // getCount() keeps the index inside the gallery, and requestLayout plus idle let each
        // change run through layout on the main looper.
        for (int step = 0; step < 10 && !shown("AdMob", "admob-gallery"); step++) {
            gallery.setSelection(step % gallery.getCount());
            gallery.requestLayout();
            idle();
        }

        assertTrue(shown("AdMob", "admob-gallery"));
    }

    @Test
    public void dailyImpressionLimitStopsFurtherAds() {
        launch();
        aerial profile = profile();
        // The record is written by hand with an impression limit of 1 and a 1500 ms delay, so only
        // one ad is allowed a day.
        profile.gone21 = "1,1500,5,0,1,1000," + setting("msdn") + ",admob-limited";
        jorge first = relaunchWith(7, profile).get();
        // The first launch uses up that single impression by starting the delay screen.
        assertEquals(MessageActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        // A plain launch keeps the stored profile but starts nothing, because the day's one
        // impression is gone.
        jorge second = launch().get();
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void shouldShowAdFollowsLoadsCapAndDailyClicks() {
        jorge app = launch().get();
        List<Boolean> shown = new ArrayList<>();
        // With arguments 2, 3 and 50, calls 1 to 6 return true only on calls 3 and 6, so a show
        // falls due every third call under this key.
        for (int load = 1; load <= 6; load++) {
            shown.add(AdManager.shouldShowAd(app, "rule-key", 2L, 3L, 50L));
        }
        assertEquals(List.of(false, false, true, false, false, true), shown);

        // Load 9 is due, but today's draw under "grain" is not below the daily click figure.
        prefs().edit().putLong("grain" + "rule-key", 50).commit();
        // Calls 7 and 8 are not due; call 9 is due but returns false, because the stored draw of
        // 50 is not below 50.
        AdManager.shouldShowAd(app, "rule-key", 2L, 3L, 50L);
        AdManager.shouldShowAd(app, "rule-key", 2L, 3L, 50L);
        assertFalse(AdManager.shouldShowAd(app, "rule-key", 2L, 3L, 50L));
        // Calls 10 and 11 are not due; call 12 is due and returns true, because the draw 50 is
        // below 51.
        AdManager.shouldShowAd(app, "rule-key", 2L, 3L, 51L);
        AdManager.shouldShowAd(app, "rule-key", 2L, 3L, 51L);
        assertTrue(AdManager.shouldShowAd(app, "rule-key", 2L, 3L, 51L));
    }
}
