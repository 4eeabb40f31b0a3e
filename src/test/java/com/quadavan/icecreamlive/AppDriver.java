package com.quadavan.icecreamlive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;

/**
 * Drives the app as a user does: the launcher starts jorge, which installs the bundled settings, and
 * each screen is opened from the intent that the one before it started.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppDriver {

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("unfair", Activity.MODE_PRIVATE);
    }

    static String setting(String key) {
        return prefs().getString(key, null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    static ActivityController<jorge> launch() {
        ActivityController<jorge> controller = Robolectric.buildActivity(jorge.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        idle();
        return controller;
    }

    /** The profile node of the database, named by the settings that a launch installed. */
    static DatabaseReference remote() {
        return FirebaseDatabase.getInstance().getReference(setting("snakes") + setting("serpent"));
    }

    static <T> T readRemote(DatabaseReference reference, Class<T> type) {
        Object[] value = new Object[1];
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue(type);
            }

            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return type.cast(value[0]);
    }

    /** A profile that keeps ads allowed ("greater") and the error toasts off. */
    static aerial profile() {
        aerial profile = new aerial();
        profile.edmund = 1000;
        profile.abhinanda = 1000;
        profile.luke = 1000;
        profile.denny = 3;
        profile.localized = setting("otter");
        profile.organized = setting("absence");
        profile.megapixels = setting("answering");
        return profile;
    }

    /** An ad record: five impressions and clicks a day, shown from the first load on. */
    static String record(String networkSetting, long delay, String adId) {
        return "5," + delay + ",5,0,1,1000," + setting(networkSetting) + "," + adId;
    }

    /** Puts the profile at the given version into the database, then launches again. */
    static ActivityController<jorge> relaunchWith(long version, aerial profile) {
        litter state = new litter();
        state.nishesh = version;
        state.depth = profile;
        remote().setValue(state);
        return launch();
    }

    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup();
    }

    static boolean shown(String tag, String adId) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals("show " + adId));
    }

    @After
    public void clearDatabase() {
        if (setting("snakes") != null) {
            remote().setValue(null);
        }
    }
}
