/*
 * Tests MessageActivity, the delay screen that ads start for a result. It waits the number of
 * milliseconds in the "swallow" extra and then finishes with RESULT_OK and a data intent. That
 * intent carries an extra keyed by the "handmade" setting. Without extras it never finishes.
 */
package com.quadavan.icecreamlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class MessageActivityTest extends AppDriver {

    @Test
    public void returnsOkWithTheHandmadeKeyAfterTheDelay() {
        launch();
        // "swallow" carries the delay in milliseconds and "strait" the message text; launching
        // first installs the "handmade" key.
        Intent intent = new Intent().putExtra("swallow", 2000L).putExtra("strait", "Wait");
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class, intent).create().get();

        // At 1999 ms the screen is still open, and the last millisecond makes the 2000 ms delay
        // run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertFalse(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(shadowOf(screen).getResultIntent().hasExtra(setting("handmade")));
    }

    @Test
    public void withoutExtrasStaysOpen() {
        launch();
        // With no delay extra nothing is scheduled, so even a minute on the main looper leaves it
        // open.
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class).setup().get();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));

        assertFalse(screen.isFinishing());
    }
}
