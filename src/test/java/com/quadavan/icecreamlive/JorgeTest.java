/*
 * Tests the main screen jorge. A launch installs the settings and counts launches. The gallery
 * lists R.array.pathogens, and the selected item drives the preview, set wallpaper, save and
 * share. The remote profile is synced by version, using "beyond" as the bundled version and
 * "ratish" and "formally" as the stored version and profile. NATIVE graphics mode lets decoded
 * bitmaps hold real pixels, so sameAs compares images; the save test compares raw bytes instead.
 */
package com.quadavan.icecreamlive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JorgeTest extends AppDriver {

    /**
     * Decodes the gallery item at a position, using the resource name from R.array.pathogens and
     * the resource type held by the "attr" setting.
     */
    private static Bitmap wallpaper(int position) {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        String name = res.getStringArray(R.array.pathogens)[position];
        return BitmapFactory.decodeResource(res, res.getIdentifier(name, setting("attr"), "com.quadavan.icecreamlive"));
    }

    /**
     * Reads the same resource's raw bytes, so a saved file can be checked as an unchanged copy
     * rather than a re-encoded one.
     */
    private static byte[] wallpaperBytes(int position) throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        String name = res.getStringArray(R.array.pathogens)[position];
        try (InputStream in = res.openRawResource(res.getIdentifier(name, setting("attr"), "com.quadavan.icecreamlive"))) {
            return in.readAllBytes();
        }
    }

    @Test
    public void launchInstallsSettingsCountsLaunchAndShowsGallery() {
        jorge app = launch().get();

        // The bundled settings are in place after the first launch, and "third" counts launches: 1
        // now, 2 after the second launch.
        assertEquals("admob", setting("msdn"));
        assertEquals("/", setting("turnover"));
        assertEquals(1, prefs().getLong("third", 0));
        Gallery gallery = app.findViewById(R.id.liquidity);
        assertEquals(app.getResources().getStringArray(R.array.pathogens).length, gallery.getCount());

        launch();
        assertEquals(2, prefs().getLong("third", 0));
    }

    @Test
    public void selectingAnItemShowsItInThePreview() throws Exception {
        jorge app = launch().get();
        ImageView preview = app.findViewById(R.id.seattle);
        Gallery gallery = app.findViewById(R.id.liquidity);

        gallery.setSelection(1);
        // The preview is decoded off the main thread, so waitFor polls up to 200 times at 10 ms
        // until item 1's pixels appear.
        waitFor(() -> preview.getDrawable() != null
                && ((BitmapDrawable) preview.getDrawable()).getBitmap().sameAs(wallpaper(1)));

        assertTrue(((BitmapDrawable) preview.getDrawable()).getBitmap().sameAs(wallpaper(1)));
    }

    @Test
    public void setWallpaperSetsSelectedImageAndOpensResultScreen() {
        jorge app = launch().get();
        ((Gallery) app.findViewById(R.id.liquidity)).setSelection(2);

        app.findViewById(R.id.endif).performClick();

        // The system wallpaper holds item 2's pixels, "tend" counts one setting, and the result
        // screen shows the "gate" text.
        Bitmap set = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertTrue(set.sameAs(wallpaper(2)));
        assertEquals(1, prefs().getLong("tend", 0));
        historian result = follow(app, historian.class).get();
        assertEquals(setting("gate"), ((TextView) result.findViewById(R.id.extracted)).getText().toString());
    }

    @Test
    public void saveAsksForStorageThenCopiesIntoDownloadsAndRegistersIt() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        jorge app = launch().get();
        ((Gallery) app.findViewById(R.id.liquidity)).setSelection(1);

        // Without storage permission, save only asks for it; Robolectric records the request as a
        // started ACTION_REQUEST_PERMISSIONS intent, and nothing is inserted yet.
        app.findViewById(R.id.whisky).performClick();
        assertTrue(shadowOf(app).getLastRequestedPermission().requestedPermissions[0]
                .equals(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());

        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant is delivered by hand with the request code the app used, and that is what lets
        // the save go on.
        app.onRequestPermissionsResult(shadowOf(app).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});

        ShadowContentResolver.InsertStatement insert = shadowOf(app.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        ContentValues values = insert.getContentValues();
        File saved = new File(values.getAsString(MediaStore.Images.Media.DATA));
        assertEquals(android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_DOWNLOADS), saved.getParentFile());
        assertArrayEquals(wallpaperBytes(1), Files.readAllBytes(saved.toPath()));
        assertEquals(setting("ciao") + "/*", values.getAsString(MediaStore.Images.Media.MIME_TYPE));
        historian result = follow(app, historian.class).get();
        // The result screen names the saved file at the end of its text.
        assertTrue(((TextView) result.findViewById(R.id.extracted)).getText().toString().endsWith(saved.getName()));

        // Saving the same wallpaper again leaves one copy of it, not two.
        app.findViewById(R.id.whisky).performClick();
        assertArrayEquals(wallpaperBytes(1), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void shareOffersThePngThroughFileProvider() throws Exception {
        // The permission is granted before the launch, so share never stops to ask.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        jorge app = launch().get();

        // Share wraps ACTION_SEND in a chooser. The stream is a content URI whose authority is the
        // package name, typed image/png, and it decodes to item 0, the default selection.
        app.findViewById(R.id.erectile).performClick();

        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.quadavan.icecreamlive", uri.getAuthority());
        assertEquals("image/png", send.getType());
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertTrue(BitmapFactory.decodeStream(in).sameAs(wallpaper(0)));
        }
    }

    @Test
    public void syncUploadsDefaultWhenDatabaseIsEmptyAndFetchesAnotherVersion() {
        // The first launch installs the settings that name the remote node, which is then emptied
        // so the next launch finds no profile there.
        launch();
        long defaultVersion = Long.parseLong(setting("beyond"));
        remote().setValue(null);

        launch();
        // Finding the node empty, the launch uploads the bundled profile at the "beyond" version,
        // with edmund equal to the "mule" setting.
        assertEquals(Long.valueOf(defaultVersion), readRemote(remote().child("nishesh"), Long.class));
        assertEquals(Long.parseLong(setting("mule")), readRemote(remote(), litter.class).depth.edmund);

        aerial profile = profile();
        profile.organized = "fetched";
        // A remote version one above the bundled one is fetched: "ratish" takes that version and
        // "formally" stores the profile as JSON.
        relaunchWith(defaultVersion + 1, profile);
        assertEquals(defaultVersion + 1, prefs().getLong("ratish", 0));
        assertEquals("fetched", new com.google.gson.Gson().fromJson(setting("formally"), aerial.class).organized);
    }

    @Test
    public void syncVersion999KeepsCurrentProfileAndReplacesOlderOne() {
        launch();
        long defaultVersion = Long.parseLong(setting("beyond"));
        aerial profile = profile();
        profile.organized = "remote";

        // Version 999 is not taken while the local version equals the bundled one; after lowering
        // local to default - 1, the next launch takes 999 and its profile.
        relaunchWith(999, profile);
        assertEquals(defaultVersion, prefs().getLong("ratish", 0));

        prefs().edit().putLong("ratish", defaultVersion - 1).commit();
        launch();
        assertEquals(999, prefs().getLong("ratish", 0));
        assertEquals("remote", new com.google.gson.Gson().fromJson(setting("formally"), aerial.class).organized);
    }

    @Test
    public void withoutNetworkOnlyACurrentLocalProfileIsApplied() {
        launch();
        long defaultVersion = Long.parseLong(setting("beyond"));
        // The node is empty and there is no active network, so the launch can neither fetch nor
        // upload, as readRemote's null result shows.
        remote().setValue(null);
        aerial verbose = profile();
        verbose.localized = setting("charuvindha");
        prefs().edit().putString("formally", new com.google.gson.Gson().toJson(verbose)).commit();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Activity.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        launch();
        // "cation" is set only while the local version is current; after lowering it to default -
        // 1 the local profile is no longer applied.
        assertTrue(prefs().getBoolean("cation", false));
        assertNull(readRemote(remote(), litter.class));

        prefs().edit().putLong("ratish", defaultVersion - 1).commit();
        launch();
        assertFalse(prefs().getBoolean("cation", false));
    }
}
