/*
 * Shows a screen of eight promoted entries whose texts and package names all come from the
 * "unfair" preferences, and opens a store page for whichever entry the user taps. openStorePage
 * tries the store app named by the "borough" value first and falls back to a web address. On
 * creation it also stores prefCorrective under "compressor", parses the gone41 record of the JSON
 * config under "formally", and asks AdManager to load and show an ad for placement prefPopular
 * when the counts and two preference flags allow it. The options menu shares a link built from
 * webUriPrefix, and activity results go to AdManager.handleResult.
 */
package com.quadavan.icecreamlive;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

public class harry extends Activity{


    /**
     * Strings read from "unfair" in onCreate. fixes holds the empty default for every missing key,
     * and the share action and openStorePage build on storeUriPrefix, webUriPrefix, storePackage
     * and shareType.
     */
    String fixes, prefCorrective, prefPopular, prefDedication, linkUriPrefix, storePackage, webUriPrefix, prefCarrot, storeUriPrefix, shareType;

    /**
     * The "unfair" preferences file that supplies every text, package name and flag this screen
     * uses.
     */
    SharedPreferences freedoms;
    SharedPreferences.Editor dudley;

    /**
     * Finishes the activity, the same effect the close button's listener has.
     */
    public void exits (View view){
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dakota);


        Button closeButton = findViewById(R.id.nowadays);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });


        // Opened before any read below. Every getString falls back to fixes, so a missing key
        // shows as empty text.
        freedoms = getSharedPreferences("unfair",MODE_PRIVATE);

        fixes = "";
        prefCorrective = freedoms.getString("corrective",fixes);
        prefPopular = freedoms.getString("popular",fixes);
        storeUriPrefix = freedoms.getString("activity",fixes);
        webUriPrefix = freedoms.getString("lite",fixes);
        linkUriPrefix = freedoms.getString("adjusting",fixes);
        prefDedication = freedoms.getString("dedication",fixes);
        storePackage = freedoms.getString("borough",fixes);
        shareType = freedoms.getString("jury",fixes);
        prefCarrot = freedoms.getString("carrot",fixes);

        // historian.onResume reads "compressor" when the user comes back from this screen and
        // finishes unless the value is one it accepts, so this write decides whether that activity
        // stays open.
        getSharedPreferences("unfair",MODE_PRIVATE).edit().putString("compressor", prefCorrective).apply();



        ((TextView) findViewById(R.id.dragged)).setText(freedoms.getString("kenny",fixes));
        ((TextView) findViewById(R.id.logon)).setText(freedoms.getString("resides",fixes));

        // Each of the eight blocks below pairs a title text, a label that always comes from
        // "rafael", and an image. Tapping the image opens the store page for a package name stored
        // under that block's own key.
        ImageView gameIV1 = (ImageView) findViewById(R.id.frederic);
        ((TextView) findViewById(R.id.magnet)).setText(freedoms.getString("rafael", fixes));
        gameIV1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The package name is read when the image is tapped, not when the screen is built,
                // so a later change to "ashton" takes effect without recreating the activity.
                openStorePage(harry.this,freedoms.getString("ashton",fixes));
            }
        });


        ((TextView) findViewById(R.id.poetic)).setText(freedoms.getString("aired",fixes));

        ImageView gameIV2 = (ImageView) findViewById(R.id.looks);
        ((TextView) findViewById(R.id.kalap)).setText(freedoms.getString("rafael", fixes));
        gameIV2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openStorePage(harry.this,freedoms.getString("backing",fixes));
            }
        });


        ((TextView) findViewById(R.id.yoga)).setText(freedoms.getString("voyage",fixes));

        ImageView gameIV3 = (ImageView) findViewById(R.id.sarbajit);
        ((TextView) findViewById(R.id.andreas)).setText(freedoms.getString("rafael", fixes));
        gameIV3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openStorePage(harry.this,freedoms.getString("gandharva",fixes));
            }
        });
		
		
		((TextView) findViewById(R.id.suck)).setText(freedoms.getString("citroen",fixes));

        ImageView gameIV4 = (ImageView) findViewById(R.id.aleem);
        ((TextView) findViewById(R.id.franco)).setText(freedoms.getString("rafael", fixes));
        gameIV4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openStorePage(harry.this,freedoms.getString("toggle",fixes));
            }
        });
		
		
		((TextView) findViewById(R.id.jayaprakash)).setText(freedoms.getString("blows",fixes));

        ImageView gameIV5 = (ImageView) findViewById(R.id.elango);
        ((TextView) findViewById(R.id.triumph)).setText(freedoms.getString("rafael", fixes));
        gameIV5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openStorePage(harry.this,freedoms.getString("completely",fixes));
            }
        });
		
		
		((TextView) findViewById(R.id.arivumani)).setText(freedoms.getString("stefan",fixes));

        ImageView gameIV6 = (ImageView) findViewById(R.id.novelties);
        ((TextView) findViewById(R.id.employers)).setText(freedoms.getString("rafael", fixes));
        gameIV6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openStorePage(harry.this,freedoms.getString("manibhushan",fixes));
            }
        });
		
		
		((TextView) findViewById(R.id.itish)).setText(freedoms.getString("approve",fixes));

        ImageView gameIV7 = (ImageView) findViewById(R.id.successful);
        ((TextView) findViewById(R.id.sulphur)).setText(freedoms.getString("rafael", fixes));
        gameIV7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openStorePage(harry.this,freedoms.getString("sings",fixes));
            }
        });


        ((TextView) findViewById(R.id.apparel)).setText(freedoms.getString("wyndham",fixes));

        ImageView gameIV8 = (ImageView) findViewById(R.id.bottles);
        ((TextView) findViewById(R.id.inkjet)).setText(freedoms.getString("rafael", fixes));
        gameIV8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openStorePage(harry.this,freedoms.getString("gasket",fixes));
            }
        });



        // Sets the root layout's background to black, replacing any colour it had.
        findViewById(R.id.mainLL).setBackgroundColor(Color.BLACK);

        // Reads the stored JSON config, an empty one when none is stored. A null gone41 becomes "",
        // which splits into one field, so gajendra sets every value to 0.
        Gson gson=new Gson();
        aerial profile = gson.fromJson(freedoms.getString("formally", "{}"),aerial.class);
        if (profile.gone41==null){profile.gone41="";}

        // AdManager is initialised with this activity before any of its counts or checks are used
        // below.
        AdManager.init(this);

        // An empty or malformed record leaves impressionLimit and clickLimit at 0, so a count of 0
        // or more fails the test below and no ad is requested.
        gajendra record = new gajendra(profile.gone41);

        // All four tests must pass: both AdManager counts for prefPopular below the record's limits,
        // "review" still below 1, and "greater" true.
        if (AdManager.getImpressions(this,prefPopular) < record.impressionLimit&&AdManager.getClicks(this,prefPopular) < record.clickLimit&&freedoms.getLong("review",0) < 1&&freedoms.getBoolean("greater", false)){
            // setAdType and loadAndShow run only when shouldShowAd accepts the record's fourth, fifth
            // and sixth fields.
            if (AdManager.shouldShowAd(this,prefPopular,record.displayFromLoad,record.frequencyCap,record.dailyClick)){
                AdManager.setAdType(record.adType);
                // The record's second field becomes the delay, and prefPopular is the same
                // placement key the counts and shouldShowAd were checked against.
                AdManager.loadAndShow(record.adId,this,record.delay,prefPopular);
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.federation, menu);
        // Adds the items of the federation menu, then returns whatever the base class returns.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // Sends webUriPrefix joined to this app's package name as EXTRA_TEXT, with the MIME
            // type stored under "jury". For example, prefix "p:" and package "a.b" send "p:a.b".
            case R.id.action_share:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, webUriPrefix+getPackageName());
                sendIntent.setType(shareType);
                startActivity(sendIntent);
                return true;
            default:
                // Items other than share are left to the base class.
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }


    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * Builds storeUriPrefix plus the package name and looks for activities that can view it. Only
     * one that belongs to storePackage is used; otherwise the web address is opened.
     */
    public void openStorePage(Context context, String appPackageName){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeUriPrefix+appPackageName));
        boolean marketFound = false;

        final PackageManager pm = context.getPackageManager();
        // Flags 0 lists every activity that resolves the view intent, not only those marked as
        // default.
        final List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
        for (final ResolveInfo info : matches) {
            if (info.activityInfo.applicationInfo.packageName.equals(storePackage)){
                final ComponentName component = new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
                // The three flags start the store activity in its own task, reset that task if
                // needed and clear any activities above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(component);
                context.startActivity(intent);
                marketFound = true;
                // Stops at the first matching activity, so at most one store page is opened.
                break;
            }
        }

        // This also covers an empty match list: the same package name is then opened under
        // webUriPrefix by whatever handles that address.
        if (!marketFound) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUriPrefix + appPackageName));
            context.startActivity(webIntent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request code, is handed to AdManager.handleResult.
        AdManager.handleResult(requestCode, resultCode, data);
    }
}
