/*
 * Tests the result screen historian, which the endif button on jorge opens. Its rating prompt, the
 * eval button's target and its layout depend on stored counters: "review" is set once the app is
 * rated, "passages" holds use, "publishes" counts showings of the prompt. The "compressor"
 * setting, checked on each return, decides whether the screen closes. Tests set these counters
 * directly in the prefs before opening the screen.
 */
package com.quadavan.icecreamlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class HistorianTest extends AppDriver {

    /**
     * The click sets the wallpaper and starts the result screen, which follow() builds from that
     * started intent.
     */
    private static ActivityController<historian> openResult(jorge app) {
        app.findViewById(R.id.endif).performClick();
        return follow(app, historian.class);
    }

    @Test
    public void evalRatesTheAppInTheStoreAndCountsTheReview() {
        jorge app = launch().get();
        historian result = openResult(app).get();
        // Before any review, the prompt text is the "muddy" setting, slovak is visible and eval
        // carries the "khemprakash" label.
        assertEquals(setting("muddy"), ((TextView) result.findViewById(R.id.bellevue)).getText().toString());
        assertEquals(View.VISIBLE, result.findViewById(R.id.slovak).getVisibility());
        assertEquals(setting("khemprakash"), ((Button) result.findViewById(R.id.eval)).getText().toString());

        result.findViewById(R.id.eval).performClick();

        Intent store = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(setting("lite") + app.getPackageName(), store.getDataString());
        // One tap counts one review, which moves eval to its other targets in the next test.
        assertEquals(1, prefs().getLong("review", 0));
    }

    @Test
    public void afterTheReviewEvalOpensMoreAppsOrTheProfilesLink() {
        launch();
        // The first launch installs the settings; the review mark is written before the second
        // launch, so the screen opened there sees it.
        prefs().edit().putLong("review", 1).commit();
        historian result = openResult(launch().get()).get();
        result.findViewById(R.id.eval).performClick();
        assertEquals(harry.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());

        aerial profile = profile();
        // Storing "vajrapani" as the profile's organized value makes eval open a link instead of
        // harry.
        profile.organized = setting("vajrapani");
        result = openResult(relaunchWith(7, profile).get()).get();
        result.findViewById(R.id.eval).performClick();
        Intent link = shadowOf(result).getNextStartedActivity();
        assertEquals(setting("adjusting") + setting("ekapad"), link.getDataString());
        // Masking with the "needle" flags checks that each of those bits is set, whatever other
        // flags the intent carries.
        assertEquals(Integer.parseInt(setting("needle")), link.getFlags() & Integer.parseInt(setting("needle")));
        // Opening that link leaves "compressor" equal to the "tires" setting.
        assertEquals(setting("tires"), setting("compressor"));
    }

    @Test
    public void ratingPromptCentresEvalAfterLongUseAndStopsAfterFiveShowings() {
        jorge app = launch().get();
        // A "passages" value of 20 is what counts as long use here.
        prefs().edit().putLong("passages", 20).commit();
        app.findViewById(R.id.endif).performClick();
        historian result = openResult(app).get();
        // In this state laksh is hidden, and eval's rules change from right-aligned to centred:
        // ALIGN_PARENT_RIGHT is cleared to 0 and CENTER_IN_PARENT is TRUE.
        assertEquals(View.GONE, result.findViewById(R.id.laksh).getVisibility());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) result.findViewById(R.id.eval).getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.CENTER_IN_PARENT]);
        assertEquals(0, params.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
        // That showing of the prompt is counted once in "publishes".
        assertEquals(1, prefs().getLong("publishes", 0));

        // With five showings recorded, the next screen shows the "hotspots" text and hides slovak.
        prefs().edit().putLong("publishes", 5).commit();
        result = openResult(app).get();
        assertEquals(setting("hotspots"), ((TextView) result.findViewById(R.id.bellevue)).getText().toString());
        assertEquals(View.GONE, result.findViewById(R.id.slovak).getVisibility());
    }

    @Test
    public void natoCloses() {
        historian result = openResult(launch().get()).get();

        result.findViewById(R.id.nato).performClick();

        assertTrue(result.isFinishing());
    }

    @Test
    public void returningFinishesUnlessComingFromWithinTheApp() {
        // Each return goes through stop, restart and resume, so the check runs on the way back
        // with the "compressor" value written while the screen was stopped.
        ActivityController<historian> result = openResult(launch().get());
        result.pause().stop();
        prefs().edit().putString("compressor", setting("faqs")).commit();
        result.restart().resume();
        // "faqs" in "compressor" keeps the screen open; "corrective" makes it finish on return.
        assertFalse(result.get().isFinishing());

        result.pause().stop();
        prefs().edit().putString("compressor", setting("corrective")).commit();
        result.restart().resume();
        assertTrue(result.get().isFinishing());
    }
}
