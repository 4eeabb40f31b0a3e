/*
 * Tests the more-apps screen harry. Its entries, labels and links come from the settings that a
 * launch installs, so most tests launch jorge first. The store page and share intents are checked
 * against those same settings. The screen is also checked to open before any settings exist and to
 * close from either of its two controls.
 */
package com.quadavan.icecreamlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HarryTest extends AppDriver {

    /**
     * Launching jorge first installs the settings that harry reads for its texts and links.
     */
    private static harry openMoreApps() {
        launch();
        return Robolectric.buildActivity(harry.class).setup().get();
    }

    @Test
    public void tappingAnEntryOpensItsStorePage() {
        harry moreApps = openMoreApps();
        // Registers a store activity for the details URI, so the click can resolve it; the opened
        // intent is expected to name that store's package.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "StoreActivity";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = setting("borough");
        String details = setting("activity") + setting("gandharva");
        shadowOf(moreApps.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(details)), store);
        // The entry's label is the "voyage" setting.
        assertEquals(setting("voyage"), ((TextView) moreApps.findViewById(R.id.yoga)).getText().toString());

        moreApps.findViewById(R.id.sarbajit).performClick();

        Intent opened = shadowOf(moreApps).getNextStartedActivity();
        assertEquals(details, opened.getDataString());
        assertEquals(setting("borough"), opened.getComponent().getPackageName());
    }

    @Test
    public void menuShareSendsTheStoreLink() {
        harry moreApps = openMoreApps();

        assertTrue(shadowOf(moreApps).clickMenuItem(R.id.action_share));

        Intent sent = shadowOf(moreApps).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The shared text is the "lite" prefix followed by the app's package name, sent with the
        // MIME type held by "jury".
        assertEquals(setting("lite") + moreApps.getPackageName(), sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(setting("jury"), sent.getType());
    }

    @Test
    public void opensBeforeAnyProfileIsStored() {
        // With no launch before it, no settings or profile exist, and the screen must still stay
        // open.
        harry moreApps = Robolectric.buildActivity(harry.class).setup().get();
        assertFalse(moreApps.isFinishing());
    }

    @Test
    public void closeControlsFinish() {
        harry moreApps = openMoreApps();
        moreApps.findViewById(R.id.nowadays).performClick();
        assertTrue(moreApps.isFinishing());

        // This second instance needs no new launch, because the settings from the first one are
        // still stored.
        moreApps = Robolectric.buildActivity(harry.class).setup().get();
        moreApps.findViewById(R.id.logon).performClick();
        assertTrue(moreApps.isFinishing());
    }
}
