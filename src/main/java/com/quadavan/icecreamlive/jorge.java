/*
 * Shows bundled wallpaper images in a horizontal gallery with a full-size preview, and lets the
 * user set the selected image as the wallpaper, copy it into Downloads, or share it through a
 * chooser. onCreate loads preference strings from a raw resource, reads them into fields, and
 * builds the screen. It then compares the locally stored profile version with the one in the
 * database, or falls back to the stored copy. The chosen profile is parsed again wherever ads are
 * decided: in applyProfile, in maybeShowAd (driven by the adapter's view count), and in onResume.
 * Most keys, file names and ContentValues columns are strings held in the shared "unfair"
 * preferences rather than literals, so those preferences must be filled before anything else runs.
 */
package com.quadavan.icecreamlive;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

/**
 * Wallpaper picker with a gallery of bundled images and a large preview. The user can set an image
 * as the wallpaper, save it to Downloads, or share it. On start it loads preference values from a
 * bundled raw resource, then reconciles the stored profile (JSON under "formally", version under
 * "ratish") with the version held in Firebase Realtime Database. The chosen profile decides which
 * AdManager calls run.
 */
public class jorge extends Activity
        implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * Both are read from preferences in onCreate, and each is used there as the suffix of a
     * "grain" key that gets a random number.
     */
    String prefActively;
    String prefWealthy;


    /**
     * Feeds the gallery its thumbnails from thumbnailIds. It also counts how many views it binds,
     * so that scrolling through the gallery can trigger maybeShowAd.
     */
    private class ImageAdapter extends BaseAdapter {

        jorge activity;

        ImageAdapter(jorge activity) {
            this.activity = activity;
            mLayoutInflater = activity.getLayoutInflater();

        }

        public int getCount() {
            // Uses thumbnailIds, not resourceIds. The two lists are filled separately and skip
            // unresolved names on their own, so their sizes can differ.
            return activity.thumbnailIds.size();
        }

        public Object getItem(int position) {
            // Returns the boxed position rather than a resource id. Callers such as onClick use
            // positions directly.
            return position;
        }

        // This method is called a lot
        public View getView(int position, View convertView, ViewGroup parent) {

            // Counts every bind, including recycled views and repeated calls for the same
            // position. It therefore measures scrolling activity, not distinct images seen.
            viewCount = viewCount + 1;

            // Parses the profile again on every bind, so the thresholds below follow whatever
            // applyProfile or fetchRemoteProfile stored last. If no profile has been stored yet,
            // the parse yields null and the ad check is skipped.
            savedProfile = new Gson().fromJson(prefs.getString("formally", emptyValue), aerial.class);

            if (savedProfile != null) {
                // The first trigger waits for abhinanda plus 5 binds, and later triggers wait for
                // luke. For example, with abhinanda 10 the first trigger fires at viewCount 16;
                // with luke 20, each later one fires at viewCount 21 after the reset.
                if (swapCount == 0) {
                    if ((activity.viewCount) - 5 > savedProfile.abhinanda) {
                        activity.maybeShowAd();
                        // Resetting the counter makes each threshold count from zero since the
                        // last trigger, rather than from launch.
                        activity.viewCount = 0;
                        swapCount++;
                    }
                } else {
                    if ((activity.viewCount) > savedProfile.luke) {
                        activity.maybeShowAd();
                        activity.viewCount = 0;
                        swapCount++;
                    }
                }
            }


            ImageView picture;
            // Reuses the gallery's recycled view when one is offered, and inflates a new one only
            // otherwise. The layout's root must be an ImageView for the cast to hold.
            if (convertView == null) {
                picture = (ImageView) mLayoutInflater.inflate(
                        R.layout.lasted, parent, false);
            } else {
                picture = (ImageView) convertView;
            }
            // The position indexes thumbnailIds. The preview task uses the same position against
            // resourceIds, so both lists must keep the same order.
            final int thumbRes = activity.thumbnailIds.get(position);

            picture.setImageResource(thumbRes);
            Drawable d = picture.getDrawable();
            // Dithering is turned on only when the resource produced a drawable. A missing
            // drawable is only logged, and the empty view is still returned.
            if (d != null) {
                d.setDither(true);
            } else {
                Log.e("lied", String.format(
                        "council", thumbRes, position));
            }
            return picture;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Taken from the activity in the constructor and reused for every inflate.
         */
        private LayoutInflater mLayoutInflater;
    }

    /**
     * Decodes the full-size image for a gallery position on a background thread, then places it in
     * the preview. Only the most recently started task is meant to reach the preview; older ones
     * are cancelled through cancelDecode.
     */
    class ImageLoadTask extends AsyncTask<Integer, Void, Bitmap> {

        jorge activity;
        BitmapFactory.Options options;

        ImageLoadTask(jorge activity) {
            this.activity = activity;
            options = new BitmapFactory.Options();
            // Requests a full 32-bit bitmap without dithering during decode. Dithering is applied
            // later on the drawable instead.
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        /**
         * Stops an in-progress BitmapFactory decode through the options object and also cancels
         * the task. Cancelling alone would let a long decode run to the end.
         */
        void cancelDecode() {
            options.requestCancelDecode();
            super.cancel(true);
        }

        @Override
        protected Bitmap doInBackground(Integer... args) {
            // A task cancelled before it starts skips decoding entirely.
            if (isCancelled()) return null;
            try {
                // Looks up the full-size resource by the gallery position, so resourceIds and
                // thumbnailIds must line up position for position.
                return BitmapFactory.decodeResource(activity.getResources(),
                        activity.resourceIds.get(args[0]), options);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap b) {
            if (b == null) return;

            // mCancel is set by requestCancelDecode. Checking it as well as isCancelled catches a
            // decode that was stopped even if the task's own flag did not apply.
            if (!isCancelled() && !options.mCancel) {
                // Help the GC
                if (activity.previewBitmap != null) {
                    // Frees the previous preview's pixels before the view switches to the new
                    // bitmap. The old one is never drawn again after setImageBitmap below.
                    activity.previewBitmap.recycle();
                }

                final ImageView view = activity.previewView;
                view.setImageBitmap(b);

                // Records the shown bitmap so the next load can recycle it.
                activity.setPreviewBitmap(activity, b);

                final Drawable drawable = view.getDrawable();
                // The drawable's filtering and dithering are set after setImageBitmap, because the
                // view creates a new drawable for each bitmap.
                drawable.setFilterBitmap(true);
                drawable.setDither(true);

                view.postInvalidate();

                // Sets loadTask to null. onItemSelected and onDestroy then see no task in flight.
                activity.clearLoadTask(activity, null);
            } else {
                // The decoded bitmap was never shown, so its memory is released straight away.
                b.recycle();
            }
        }
    }

    /**
     * Shared with ImageAdapter, which increments it per bind and resets it after each ad trigger.
     * setupViews and onCreate also reset it.
     */
    int viewCount = 0;

    private Gallery gallery;
    private ImageView previewView;
    private ArrayList<Integer> thumbnailIds;
    /**
     * Holds the full-size images in the same order as thumbnailIds. Both lists are filled by
     * loadResourceIds.
     */
    private ArrayList<Integer> resourceIds;
    /**
     * The bitmap currently in the preview, which is kept so the next load can recycle it.
     */
    private Bitmap previewBitmap;
    /**
     * The preview decode in flight, or null once one has finished.
     */
    private ImageLoadTask loadTask;

    /**
     * When true, selecting an item no longer starts a preview load.
     */
    boolean previewSuspended;
    String selectedResName;
    String emptyValue;
    String prefPallet;
    String prefFeet;
    String prefKuber;
    String prefWeezer;
    String prefLend;
    String prefPlymouth;
    String prefTion;
    String prefMozambique;
    String prefIndulal;
    String prefCorrective;
    String prefPopular;
    String prefInvite;
    String prefSnakes;
    String prefMercury;
    String prefFaqs;
    String prefCharuvindha;
    String prefOtter;
    String prefNathin;
    String prefCiao;
    String prefWaits;
    String prefDeborah;
    String prefCarrot;
    String prefLogic;
    String prefTurnover;
    String prefVida;
    String prefCalhoun;
    String prefJose;
    String prefWarwick;
    String prefCommute;
    String prefAggression;
    String prefAttr;
    String prefIdeas;

    /**
     * Remembers which action waits on the permission dialog: 1 means save to Downloads and 2 means
     * share. onRequestPermissionsResult reads it.
     */
    private int pendingAction;
    int permissionRequestCode;
    /**
     * Parsed from the same "beyond" string as defaultVersion. It is the exclusive bound for every
     * random draw in onCreate, and it is also passed as the compress quality in shareImage.
     */
    int upperBound;

    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    /**
     * The version number used when no profile exists locally or remotely. Comparisons against it
     * decide whether a stored profile is applied.
     */
    long defaultVersion;
    long secondaryVersion;
    long rate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both counters restart with each new activity instance. onResume and the adapter rely on
        // these starting values.
        resumeCount = 0L;
        swapCount = 0L;
        prefs = getSharedPreferences("unfair", MODE_PRIVATE);
        editor = prefs.edit();

        // Must run before the reads below, because it writes the keys they read.
        loadPreferenceDefaults();

        emptyValue = "";
        prefPallet = prefs.getString("pallet", emptyValue);
        prefFeet = prefs.getString("feet", emptyValue);
        prefKuber = prefs.getString("kuber", emptyValue);
        prefWealthy = prefs.getString("wealthy", emptyValue);
        prefWeezer = prefs.getString("weezer", emptyValue);
        prefLend = prefs.getString("lend", emptyValue);
        prefPlymouth = prefs.getString("plymouth", emptyValue);
        prefTion = prefs.getString("tion", emptyValue);
        prefMozambique = prefs.getString("mozambique", emptyValue);
        prefActively = prefs.getString("actively", emptyValue);
        prefIndulal = prefs.getString("indulal", emptyValue);
        prefCorrective = prefs.getString("corrective", emptyValue);
        prefPopular = prefs.getString("popular", emptyValue);
        prefInvite = prefs.getString("invite", emptyValue);
        prefSnakes = prefs.getString("snakes", emptyValue);
        prefMercury = prefs.getString("mercury", emptyValue);
        prefFaqs = prefs.getString("faqs", emptyValue);
        prefCharuvindha = prefs.getString("charuvindha", emptyValue);
        prefOtter = prefs.getString("otter", emptyValue);
        prefNathin = prefs.getString("nathin", emptyValue);
        prefCiao = prefs.getString("ciao", emptyValue);
        prefWaits = prefs.getString("waits", emptyValue);
        prefDeborah = prefs.getString("deborah", emptyValue);
        prefCarrot = prefs.getString("carrot", emptyValue);
        prefLogic = prefs.getString("logic", emptyValue);
        prefTurnover = prefs.getString("turnover", emptyValue);
        prefVida = prefs.getString("vida", emptyValue);
        prefCalhoun = prefs.getString("calhoun", emptyValue);
        prefJose = prefs.getString("jose", emptyValue);
        prefWarwick = prefs.getString("warwick", emptyValue);
        prefCommute = prefs.getString("commute", emptyValue);
        prefAggression = prefs.getString("aggression", emptyValue);
        prefAttr = prefs.getString("attr", emptyValue);
        prefIdeas = prefs.getString("ideas", emptyValue);
        // Both keys fall back to prefPallet. Long.parseLong throws NumberFormatException when the
        // stored text is not a number, and that would stop onCreate.
        defaultVersion = Long.parseLong(prefs.getString("beyond", prefPallet));
        secondaryVersion = Long.parseLong(prefs.getString("mardav", prefPallet));
        upperBound = Integer.parseInt(prefs.getString("beyond", prefPallet));

        int versionCode = -1;
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        viewCount = 0;

        AdManager.init(this);

        // Draws rate from 1 to upperBound. applyProfile clears "greater" when rate exceeds the
        // profile's edmund. For example, with upperBound 100 and edmund 30, draws from 31 to 100
        // do that, which is 70 of the 100 outcomes. Random.nextInt throws if upperBound is not
        // positive.
        rate = new Random().nextInt(upperBound) + 1;
        editor = prefs.edit();
        editor.putString("compressor", prefLend);
        // "third" grows by one on each launch, while "tend", "dialog" and "publishes" are reset to
        // zero each time.
        editor.putLong("third", prefs.getLong("third", 0) + 1);
        editor.putLong("tend", 0);
        editor.putLong("dialog", 0);
        editor.putLong("publishes", 0);
        // Each "grain" key, named by its suffix string, gets its own fresh draw in 1 to upperBound
        // on every launch.
        int randNumWealthy = new Random().nextInt(upperBound) + 1;
        editor.putLong("grain" + prefWealthy, randNumWealthy);

        int randNumWeezer = new Random().nextInt(upperBound) + 1;
        editor.putLong("grain" + prefWeezer, randNumWeezer);

        int randNumPlymouth = new Random().nextInt(upperBound) + 1;
        editor.putLong("grain" + prefPlymouth, randNumPlymouth);

        int randNumTion = new Random().nextInt(upperBound) + 1;
        editor.putLong("grain" + prefTion, randNumTion);

        int randNumActively = new Random().nextInt(upperBound) + 1;
        editor.putLong("grain" + prefActively, randNumActively);

        int randNumIndulal = new Random().nextInt(upperBound) + 1;
        editor.putLong("grain" + prefIndulal, randNumIndulal);

        int randNumPopular = new Random().nextInt(upperBound) + 1;
        editor.putLong("grain" + prefPopular, randNumPopular);

        int randNumInvite = new Random().nextInt(upperBound) + 1;
        editor.putLong("grain" + prefInvite, randNumInvite);

        // "greater" starts true on every launch and only applyProfile can clear it. "cation"
        // starts false, and applyProfile sets it when the profile's localized value matches
        // prefCharuvindha.
        editor.putBoolean("greater", true);
        editor.putBoolean("cation", false);
        editor.putString("strait", prefs.getString("sometime", emptyValue));

        // apply writes to disk asynchronously, but the in-memory preferences already show the new
        // values to the reads that follow.
        editor.apply();
        // retrieve saved settings
        prefs = getSharedPreferences("unfair", MODE_PRIVATE);

        // Builds the gallery before the profile is known. The adapter handles the missing-profile
        // case by skipping its ad check.
        setupViews();

        Gson gson = new Gson();
        String json = prefs.getString("formally", emptyValue);

        // localState holds the stored profile and version. It stays with an empty profile and
        // version 0 when nothing is stored.
        localState = new litter();
        storedVersion = 0L;
        if (!json.equals(emptyValue)) {
            localState.depth = gson.fromJson(json, aerial.class);
            storedVersion = prefs.getLong("ratish", 0L);
            localState.nishesh = storedVersion;
        }

        // Runs when no profile JSON was stored, and also when JSON exists but "ratish" is 0. In
        // both cases a profile built from the defaults replaces what is stored.
        if (storedVersion == 0) {
            saveDefaultProfileLocally();
            storedVersion = defaultVersion;
        }

        // Without a connection, the stored profile is applied only if its version is at least
        // defaultVersion.
        if (isNetworkConnected()) {
            try {
                if (isPlayServicesAvailable(this)) {
                    // Google Play services is available

                    remoteVersion = null;
                    database = FirebaseDatabase.getInstance();

                    // Points at the "nishesh" child of the node named by prefSnakes plus
                    // "serpent". That child holds the remote version number.
                    outgoingRef = database.getReference(prefSnakes + prefs.getString("serpent", emptyValue)).child("nishesh");


                    listenerFired = false;
                    // Reads the remote version once. The callback runs later on the main thread,
                    // so applyProfile may run after the first gallery binds.
                    database.getReference(prefSnakes + prefs.getString("serpent", emptyValue)).child("nishesh").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            listenerFired = true;
                            remoteVersion = dataSnapshot.getValue(Long.class);
                            // No remote version means the node is empty. The default profile is
                            // written there and treated as the current remote version.
                            if (remoteVersion == null) {
                                uploadDefaultProfile();
                                remoteVersion = defaultVersion;
                            }

                            // Matching versions mean the stored profile is current, so no fetch is
                            // needed.
                            if (remoteVersion.longValue() == storedVersion.longValue()) {
                                applyProfile();
                            } else if (remoteVersion == 999) {
                                if (storedVersion >= defaultVersion) {
                                    applyProfile();
                                } else {
                                    fetchRemoteProfile();
                                }
                            } else {
                                // Any other mismatch replaces the stored profile with the remote
                                // one before applying it.
                                fetchRemoteProfile();
                            }


                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            listenerFired = true;
                            SharedPreferences getPrefs = jorge.this.
                                    getSharedPreferences("unfair", MODE_PRIVATE);
                            // The error message appears only when the profile has enabled toasts
                            // through "cation".
                            if (getPrefs.getBoolean("cation", false)) {
                                Toast.makeText(jorge.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
                            }
                            // revert to value last stored
                            if (storedVersion >= defaultVersion) {
                                applyProfile();
                            }

                        }
                    });

                } else {
                    // Google Play services is not available
                    SharedPreferences getPrefs = jorge.this.
                            getSharedPreferences("unfair", MODE_PRIVATE);
                    if (getPrefs.getBoolean("cation", false)) {
                        Toast.makeText(this, "realism", Toast.LENGTH_LONG).show();
                    }
                    // revert to value last stored
                    if (storedVersion >= defaultVersion) {
                        applyProfile();
                    }

                }
            } catch (Exception e) {
                SharedPreferences getPrefs = jorge.this.
                        getSharedPreferences("unfair", MODE_PRIVATE);
                if (getPrefs.getBoolean("cation", false)) {
                    Toast.makeText(jorge.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }

                // revert to value last stored
                if (storedVersion >= defaultVersion) {
                    applyProfile();
                }
            }
        } else {
            // revert to value last stored
            if (storedVersion >= defaultVersion) {
                applyProfile();
            }
        }
    }

    /**
     * The user's answer arrives in onRequestPermissionsResult with permissionRequestCode.
     */
    private void requestStoragePermission() {

        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                permissionRequestCode);
    }

    /**
     * Builds the default profile from preference strings. parseLong throws if "mule",
     * "hrishikesh", "therapists" or "jaimini" are not numeric. The whole node is written with
     * nishesh set to defaultVersion, so it has the same shape fetchRemoteProfile reads back.
     */
    private void uploadDefaultProfile() {
        profile = new aerial();
        profile.edmund = Long.parseLong(prefs.getString("mule", emptyValue));
        profile.hypothesis = 0;
        profile.abhinanda = Long.parseLong(prefs.getString("hrishikesh", emptyValue));
        profile.luke = Long.parseLong(prefs.getString("therapists", emptyValue));
        profile.denny = Long.parseLong(prefs.getString("jaimini", emptyValue));
        profile.megapixels = prefs.getString("answering", emptyValue);
        profile.organized = prefs.getString("absence", emptyValue);
        profile.powerful = prefs.getString("ekapad", emptyValue);
        profile.localized = prefOtter;
        profile.gone11 = emptyValue;
        profile.gone12 = emptyValue;
        profile.gone21 = emptyValue;
        profile.gone22 = emptyValue;
        profile.gone31 = emptyValue;
        profile.gone32 = emptyValue;
        profile.gone41 = emptyValue;
        profile.gone42 = emptyValue;

        litter remoteState = new litter();
        remoteState.nishesh = defaultVersion;
        remoteState.depth = profile;
        database.getReference(prefSnakes + prefs.getString("serpent", emptyValue)).setValue(remoteState);

    }


    /**
     * Stores the same default profile as JSON under "formally", with "ratish" set to
     * defaultVersion. The next parse in applyProfile or in the adapter then sees these values.
     */
    private void saveDefaultProfileLocally() {
        profile = new aerial();
        profile.edmund = Long.parseLong(prefs.getString("mule", emptyValue));
        profile.hypothesis = 0;
        profile.abhinanda = Long.parseLong(prefs.getString("hrishikesh", emptyValue));
        profile.luke = Long.parseLong(prefs.getString("therapists", emptyValue));
        profile.denny = Long.parseLong(prefs.getString("jaimini", emptyValue));
        profile.megapixels = prefs.getString("answering", emptyValue);
        profile.organized = prefs.getString("absence", emptyValue);
        profile.powerful = prefs.getString("ekapad", emptyValue);
        profile.localized = prefOtter;
        profile.gone11 = emptyValue;
        profile.gone12 = emptyValue;
        profile.gone21 = emptyValue;
        profile.gone22 = emptyValue;
        profile.gone31 = emptyValue;
        profile.gone32 = emptyValue;
        profile.gone41 = emptyValue;
        profile.gone42 = emptyValue;

        Gson gson = new Gson();
        String json = gson.toJson(profile);
        editor.putLong("ratish", defaultVersion);
        editor.putString("formally", json);
        editor.apply();
        // retrieve saved settings
        prefs = getSharedPreferences("unfair", MODE_PRIVATE);
    }

    /**
     * Reads the whole node once as a litter, stores its profile and version locally, and then
     * applies it. The stored copy is what later launches use when they are offline.
     */
    private void fetchRemoteProfile() {
        database.getReference(prefSnakes + prefs.getString("serpent", emptyValue)).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // A missing node maps to null. In that case nothing is stored or applied, and the
                // existing local profile stays as it is.
                remoteState = null;
                remoteState = dataSnapshot.getValue(litter.class);
                if (remoteState != null) {
                    editor = prefs.edit();
                    Gson gson = new Gson();
                    String json = gson.toJson(remoteState.depth);
                    editor.putString("formally", json);
                    editor.putLong("ratish", remoteState.nishesh);
                    editor.apply();
                    prefs = getSharedPreferences("unfair", MODE_PRIVATE);
                    applyProfile();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // This failure toast is shown without checking "cation", unlike the other error
                // paths.
                Toast.makeText(jorge.this, "coaching", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Requires "formally" to hold a parsable profile. gone21 drives the loadAndShow call and gone22
     * drives the loadOnly call. Both are gated by the AdManager.getImpressions and
     * AdManager.getClicks limits, a "review" count below 1, and "greater".
     */
    private void applyProfile() {
        // load the profile from prefs
        Gson gson = new Gson();
        // Reads the profile back from preferences rather than using the one just written. This way
        // the same code serves the default, stored and fetched cases.
        savedProfile = gson.fromJson(prefs.getString("formally", emptyValue), aerial.class);


        // determine whether you should randomly start
        if (rate > savedProfile.edmund) {
            editor.putBoolean("greater", false);
            editor.apply();
            // retrieve saved settings
            prefs = getSharedPreferences("unfair", MODE_PRIVATE);
        }

        // activate toast
        if (savedProfile.localized.equals(prefCharuvindha)) {
            editor.putBoolean("cation", true);
            editor.apply();
            // retrieve saved settings
            prefs = getSharedPreferences("unfair", MODE_PRIVATE);
        } else {
            // gajendra is built from this string, so null is replaced by an empty string before
            // parsing.
            if (savedProfile.gone21 == null) {
                savedProfile.gone21 = "";
            }


            // showRecord supplies the limits and ad settings for the prefPlymouth key. Impressions
            // and clicks must both stay below its limits before anything is loaded.
            gajendra showRecord = new gajendra(savedProfile.gone21);
            if ((AdManager.getImpressions(this, prefPlymouth) < showRecord.impressionLimit) &&
                    (AdManager.getClicks(this, prefPlymouth) < showRecord.clickLimit) &&
                    (prefs.getLong("review", 0) < 1)) {

                // loadAndShow runs only when "greater" survived the rate check and
                // AdManager.shouldShowAd agrees.
                if (prefs.getBoolean("greater", false)) {
                    if (AdManager.shouldShowAd(this, prefPlymouth, showRecord.displayFromLoad, showRecord.frequencyCap, showRecord.dailyClick)) {
                        AdManager.setAdType(showRecord.adType);
                        AdManager.loadAndShow(showRecord.adId, this, showRecord.delay, prefPlymouth);

                    }
                }

            }

            if (savedProfile.gone22 == null) {
                savedProfile.gone22 = "";
            }

            // The preload uses the prefTion key and gone22. maybeShowAd and onResume later show or
            // reload ads under the same key.
            gajendra preloadRecord = new gajendra(savedProfile.gone22);
            if ((AdManager.getImpressions(this, prefTion) < preloadRecord.impressionLimit) &&
                    (AdManager.getClicks(this, prefTion) < preloadRecord.clickLimit) &&
                    (prefs.getLong("review", 0) < 1)) {
                if (prefs.getBoolean("greater", false)) {
                    AdManager.setAdType(preloadRecord.adType);
                    AdManager.loadOnly(preloadRecord.adId, this, prefTion);
                }
            }
        }
    }


    /**
     * Checks only write access, which is what saving to Downloads and sharing need on API 23 and
     * above.
     */
    public boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Static helpers that let ImageLoadTask set the activity's fields through a passed instance.
     */
    static void setPreviewBitmap(jorge w, Bitmap bitmap) {
        w.previewBitmap = bitmap;
    }

    static void clearLoadTask(jorge w, ImageLoadTask task) {
        w.loadTask = task;
    }


    /**
     * Streams the raw resource straight into the system wallpaper without decoding a bitmap. On
     * success it marks the result OK and moves to the history screen. An IOException is only
     * logged, and the user stays on this screen.
     */
    private void applyWallpaper(int position) {
        // Load image from raw resources as a stream
        try {
            InputStream in = getResources().openRawResource(resourceIds.get(position));

            setWallpaper(in);
            in.close();
            setResult(RESULT_OK);
            openHistoryAfterWallpaper();
        } catch (IOException e) {
            Log.e("uruguay", e.getMessage());
        }
    }

    /**
     * Triggered from the adapter's view counting. It re-reads the profile so it uses whatever was
     * stored last, and shows only when AdManager.isReady reports true.
     */
    private void maybeShowAd() {
        // Parses the profile again so that thresholds changed by a later fetch take effect.
        savedProfile = new Gson().fromJson(prefs.getString("formally", emptyValue), aerial.class);
        if (savedProfile.gone22 == null) {
            savedProfile.gone22 = "";
        }

        gajendra preloadRecord = new gajendra(savedProfile.gone22);
        if ((AdManager.getImpressions(this,prefTion) < preloadRecord.impressionLimit) &&
                (AdManager.getClicks(this, prefTion) < preloadRecord.clickLimit) &&
                (prefs.getLong("review", 0) < 1)) {
            if (prefs.getBoolean("greater", false)) {
                if (AdManager.shouldShowAd(this, prefTion, preloadRecord.displayFromLoad, preloadRecord.frequencyCap, preloadRecord.dailyClick)) {
                    // Shows an ad only if one has already been loaded. If none is ready, this
                    // trigger is used up without showing anything, because the adapter has already
                    // reset viewCount.
                    if (AdManager.isReady(this)) {
                        AdManager.onAdTrigger(this, preloadRecord.delay, prefTion);
                    }
                }
            }
        }
    }

    /**
     * Resolves each name in the two string arrays to a resource id of type prefAttr. Names that
     * resolve to 0 are dropped, and this happens independently for each list.
     */
    private void loadResourceIds(Resources res, String packageName, int array_id, int arrayThumbnail_id) {
        String [] extras = res.getStringArray(array_id);
        for (String extra : extras) {
            int resId = res.getIdentifier(extra, prefAttr, packageName);
            if (resId != 0) {
                resourceIds.add(resId);
            }
        }

        String [] thumbs = res.getStringArray(arrayThumbnail_id);
        for (String thumb : thumbs) {
            int resId = res.getIdentifier(thumb, prefAttr, packageName);
            if (resId != 0) {
                thumbnailIds.add(resId);
            }
        }
    }

    private void initResources() {
        // An initial capacity of 24 only presizes the lists. They grow if the arrays hold more
        // names.
        thumbnailIds = new ArrayList<Integer>(24);
        resourceIds = new ArrayList<Integer>(24);
        Resources res = getResources();
        String packageName = getApplication().getPackageName();

        // Standard wallpapers
        loadResourceIds(res, packageName, R.array.pathogens, R.array.hooked);

    }

    /**
     * Records the wallpaper action in preferences: "mpls" takes the value of "gate", and "tend"
     * and "passages" each go up by one. It then opens the history activity, and this activity
     * stays on the back stack.
     */
    public void openHistoryAfterWallpaper() {
        editor = prefs.edit();
        editor.putString("mpls", prefs.getString("gate", emptyValue));
        editor.putLong("tend", prefs.getLong("tend", 0) + 1);
        editor.putLong("passages", prefs.getLong("passages", 0) + 1);
        editor.apply();
        // retrieve saved settings
        prefs = getSharedPreferences("unfair", MODE_PRIVATE);
        // return to history display
        Intent i = new Intent(jorge.this, historian.class);
        startActivity(i);
    }

    /**
     * Builds "mpls" from stored parts and selectedResName. That name is set by
     * saveImageToDownloads, so this must run after a successful save.
     */
    public void openHistoryAfterShare(){
        editor = prefs.edit();
        editor.putString("mpls", prefs.getString("niramay", emptyValue)
                + prefs.getString("marshall", emptyValue)+ prefCarrot
                + selectedResName + prefDeborah + prefCalhoun);
        editor.putLong("dialog", prefs.getLong("dialog", 0) + 1);
        editor.putLong("accept", prefs.getLong("accept", 0) + 1);
        editor.apply();
        // retrieve saved settings
        prefs = getSharedPreferences("unfair", MODE_PRIVATE);
        // return to history display
        Intent i = new Intent(jorge.this, historian.class);

        startActivity(i);
    }

    /**
     * Each button acts on the gallery's current selection.
     */
    public void onClick(View v) {

        switch(v.getId()) {
            case R.id.endif:
                applyWallpaper(gallery.getSelectedItemPosition());
                break;
            case R.id.whisky:

                // From API 23, storage access is checked at run time. If it is missing, the action
                // is remembered and the dialog is requested instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        if (saveImageToDownloads(gallery.getSelectedItemPosition()))
                            openHistoryAfterShare();
                    } else {
                        pendingAction = 1;

                        requestStoragePermission();
                    }
                } else {
                    if (saveImageToDownloads(gallery.getSelectedItemPosition()))
                        openHistoryAfterShare();
                }
                break;
            case R.id.erectile:


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        shareImage(gallery.getSelectedItemPosition());
                    } else {
                        pendingAction = 2;

                        requestStoragePermission();
                    }
                } else {
                    shareImage(gallery.getSelectedItemPosition());
                }
                break;
        }
    }

     /**
      * Decodes the full image, writes it as a PNG into a cache subfolder, and offers it through a
      * chooser using a FileProvider URI.
      */
     private void shareImage(int position) {
            InputStream image = getResources().openRawResource(resourceIds.get(position));
            Bitmap bitmap = BitmapFactory.
                    decodeStream(image);

        try {
            image.close();

            File file = new File(this.getCacheDir(), prefWaits);
            file.mkdirs();

            // The output path is built by joining strings onto the folder's path. It names the
            // same file as newFile below only when prefTurnover supplies the path separator.
            FileOutputStream fOut = new FileOutputStream(file + prefTurnover + prefCiao + prefDeborah + prefVida);

            // PNG output is lossless, so Bitmap.compress ignores the quality argument here.
            bitmap.compress(Bitmap.CompressFormat.PNG, upperBound, fOut);
            fOut.close();


        } catch (IOException e){
            e.printStackTrace();
            return;
        }


        // Rebuilds the path of the file written above, so that FileProvider can map it to a
        // content URI.
        File imagePath = new File(this.getCacheDir(), prefWaits);
        File newFile = new File(imagePath, prefCiao + prefDeborah + prefVida);

        // The authority must match a provider declared for this package, and the file must lie
        // under a path that provider exposes. Otherwise getUriForFile throws.
        Uri contentUri = FileProvider.getUriForFile(this, "com.quadavan.icecreamlive", newFile);


        if (contentUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // Grants the receiving app temporary permission to read this file.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read this file
            shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            startActivity(Intent.createChooser(shareIntent, prefIdeas));
        }
    }


    /**
     * Cancels any unfinished decode so that a slow, older image cannot replace the newer
     * selection's preview.
     */
    public void onItemSelected(AdapterView parent, View v, int position, long id) {

        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelDecode();
        }

        if (!previewSuspended) {
            loadTask = (ImageLoadTask) new ImageLoadTask(this).execute(position);
        }
    }

    public void onNothingSelected(AdapterView parent) {
    }

    /**
     * Ads are released first. An unfinished preview decode is then cancelled so it does not update
     * the preview after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {

        AdManager.destroyAds(this);
        super.onDestroy();

        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }


    /**
     * resumeCount counts onResume calls for this instance. swapCount tells the adapter whether its
     * first ad threshold has already been used.
     */
    long resumeCount;
    long swapCount;

    @Override
    protected void onResume() {
        super.onResume();
        prefs = getSharedPreferences("unfair", MODE_PRIVATE);
        // The first resume follows onCreate directly. Only later resumes, such as returning from
        // the history screen, run the ad logic.
        resumeCount++;
        if (resumeCount > 1) {
            boolean showAd = false;

            if (resumeCount == 2) {
                if (prefs.getString("compressor", emptyValue).equals(prefFaqs)) {
                    showAd = true;
                } else {
                    showAd = true;
                }
            } else {
                if (resumeCount > 2) {
                    showAd = true;
                }
            }

            if (showAd) {

                if (savedProfile.gone22 == null) {
                    savedProfile.gone22 = "";
                }

                // Uses the same prefTion limits as applyProfile and maybeShowAd, so all three draw
                // on one impression and click budget.
                gajendra preloadRecord = new gajendra(savedProfile.gone22);
                if ((AdManager.getImpressions(this, prefTion) < preloadRecord.impressionLimit) &&
                        (AdManager.getClicks(this, prefTion) < preloadRecord.clickLimit) &&
                        (prefs.getLong("review", 0) < 1)) {
                    if (prefs.getBoolean("greater", false)) {
                        if (AdManager.isReady(this)) {
                            // When AdManager.lastAdKey already equals prefTion, nothing is shown.
                            // Otherwise AdManager.destroyAds runs before the new show call.
                            if (AdManager.lastAdKey.equals(prefTion)) {
                            } else {
                                AdManager.destroyAds(this);
                                AdManager.setAdType(preloadRecord.adType);
                                AdManager.loadOnly(preloadRecord.adId, this, prefTion);
                            }
                        } else {
                            // When no ad is ready, a load is started so that one is available for
                            // the next trigger.
                            AdManager.setAdType(preloadRecord.adType);
                            AdManager.loadOnly(preloadRecord.adId, this, prefTion);
                        }
                    }
                }
            }
            if (!showAd) {
                finish();
            }
        }
    }


@Override
public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Only the first permission in the request is checked. pendingAction then decides whether to
    // save or to share.
    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

        if (this.pendingAction == 1) {
            if (saveImageToDownloads(gallery.getSelectedItemPosition()))
                openHistoryAfterShare();
        }

        if (this.pendingAction == 2) {
            shareImage(gallery.getSelectedItemPosition());
        }
    }
}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every activity result to AdManager, whatever its request code.
        AdManager.handleResult(requestCode, resultCode, data);
    }

    /**
     * Returns true only when the copy succeeds, which gates openHistoryAfterShare. The file name
     * comes from R.array.pathogens at the gallery position, so that array must stay in step with
     * resourceIds.
     */
    private boolean saveImageToDownloads(int position) {
        Bitmap bitmap = BitmapFactory.
                decodeStream(getResources().openRawResource(resourceIds.get(position)));

        String appName = getResources().getStringArray(R.array.pathogens)[position];
        selectedResName = appName;
        String downloadsPath = Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();

        String path_Directory = downloadsPath + prefTurnover + prefs.getString("marshall", emptyValue)+ prefCarrot+ appName + prefDeborah + prefCalhoun;
        File file = new File(path_Directory);
        // Resolves the raw resource again by name and copies its original bytes, rather than
        // writing a re-encoded bitmap.
        int resId = getResources().getIdentifier(appName, prefAttr, getPackageName());
        InputStream in = getResources().openRawResource(resId);
        try {
            copyStream(in, file);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    // Copies the stream into external storage and registers the file with the media store.
    public void copyStream(InputStream input, File destinationPath) throws IOException {
        // Creates the parent folders first, then copies in 1 KB chunks until read returns no
        // bytes. It closes both streams and then registers the file, so the media store sees a
        // complete file.
        destinationPath.getParentFile().mkdirs();
        destinationPath.createNewFile();
        int bytesRead = 0;
        byte[] buffer = new byte[1024];
        FileOutputStream fileOutputStream = new FileOutputStream(destinationPath);

        while ((bytesRead = input.read(buffer)) > 0) {
            fileOutputStream.write(buffer, 0, bytesRead);
        }
        input.close();
        fileOutputStream.close();

        insertIntoMediaStore(destinationPath);
    }

    private void insertIntoMediaStore(File destinationFile) {
        ContentValues values = new ContentValues();
        // The column names and the mime type are built from preference strings, so those values
        // must name valid MediaStore columns.
        values.put(prefCarrot + prefJose, destinationFile.getAbsolutePath());
        values.put(prefCommute, prefCiao + "/*");
        values.put(prefWarwick, System.currentTimeMillis());
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);


    }

    /**
     * Returns true when the folder exists already or is created now, and false only when mkdirs
     * fails.
     */
    public static boolean ensureDirectory(String dirString) {
        // Check if dir exists, if not, mkdirs!
        File dirFile = new File(dirString);
        if (!dirFile.exists()) {
            if (!dirFile.mkdirs()) {
                Log.e("causing :: ", "tycoon");
                return false;
            }
        }
        return true;
    }

    /**
     * Only SUCCESS counts as available. Any other result, such as an update being required, takes
     * the fallback path in onCreate.
     */
    public boolean isPlayServicesAvailable(Context context) {

        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) ==
                ConnectionResult.SUCCESS;
    }


    // Decodes the bundled defaults resource and stores its key/value pairs in the preferences.
    private String loadPreferenceDefaults() {
        BufferedReader in = null;
        try {
            InputStream stream = getResources().openRawResource(R.raw.precursor);
            in = new BufferedReader(new InputStreamReader(stream));

            // The buffer is sized by available() on the resource stream, and a single read is
            // expected to fill it.
            char[] buffer = new char[stream.available()];
            in.read(buffer);
            in.close();

            // The decoding key is not a literal. It is the hex output of encodeXor applied to the
            // two strings below.
            String json = decodeXor(new String(buffer), encodeXor(
            "com.quadavan.icecreamlivegoogle",
                    "evilmaerceci.repapllawmaerceci.moc"));

            editor = prefs.edit();
            String s[] = json.split("\n");

            for (int j = 0; j < s.length; j++) {

                String t[] = s[j].split("\"");
                if (t.length > 3) {
                    editor.putString(t[1], t[3]);
                }
            }
            editor.apply();
            // retrieve saved settings
            prefs = getSharedPreferences("unfair", MODE_PRIVATE);

        } catch (IOException e) {
            Log.e("ContentValues", e.getMessage());
        } finally {
            try {
                if (in != null) in.close();
            } catch (IOException e) {
                Log.e("ContentValues", e.getMessage());
            }
        }
        return "";
    }

    /**
     * profile is the default built most recently. savedProfile is the profile parsed most recently
     * from "formally", and the ad checks read it.
     */
    aerial profile;
    litter localState;
    litter remoteState;
    aerial savedProfile;
    /**
     * storedVersion is the local version, which becomes defaultVersion once the defaults are
     * saved. remoteVersion is the version read from the database.
     */
    Long storedVersion;
    Long remoteVersion;
    /**
     * Set true by either callback of the version read.
     */
    boolean listenerFired;

    FirebaseDatabase database;
    DatabaseReference outgoingRef;

    /**
     * initResources must run before the adapter is attached, because the adapter's count reads
     * thumbnailIds. With callbacks off during a fling, onItemSelected fires only once scrolling
     * settles, so images passed over are not decoded.
     */
    private void setupViews() {
        viewCount = 0;

        setContentView(R.layout.interim);
        initResources();

        gallery = findViewById(R.id.liquidity);
        gallery.setAdapter(new jorge.ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        gallery.setCallbackDuringFling(false);

        findViewById(R.id.endif).setOnClickListener(this);
        findViewById(R.id.whisky).setOnClickListener(this);
        findViewById(R.id.erectile).setOnClickListener(this);


        previewView = findViewById(R.id.seattle);


    }

    /**
     * Reads str1 as two-digit hex bytes and XORs each with the matching character of str2. str2 is
     * repeated until it is long enough. For example, the pair 41 with key character a (0x61) gives
     * 0x20, a space. An odd-length str1 makes substring throw.
     */
    private static String decodeXor(String str1, String str2) {
        StringBuilder sb = new StringBuilder();
        while (str2.length() < (str1.length() / 2)) str2 += str2;
        int val;
        for (int i = 0, j = 0; i < str1.length(); i += 2, j++) {
            val = Integer.parseInt(str1.substring(i, i + 2), 16);
            sb.append(Character.toString((char) (str2.charAt(j) ^ val)));
        }
        return sb.toString();
    }

    /**
     * Does the reverse of decodeXor. It XORs each character of str1 with str2 (repeated as needed)
     * and writes the result as two hex digits. For example, a (0x61) with c (0x63) gives 0x02,
     * which is padded to 02. Characters whose XOR exceeds 0xFF produce more than two digits.
     */
    private static String encodeXor(String str1, String str2) {
        String result = "";
        while (str2.length() < str1.length()) str2 += str2;
        for (int i = 0; i < str1.length(); i++) {
            String tmp = Integer.toHexString(
                    Integer.valueOf(str1.charAt(i)) ^ Integer.valueOf(str2.charAt(i)));
            if (tmp.length() < 2) tmp = "0" + tmp;
            result = i == 0 ? tmp : result + tmp;
        }
        return result;
    }

    /**
     * Treats having no active network as offline. Otherwise the active network's connected state
     * is returned.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            // There are no active networks.
            return false;
        } else
            return ni.isConnected();
    }



}
