/*
 * Shows a two-choice screen whose texts, counters and keys all come from the "unfair" preferences
 * and the JSON config under "formally". onCreate parses gone31 to decide whether AdManager shows
 * an ad for placement prefActively. It shows a rating prompt when no such ad runs and the review
 * and prompt counts are low, and it preloads an ad for prefIndulal from gone32. The eval button
 * (meridia) opens this app's store page, an external link or harry; laksh (doesnt) shows the
 * preloaded ad or closes; nato (burbank) closes. The "compressor" preference is shared with harry,
 * and onResume finishes the activity when "compressor" holds a value it does not accept.
 */
package com.quadavan.icecreamlive;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

public class historian extends Activity {

    /**
     * Counters loaded from "tend", "dialog", "passages", "accept", "third", "review" and
     * "publishes". reviewCount and promptCount are raised in memory alongside their stored values
     * so later checks in the same session see the change. resumeCount counts onResume calls since
     * onCreate.
     */
    long setCount, saveCount, totalSetCount, totalSaveCount, launchCount, reviewCount, promptCount;
    long resumeCount;
    /**
     * View-intent flags for the external link, parsed in onCreate.
     */
    int linkFlags;
    String qadir,prefActively,prefIndulal,tribhuvan,randhir,interview,invoked,prefEntrance,prefAdverts,prefVajrapani;
    String fixes,pensions,alright,gilmore,besides,closer,pradyumna,prefFeet,prefAggression;
    String linkUriPrefix, storeUriPrefix, prefDedication,webUriPrefix,storePackage;

    Button mentions,yaalmani;

    /**
     * Set to a fresh aerial in onCreate. The parsed config is held in a local of the same name
     * there, so this field is not the one read below.
     */
    aerial k;

    SharedPreferences freedoms;
    SharedPreferences.Editor dudley;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts at 0 so the first onResume after creation is not checked.
        resumeCount = 0;

        k=new aerial();

        freedoms = getSharedPreferences("unfair",MODE_PRIVATE);
        qadir = freedoms.getString("mozambique","");
        prefActively = freedoms.getString("actively","");
        prefIndulal = freedoms.getString("indulal","");
        tribhuvan = freedoms.getString("faqs","");
        randhir = freedoms.getString("mercury","");
        interview = freedoms.getString("tires","");
        prefEntrance = freedoms.getString("entrance","");
        prefAdverts = freedoms.getString("adverts","");
        prefVajrapani = freedoms.getString("vajrapani","");
        storePackage = freedoms.getString("borough","");

        fixes = "";
        pensions = freedoms.getString("nathin",fixes);
        alright = freedoms.getString("ciao",fixes);
        gilmore = freedoms.getString("deborah",fixes);
        besides = freedoms.getString("logic",fixes);
        closer = freedoms.getString("turnover",fixes);
        pradyumna = freedoms.getString("vida",fixes);
        invoked = freedoms.getString("calhoun",fixes);
        storeUriPrefix = freedoms.getString("activity",fixes);
        webUriPrefix = freedoms.getString("lite",fixes);
        linkUriPrefix = freedoms.getString("adjusting",fixes);
        prefDedication = freedoms.getString("dedication",fixes);
        prefFeet = freedoms.getString("feet",fixes);
        prefAggression = freedoms.getString("aggression",fixes);

        // Uses "needle", or the "feet" string when "needle" is absent. A value that is not a whole
        // number makes parseInt throw here.
        linkFlags = Integer.parseInt(freedoms.getString("needle",prefFeet));

        // Writes qadir, which onResume accepts, so returning before any other write keeps the
        // activity open.
        getSharedPreferences("unfair",MODE_PRIVATE).edit().putString("compressor", qadir).apply();

        Gson g=new Gson();
        // This local hides the field k, so the lines below read the parsed config.
        aerial k = g.fromJson(freedoms.getString("formally",""),aerial.class);


        // setCount+saveCount and totalSetCount+totalSaveCount feed the prompt test below, and
        // reviewCount and promptCount gate both the prompt and meridia.
        setCount = freedoms.getLong("tend",0);
        saveCount = freedoms.getLong("dialog",0);
        totalSetCount = freedoms.getLong("passages",0);
        totalSaveCount = freedoms.getLong("accept",0);
        launchCount = freedoms.getLong("third",0);
        reviewCount = freedoms.getLong("review",0);
        promptCount = freedoms.getLong("publishes",0);

        setContentView(R.layout.recess);

        // eval and laksh get their captions from "khemprakash" and "janet", and their listeners
        // are meridia and doesnt.
        mentions = (Button)findViewById(R.id.eval);
        mentions.setText(freedoms.getString("khemprakash",""));
        yaalmani = (Button)findViewById(R.id.laksh);
        yaalmani.setText(freedoms.getString("janet",""));

        mentions.setOnClickListener(new meridia(this));
        yaalmani.setOnClickListener(new doesnt(this));



        Button natoButton = (Button)findViewById(R.id.nato);
        final RatingBar mRatingBar = (RatingBar)findViewById(R.id.slovak);


        // Hidden by default and shown only when the rating prompt appears.
        mRatingBar.setVisibility(View.GONE);


        // nato only closes the screen.
        natoButton.setOnClickListener(new burbank(this));

        boolean firstTimeLoaded = false;

        // A null gone31 becomes "", which gajendra turns into a record of zeros, so the test below
        // fails for any count of 0 or more.
        if (k.gone31==null){k.gone31="";}

        AdManager.init(this);

        gajendra o = new gajendra(k.gone31);

        // firstTimeLoaded is true only when all four tests pass and shouldShowAd accepts. setAdType
        // and loadAndShow then run after the text views are filled.
        if (AdManager.getImpressions(this,prefActively) < o.impressionLimit&&AdManager.getClicks(this,prefActively) < o.clickLimit&&freedoms.getLong("review",0) < 1&&freedoms.getBoolean("greater", false)) {
            if (AdManager.shouldShowAd(this, prefActively, o.displayFromLoad, o.frequencyCap, o.dailyClick)) {
                firstTimeLoaded = true;
            }
        }
        // The rating prompt appears only while getImpressions for prefEntrance is 0, nothing ran above,
        // "review" is below 1 and "publishes" is below 5.
        if (AdManager.getImpressions(this,prefEntrance)==0&&firstTimeLoaded==false&&reviewCount<1&&promptCount<5){
            ((TextView) findViewById(R.id.bellevue)).setText(freedoms.getString("muddy",""));
            // Shows the rating bar along with the prompt text from "muddy".
            mRatingBar.setVisibility(View.VISIBLE);
            // Parses the config again into k, so gone32 is read from this copy later in onCreate.
            k = g.fromJson(freedoms.getString("formally", ""),aerial.class);
            if (k.gone32==null){k.gone32="";}


            // && binds tighter than ||, so (totalSetCount+totalSaveCount) above 15 together with
            // (setCount+saveCount) above 1 is enough by itself. When true, the second button is
            // hidden, eval is centred, and "publishes" grows by one, so the prompt stops after
            // five such showings.
            if (((!freedoms.getBoolean("greater", false)||AdManager.getImpressions(this,prefEntrance)==0)&&(setCount+saveCount)>k.denny&&k.megapixels.equals(prefAggression))||(totalSetCount+totalSaveCount)>15&&(setCount+saveCount)>1){
                ((Button)findViewById(R.id.laksh)).setVisibility(View.GONE);
                Button theButton = (Button)findViewById(R.id.eval);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) theButton.getLayoutParams();
                // A value of 0 removes the right-alignment rule before eval is centred, so the two
                // rules do not conflict.
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,0);
                params.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
                theButton.setLayoutParams(params);
                // Adds one to the stored "publishes" value rather than writing promptCount, then
                // raises promptCount by one as well so both stay in step.
                dudley = freedoms.edit();
                dudley.putLong("publishes", freedoms.getLong("publishes",0)+1);
                dudley.apply();
                freedoms = getSharedPreferences("unfair",MODE_PRIVATE);
                promptCount = promptCount+1;
            }
        }else{
            ((TextView) findViewById(R.id.bellevue)).setText(freedoms.getString("hotspots",""));
        }
        ((TextView) findViewById(R.id.inward)).setText(freedoms.getString("rank",""));
        ((TextView) findViewById(R.id.extracted)).setText(freedoms.getString("mpls",""));

        if (firstTimeLoaded){
            AdManager.setAdType(o.adType);
            // prefActively is also the placement onResume compares AdManager.adPlacement against
            // when "compressor" equals randhir.
            AdManager.loadAndShow(o.adId,this,o.delay,prefActively);
        }

        {

            // Unlike the check above, this path calls loadOnly without asking shouldShowAd first.
            if (k.gone32==null){k.gone32="";}

            // Example: a record " 5,2,10,3,0,1,x,Ab" gives impressionLimit 5 and clickLimit 10, so
            // loadOnly runs while prefIndulal has fewer than 5 impressions and 10 clicks, "review"
            // is 0 and "greater" is true.
            gajendra o2 = new gajendra(k.gone32);

            if (AdManager.getImpressions(this,prefIndulal) < o2.impressionLimit&&AdManager.getClicks(this,prefIndulal) < o2.clickLimit&&freedoms.getLong("review",0) < 1&&freedoms.getBoolean("greater", false)){
                AdManager.setAdType(o2.adType);
                // Loads the prefIndulal ad without showing it. The laksh listener later calls
                // onAdTrigger for the same key once isReady is true.
                AdManager.loadOnly(o2.adId,this,prefIndulal);


            }
        }
    }

    @Override
    protected void onDestroy(){
        // Resets "compressor" to qadir when the activity is destroyed.
        getSharedPreferences("unfair",MODE_PRIVATE).edit().putString("compressor", qadir).apply();
        super.onDestroy();
    }


    @Override
    protected void onResume()
    {
        super.onResume();


        // Example: creation brings the count to 1 and skips the check. After the user leaves for a
        // store page or link and returns, it is 2 and the check runs.
        resumeCount++;
        if (resumeCount>1){
            boolean openedFromTheMainApp = false;
            if (resumeCount>1){
                // A "compressor" equal to tribhuvan or qadir counts as in-app, while randhir
                // counts only when AdManager.adPlacement equals prefActively. Any other value
                // finishes the activity.
                if (getSharedPreferences("unfair",MODE_PRIVATE).getString("compressor", "").equals(tribhuvan)){
                    openedFromTheMainApp = true;
                }else if (getSharedPreferences("unfair",MODE_PRIVATE).getString("compressor", "").equals(randhir)){
                    if (AdManager.adPlacement.equals(prefActively)){
                        openedFromTheMainApp = true;
                    }else if (AdManager.adPlacement.equals(prefIndulal)){

                    }
                }else if (getSharedPreferences("unfair",MODE_PRIVATE).getString("compressor", "").equals(qadir)){
                    openedFromTheMainApp = true;
                }
            }
            if (openedFromTheMainApp){
                Gson g=new Gson();
                // Parses the config again on every checked resume, so a changed "formally" value
                // is picked up.
                aerial k = g.fromJson(freedoms.getString("formally",""),aerial.class);

                if (k.gone32==null){k.gone32="";}

                gajendra o2 = new gajendra(k.gone32);

                if (AdManager.getImpressions(this,prefIndulal) < o2.impressionLimit&&AdManager.getClicks(this,prefIndulal) < o2.clickLimit&&freedoms.getLong("review",0) < 1&&freedoms.getBoolean("greater", false)){
                    // When isReady is true, destroyAds and loadOnly run only if AdManager.lastAdKey
                    // differs from prefIndulal.
                    if (AdManager.isReady(this)){
                        // Skips reloading when AdManager.lastAdKey already equals prefIndulal.
                        if (!AdManager.lastAdKey.equals(prefIndulal)){
                            AdManager.destroyAds(this);
                            AdManager.setAdType(o2.adType);
                            AdManager.loadOnly(o2.adId,this,prefIndulal);
                        }
                    }else{
                        AdManager.setAdType(o2.adType);
                        AdManager.loadOnly(o2.adId,this,prefIndulal);
                    }
                }
            }
            // Both branches write qadir back, so the next resume passes unless something such as
            // meridia overwrites "compressor" in between.
            if (!openedFromTheMainApp){
                getSharedPreferences("unfair",MODE_PRIVATE).edit().putString("compressor", qadir).apply();
                finish();
            }else{
                getSharedPreferences("unfair",MODE_PRIVATE).edit().putString("compressor", qadir).apply();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is handed to AdManager.handleResult.
        AdManager.handleResult(requestCode, resultCode, data);
    }

    /**
     * Same lookup as in harry, using this activity's storeUriPrefix, webUriPrefix and
     * storePackage. meridia catches an ActivityNotFoundException thrown by either start.
     */
    public void openStorePage(Context context, String appPackageName){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeUriPrefix+appPackageName));
        boolean marketFound = false;

        final PackageManager pm = context.getPackageManager();
        final List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
        for (final ResolveInfo info : matches) {
            if (info.activityInfo.applicationInfo.packageName.equals(storePackage)){
                final ComponentName component = new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(component);
                context.startActivity(intent);
                marketFound = true;
                break;
            }
        }

        if (!marketFound) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUriPrefix + appPackageName));
            context.startActivity(webIntent);
        }
    }
    /**
     * Holds the activity and finishes it on click. It is the listener for the nato button.
     */
    class burbank implements View.OnClickListener {

        final historian disposed;

        burbank(historian a){
            disposed = a;
        }

        public void onClick(View v) {
            disposed.finish();
        }
    }
    /**
     * Calls onAdTrigger only when all four tests pass and both shouldShowAd and isReady return true.
     * Every other outcome finishes the activity.
     */
    class doesnt implements View.OnClickListener {

        final historian disposed;

        doesnt(historian a){
            disposed = a;
        }

        public void onClick(View v) {
            Gson g=new Gson();
            // The config is parsed on each tap, so the limits always match the current "formally"
            // value.
            aerial k = g.fromJson(freedoms.getString("formally",""),aerial.class);

            if (k.gone32==null){k.gone32="";}

            gajendra o2 = new gajendra(k.gone32);

            if (AdManager.getImpressions(disposed,prefIndulal) < o2.impressionLimit&&AdManager.getClicks(disposed,prefIndulal) < o2.clickLimit&&freedoms.getLong("review",0) < 1&&freedoms.getBoolean("greater", false)){
                // Uses the same gone32 record that onCreate and onResume used to preload this
                // placement.
                if (AdManager.shouldShowAd(disposed,prefIndulal,o2.displayFromLoad,o2.frequencyCap,o2.dailyClick)){
                    if (AdManager.isReady(disposed)){
                        AdManager.onAdTrigger(disposed,o2.delay,prefIndulal);
                    }else{
                        disposed.finish();
                    }
                }else{
                    disposed.finish();
                }
            }else{
                disposed.finish();
            }
        }
    }

    class meridia implements View.OnClickListener {

        final historian niraj;

        /**
         * Parsed once, when onCreate builds this listener, unlike doesnt, which parses on every
         * tap.
         */
        aerial uncertain=new Gson().fromJson(freedoms.getString("formally",""),aerial.class);

        meridia(historian a){
            niraj = a;
        }

        public void onClick(View v) {
            // Same gate as the rating prompt. After the first tap "review" reaches 1, so reviewCount<1
            // fails from then on.
            if (AdManager.getImpressions(niraj,prefEntrance)==0&&niraj.reviewCount<1&&niraj.promptCount<5){
                try {
                    // If opening the page throws, the catch below finishes the activity and the
                    // review count is not raised, because the count is written only after the
                    // start succeeds.
                    openStorePage(niraj,niraj.getPackageName());
                    niraj.dudley = niraj.freedoms.edit();
                    // Adds one to the stored value, then raises the in-memory reviewCount the same
                    // way.
                    niraj.dudley.putLong("review", 1+niraj.freedoms.getLong("review",0));
                    niraj.dudley.apply();
                    freedoms = getSharedPreferences("unfair",MODE_PRIVATE);
                    niraj.reviewCount = 1+niraj.reviewCount;
                }
                catch (ActivityNotFoundException anfe) {
                    niraj.finish();
                }
            }else{
                // Reads as (sum even && organized equals prefAdverts) || organized equals prefVajrapani,
                // with only organized lowercased. Example: setCount 3 and saveCount 1 give 4, which
                // is even.
                if ((niraj.setCount+niraj.saveCount)%2==0&&uncertain.organized.toLowerCase().equals(prefAdverts)||uncertain.organized.toLowerCase().equals(prefVajrapani)){
                    // The address is linkUriPrefix plus the "ekapad" value, and the flags come
                    // from linkFlags.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUriPrefix+ niraj.freedoms.getString("ekapad","")));
                    intent.addFlags(linkFlags);
                    try {
                        // Writes interview before leaving. On return, onResume finishes the
                        // activity unless interview equals one of the values it accepts.
                        getSharedPreferences("unfair",MODE_PRIVATE).edit().putString("compressor", interview).apply();
                        niraj.startActivity(intent);
                    }
                    catch (ActivityNotFoundException anfe) {
                        // Closes the screen when nothing can open the link.
                        niraj.finish();
                    }
                }
                else{
                    // Opens harry, which writes prefCorrective into "compressor". onResume then
                    // checks that value when the user returns.
                    niraj.startActivity(new Intent(niraj,harry.class));
                }
            }
        }


    }
}
