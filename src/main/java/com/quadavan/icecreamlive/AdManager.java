/*
 * Loads and shows full-screen interstitial ads from Google AdMob, Facebook Audience Network or
 * Unity Ads, and keeps daily impression and click counters in the private preferences file named
 * unfair. setAdType picks the network by matching against type strings that init reads from
 * preferences, so init and setAdType must both run before any load, count or show call. There are
 * two slots. loadAndShow fills the auto slot and shows the ad as soon as it loads, while loadOnly
 * fills the Alt slot that isReady polls and onAdTrigger later shows. Either trigger may first run
 * MessageActivity for a countdown, after which handleResult reaches showLoadedAd, which uses the
 * static autoTrigger flag to pick the slot. All state is static, so the most recent call
 * overwrites the host activity, keys and ad objects.
 */
package com.quadavan.icecreamlive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

public class AdManager {
    /**
     * Network type strings, the error suffix, the request-code fallback and the key pieces empty
     * and separator are set once by init; adType comes from setAdType, lowercased.
     */
    private static String admobType,facebookType,unityType,errorSuffix,fallbackRequest,empty,separator,adType;
    /**
     * adKey names the counters credited by loadAndShow's listeners and adKeyAlt those of
     * loadOnly's. Both are read at callback time, so a later load call changes which key a pending
     * click is counted under. lastAdKey holds whichever of the two was set last.
     */
    public static String adPlacement,adKey,lastAdKey,adKeyAlt;
    /**
     * fbAd is the slot filled by loadAndShow and fbAdAlt the one filled by loadOnly; the two AdMob
     * fields below follow the same split.
     */
    private static InterstitialAd fbAd,fbAdAlt;
    private static SharedPreferences prefs;
    private static Activity currentActivity;
    private static Context context,appContext;
    /**
     * Unity game id and placement parsed from a gameId#placement ad id. The Alt pair belongs to
     * loadOnly and the other pair to loadAndShow, and each pair is reset before parsing.
     */
    public static String unityPlacementAlt="",unityGameIdAlt="",unityGameId="",unityPlacement="";
    /**
     * Activity passed to the latest load call. Triggers and isReady compare its local class name
     * with the caller's, and the auto path launches MessageActivity and shows Unity ads through
     * it.
     */
    private static Activity hostActivity;
    /**
     * Set to true by onAdAutoTrigger and to false by onAdTrigger; showLoadedAd uses it to choose
     * the loadAndShow slot or the loadOnly slot.
     */
    private static boolean autoTrigger;
    private static AdRequest adRequest;
    /**
     * requestCode tags the MessageActivity launch so handleResult can recognise its result.
     * loadCount counts load calls since init and is only tested against zero, by isReady.
     */
    private static int requestCode,loadCount;
    public static com.google.android.gms.ads.InterstitialAd admobAdAlt;
    private static com.google.android.gms.ads.InterstitialAd admobAd;

    /**
     * Matching in the other methods uses exact equals against the stored type strings, so those
     * strings must match this lowercased value character for character.
     */
    public static void setAdType(String adTypeVal){
        adType=adTypeVal.toLowerCase();
    }

    /**
     * Guarded by facebookType being null, so repeated calls do not reread the preferences or reset
     * loadCount.
     */
    public static void init(Activity activity){
        if(facebookType==null){
            prefs = activity.getSharedPreferences("unfair", Context.MODE_PRIVATE);
            loadCount=0;
            empty="";
            errorSuffix=prefs.getString("nathin",empty);
            fallbackRequest=prefs.getString("pallet",empty);
            facebookType=prefs.getString("akhilesh",empty);
            admobType=prefs.getString("msdn",empty);
            unityType=prefs.getString("plumbing",empty);
            // The request code comes from pref uddhar, falling back to the string stored under
            // pallet. Integer.parseInt throws NumberFormatException if the value is not a decimal
            // integer, and init does not catch it.
            requestCode=Integer.parseInt(prefs.getString("uddhar",fallbackRequest));
            // Dashes are stripped from java.sql.Date's yyyy-mm-dd text to form the eight-digit day
            // stamp in every counter key. The counter methods therefore need init to have run,
            // since replace throws on a null separator.
            separator="-";

        }

    }
    /**
     * Reads today's impression count, stored under admire plus the day stamp plus the key and
     * written by the two trigger methods. The result is 0 when nothing was recorded today, so
     * counts restart each local day.
     */
    public static long getImpressions(Activity activity,String adPlacement){
        Date toDay=new Date(System.currentTimeMillis());
        String key = "admire"+toDay.toString().replace(separator, empty)+adPlacement;
        prefs = activity.getSharedPreferences("unfair", Context.MODE_PRIVATE);

        return prefs.getLong(key, 0);
    }

    /**
     * Reads today's click count, stored under vanilla plus the day stamp plus the key and raised
     * by the ad listeners; the result is 0 if no click has been counted yet.
     */
    public static long getClicks(Activity activity,String adKey){
        Date toDay=new Date(System.currentTimeMillis());
        String key="vanilla"+toDay.toString().replace(separator, empty)+adKey;

        prefs = activity.getSharedPreferences("unfair", Context.MODE_PRIVATE);

        return prefs.getLong(key, 0);
    }

    /**
     * Counts one more load opportunity for adKey under santiago plus the key, a total that never
     * resets by day, and then decides whether this opportunity may show an ad. The counter is
     * raised before the test, even when the answer is false.
     */
    public static Boolean shouldShowAd(Activity activity,String adKey,Long displayFromLoad,Long frequencyCap,Long dailyClick){
        prefs = activity.getSharedPreferences("unfair", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        String key=adKey;

        String santiagoKey="santiago"+key;

        long valueMainLoad=prefs.getLong(santiagoKey,0);
        valueMainLoad=valueMainLoad+1;

        editor.putLong(santiagoKey,valueMainLoad);
        editor.apply();
        prefs = activity.getSharedPreferences("unfair", Context.MODE_PRIVATE);
        Long countLoad=valueMainLoad;

        // A stored grain plus key count at or above dailyClick blocks the ad whatever the load
        // count is.
        Long grainKey = prefs.getLong("grain"+adKey,0);
        // Worked case: with displayFromLoad 2 and frequencyCap 3, counts 3, 6 and 9 give indexes
        // 0, 3 and 6 and return true, and every other count returns false. A frequencyCap of 0
        // makes the modulo throw ArithmeticException, and a null argument throws on unboxing.
        Long countLoadIndex=countLoad-displayFromLoad-1;
        if(countLoad>displayFromLoad&&
                (countLoadIndex%frequencyCap==0)&&(grainKey<dailyClick))
            return true;
        else
            return false;

    }
    /**
     * Loads an ad into the auto slot and shows it once loaded. The static host activity, context
     * and adKey are overwritten first so the listeners use this call's values. A null adType
     * throws on the comparison below, and the catch handles it.
     */
    public static void loadAndShow(final String adId, Activity activity, final Long delay, final String adKeyLocal){
        prefs = activity.getSharedPreferences("unfair", Context.MODE_PRIVATE);
        try {
            hostActivity = activity;
            context = activity;
            adKey=adKeyLocal;
            lastAdKey=adKey;


            // Any value above zero lets isReady get past its first check.
            loadCount=loadCount+1;
            if (adType.equals(admobType)) {
                admobAd = new com.google.android.gms.ads.InterstitialAd(activity);
                admobAd.setAdUnitId(adId);
                adRequest = new AdRequest.Builder()
                        .build();
                // Unlike the Facebook branch, an AdMob load goes through onAdAutoTrigger, which
                // records an impression and may insert the MessageActivity countdown before
                // showing.
                admobAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        if (admobAd != null) {
                                onAdAutoTrigger(hostActivity, delay, adKeyLocal);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        // Logs the numeric error code with the configured suffix. Toasts appear
                        // only while the boolean pref cation is true, the same gate used by every
                        // toast here.
                        String str = String.valueOf(i);
                        System.out.println(str+errorSuffix);
                        if(prefs.getBoolean("cation",false))
                            Toast.makeText(context, str+errorSuffix, Toast.LENGTH_LONG).show();
                    }


                    @Override
                    public void onAdOpened() {


                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Leaving the app from the ad counts as a click. Today's counter for adKey
                        // and the one for the key stored under entrance each rise by one, in a
                        // single editor so both are written together.
                        SharedPreferences.Editor editor = prefs.edit();
                        Date toDay=new Date(System.currentTimeMillis());
                        String key = "vanilla"+toDay.toString().replace(separator, empty)+adKey;


                        long value = prefs.getLong(key, 0);
                        value = value+1;
                        editor.putLong(key, value);

                        String actualKey="vanilla"+toDay.toString().replace(separator, empty)+prefs.getString("entrance",empty);
                        value = prefs.getLong(actualKey, 0);
                        value = value+1;
                        editor.putLong(actualKey, value);

                        editor.apply();
                        prefs = hostActivity.getSharedPreferences("unfair", Context.MODE_PRIVATE);


                    }

                    @Override
                    public void onAdClosed() {

                    }

                });
                // The load runs asynchronously, and nothing is shown until onAdLoaded fires.
                admobAd.loadAd(adRequest);
            } else if(adType.equals(facebookType)){
                fbAd = new InterstitialAd(activity, adId);
                InterstitialAdListener interstitialAdListener=new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        String str = adError.getErrorMessage();
                        System.out.println(adError.getErrorMessage());
                        if(prefs.getBoolean("cation",false))
                            Toast.makeText(context, str, Toast.LENGTH_LONG).show();
                    }


                    @Override
                    public void onAdLoaded(Ad ad) {

                        // The Facebook ad is shown directly from onAdLoaded without
                        // onAdAutoTrigger, so this path records no impression and leaves
                        // autoTrigger unchanged.
                        if(fbAd!=null)
                       fbAd.show();



                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // A Facebook click gets the same two-counter update as the AdMob branch.
                        SharedPreferences.Editor editor = prefs.edit();
                        Date toDay=new Date(System.currentTimeMillis());
                        String key = "vanilla"+toDay.toString().replace(separator, empty)+adKey;


                        long value = prefs.getLong(key, 0);
                        value = value+1;
                        editor.putLong(key, value);

                        String actualKey="vanilla"+toDay.toString().replace(separator, empty)+prefs.getString("entrance",empty);
                        value = prefs.getLong(actualKey, 0);
                        value = value+1;
                        editor.putLong(actualKey, value);

                        editor.apply();
                        prefs = hostActivity.getSharedPreferences("unfair", Context.MODE_PRIVATE);


                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                };
                fbAd.setAdListener(interstitialAdListener);
                fbAd.loadAd();

            }else if (adType.equals(unityType)) {
                // The ad id must be gameId#placement. Any other number of parts skips Unity
                // entirely and only toasts the string stored under open.
                String[] arrOfStr = adId.split("#");
                unityGameId="";
                unityPlacement="";

                if (arrOfStr.length == 2) {
                    // The cation pref is also passed to Unity's initialize as its test-mode flag.
                    unityGameId= arrOfStr[0];
                    unityPlacement= arrOfStr[1];
                    // When the placement is already ready, it is shown at once through the listener
                    // registered by an earlier call, and initialize is skipped.
                    if (UnityAds.isReady(unityPlacement))
                        UnityAds.show(hostActivity, unityPlacement);
                    else
                        UnityAds.initialize(hostActivity, unityGameId,new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String s) {
                                // The ready callback fires per placement and compares against the
                                // static field, so a later loadAndShow, or isReady clearing the
                                // field, changes which placement still matches.
                                if (s.equals(unityPlacement)) {
                                    UnityAds.show(hostActivity, unityPlacement);
                                }
                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                //COMPLETED,SKIPPED,ERROR
                                if (UnityAds.FinishState.COMPLETED==finishState) {
                                    // Completed plays and errored plays both raise today's click
                                    // counters for adKey and for the entrance key; skipped plays
                                    // change nothing.
                                    SharedPreferences.Editor editor =  prefs.edit();
                                    Date toDay=new Date(System.currentTimeMillis());
                                    String key = "vanilla"+toDay.toString().replace(separator, empty)+adKey;


                                    long value =  prefs.getLong(key, 0);
                                    value = value+1;
                                    editor.putLong(key, value);

                                    String actualKey="vanilla"+toDay.toString().replace(separator, empty)+ prefs.getString("entrance",empty);
                                    value =  prefs.getLong(actualKey, 0);
                                    value = value+1;
                                    editor.putLong(actualKey, value);

                                    editor.apply();
                                    prefs = hostActivity.getSharedPreferences("unfair", Context.MODE_PRIVATE);

                                }else if(UnityAds.FinishState.SKIPPED==finishState){


                                }else if(UnityAds.FinishState.ERROR==finishState){
                                    SharedPreferences.Editor editor =  prefs.edit();
                                    Date toDay=new Date(System.currentTimeMillis());
                                    String key = "vanilla"+toDay.toString().replace(separator, empty)+adKey;


                                    long value =  prefs.getLong(key, 0);
                                    value = value+1;
                                    editor.putLong(key, value);

                                    String actualKey="vanilla"+toDay.toString().replace(separator, empty)+ prefs.getString("entrance",empty);
                                    value =  prefs.getLong(actualKey, 0);
                                    value = value+1;
                                    editor.putLong(actualKey, value);

                                    editor.apply();
                                    prefs = hostActivity.getSharedPreferences("unfair", Context.MODE_PRIVATE);

                                }

                            }

                            @Override
                            public void onUnityAdsStart(String s) {



                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if( prefs.getBoolean("cation",false))
                                    Toast.makeText(context,s, Toast.LENGTH_LONG).show();
                            }
                        },  prefs.getBoolean("cation",false));
                }else if( prefs.getBoolean("cation",false)){
                    // Reached when the Unity id does not split into exactly two parts.
                    Toast.makeText(context,  prefs.getString("open",empty),
                            Toast.LENGTH_LONG).show();
                }

            }
        }catch(Exception e){
            // Any exception in the branches, such as one from a null adType, ends the call after
            // printing; nothing is retried.
            System.out.println(e.getMessage());
            if( prefs.getBoolean("cation",false))
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Preloads an ad into the Alt slot without showing it. isReady reports when it has loaded, and
     * onAdTrigger then shows it through showLoadedAd. It shares hostActivity, context and
     * loadCount with loadAndShow, so whichever load ran last decides which activity isReady and
     * onAdTrigger accept.
     */
    public static void loadOnly(final String adId, Activity activity, final String adKeyLocal){
        prefs = activity.getSharedPreferences("unfair", Context.MODE_PRIVATE);
        try {
            hostActivity = activity;
            context = activity;


            adKeyAlt=adKeyLocal;
            lastAdKey=adKeyAlt;

            loadCount=loadCount+1;
            if (adType.equals(admobType)) {
                admobAdAlt = new com.google.android.gms.ads.InterstitialAd(activity);
                admobAdAlt.setAdUnitId(adId);
                adRequest = new AdRequest.Builder()
                        .build();
                admobAdAlt.setAdListener(new AdListener() {
                    // onAdLoaded does nothing here, which keeps this path from showing; readiness
                    // is polled through isReady instead.
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        String str = String.valueOf(i);
                        Log.e("realtime",str+errorSuffix);
                        if(prefs.getBoolean("cation",false))
                            Toast.makeText(context, str+errorSuffix, Toast.LENGTH_LONG).show();
                    }


                    @Override
                    public void onAdOpened() {


                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Clicks on the preloaded ad are credited to adKeyAlt and to the entrance
                        // key.
                        SharedPreferences.Editor editor = prefs.edit();
                        Date toDay=new Date(System.currentTimeMillis());
                        String key = "vanilla"+toDay.toString().replace(separator, empty)+adKeyAlt;


                        long value = prefs.getLong(key, 0);
                        value = value+1;
                        editor.putLong(key, value);

                        String actualKey="vanilla"+toDay.toString().replace(separator, empty)+prefs.getString("entrance",empty);
                        value = prefs.getLong(actualKey, 0);
                        value = value+1;
                        editor.putLong(actualKey, value);

                        editor.apply();
                        prefs = hostActivity.getSharedPreferences("unfair", Context.MODE_PRIVATE);


                    }

                    @Override
                    public void onAdClosed() {

                    }

                });
                admobAdAlt.loadAd(adRequest);

            } else if(adType.equals(facebookType)) {
                fbAdAlt = new InterstitialAd(activity, adId);
                InterstitialAdListener interstitialAdListener=new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        String str = adError.getErrorMessage();
                        Log.e("realtime",str+errorSuffix);
                        if(prefs.getBoolean("cation",false))
                            Toast.makeText(context, str, Toast.LENGTH_LONG).show();
                    }


                    // Load completion likewise only leaves the ad ready, for fbAdAlt.isAdLoaded to
                    // report.
                    @Override
                    public void onAdLoaded(Ad ad) {




                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();
                        Date toDay=new Date(System.currentTimeMillis());
                        String key = "vanilla"+toDay.toString().replace(separator, empty)+adKeyAlt;


                        long value = prefs.getLong(key, 0);
                        value = value+1;
                        editor.putLong(key, value);

                        String actualKey="vanilla"+toDay.toString().replace(separator, empty)+prefs.getString("entrance",empty);
                        value = prefs.getLong(actualKey, 0);
                        value = value+1;
                        editor.putLong(actualKey, value);

                        editor.apply();
                        prefs = hostActivity.getSharedPreferences("unfair", Context.MODE_PRIVATE);

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                };
                fbAdAlt.setAdListener(interstitialAdListener);
                fbAdAlt.loadAd();

            }
            else if(adType.equals(unityType)) {
                String[] arrOfStr = adId.split("#");
                unityGameIdAlt="";
                unityPlacementAlt="";

                if (arrOfStr.length == 2) {
                    unityGameIdAlt= arrOfStr[0];
                    unityPlacementAlt= arrOfStr[1];
                    // Unity is initialized only when the Alt placement is not ready yet. Its ready
                    // callback does nothing, so this placement is shown only by showLoadedAd.
                    if (!UnityAds.isReady(unityPlacementAlt))
                        UnityAds.initialize(hostActivity, unityGameIdAlt,new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String s) {


                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                //COMPLETED,SKIPPED,ERROR
                                if (UnityAds.FinishState.COMPLETED==finishState) {
                                    // Same accounting as loadAndShow's Unity listener, but
                                    // credited to adKeyAlt.
                                    SharedPreferences.Editor editor =  prefs.edit();
                                    Date toDay=new Date(System.currentTimeMillis());
                                    String key = "vanilla"+toDay.toString().replace(separator, empty)+adKeyAlt;


                                    long value =  prefs.getLong(key, 0);
                                    value = value+1;
                                    editor.putLong(key, value);

                                    String actualKey="vanilla"+toDay.toString().replace(separator, empty)+ prefs.getString("entrance",empty);
                                    value =  prefs.getLong(actualKey, 0);
                                    value = value+1;
                                    editor.putLong(actualKey, value);

                                    editor.apply();
                                    prefs = hostActivity.getSharedPreferences("unfair", Context.MODE_PRIVATE);

                                }else if(UnityAds.FinishState.SKIPPED==finishState){


                                }else if(UnityAds.FinishState.ERROR==finishState){
                                    SharedPreferences.Editor editor =  prefs.edit();
                                    Date toDay=new Date(System.currentTimeMillis());
                                    String key = "vanilla"+toDay.toString().replace(separator, empty)+adKeyAlt;


                                    long value =  prefs.getLong(key, 0);
                                    value = value+1;
                                    editor.putLong(key, value);

                                    String actualKey="vanilla"+toDay.toString().replace(separator, empty)+ prefs.getString("entrance",empty);
                                    value =  prefs.getLong(actualKey, 0);
                                    value = value+1;
                                    editor.putLong(actualKey, value);

                                    editor.apply();
                                    prefs = hostActivity.getSharedPreferences("unfair", Context.MODE_PRIVATE);

                                }

                            }

                            @Override
                            public void onUnityAdsStart(String s) {



                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if(prefs.getBoolean("cation",false))
                                    Toast.makeText(context,s, Toast.LENGTH_LONG).show();
                            }
                        }, prefs.getBoolean("cation",false));
                }
            }else if( prefs.getBoolean("cation",false)){
                // Reached for an adType that matches none of the three networks; in loadAndShow
                // the same toast instead marks a malformed Unity id.
                Toast.makeText(context, context.getSharedPreferences("unfair",Context.MODE_PRIVATE).getString("open",empty),
                        Toast.LENGTH_LONG).show();
            }
           }catch(Exception e){
            System.out.println(e.getMessage());
            Log.e("realtime",e.getMessage()+errorSuffix);
                 if( prefs.getBoolean("cation",false))
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Reports whether the Alt slot filled by loadOnly can be shown in the given activity. It
     * returns false when either activity is null, when the classes differ, when no load has run,
     * or when the slot is empty or not loaded.
     */
    public static boolean isReady(Activity activity)
    {


            if(hostActivity==null)
                return false;
            if(activity==null)
                return false;

            prefs = activity.getSharedPreferences("unfair", Context.MODE_PRIVATE);

            // Activities are matched by local class name, not by identity, so a recreated instance
            // of the same screen still passes.
            if( !hostActivity.getLocalClassName().equals(activity.getLocalClassName()) )
            {
                return false;
            }

            try {
                if(loadCount==0) {


                    return false;
                }

                if (adType.equals(admobType)) {
                    if(admobAdAlt==null) {

                        return false;
                    }

                    return admobAdAlt.isLoaded();
                } else if(adType.equals(facebookType)){
                    if(fbAdAlt==null) {


                        return false;
                    }

                    return fbAdAlt.isAdLoaded();

                }else if (adType.equals(unityType)) {
                    // Checking Unity readiness also clears loadAndShow's game id and placement, so
                    // a pending ready callback from loadAndShow no longer finds its placement.
                    unityGameId="";
                    unityPlacement="";
                   return  UnityAds.isReady(unityPlacementAlt);


                }else{
                    // An unknown adType toasts the string stored under open when cation is true.
                    if( prefs.getBoolean("cation",false))
                        Toast.makeText(activity,  prefs.getString("open",empty),
                            Toast.LENGTH_LONG).show();
                    return false;
                }
            }catch(Exception e){
                Log.e("realtime",e.getMessage()+errorSuffix);
                if( prefs.getBoolean("cation",false))
                    Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
                return false;
            }
    }

    /**
     * Shows the preloaded Alt ad on demand for the given key. It clears autoTrigger so
     * showLoadedAd picks the loadOnly slot. It needs an earlier load call, because hostActivity is
     * dereferenced below and a null value throws into the catch.
     */
    public static void onAdTrigger(Activity activity,long delay, String adKeyLocal){
        prefs = activity.getSharedPreferences("unfair", Context.MODE_PRIVATE);
        autoTrigger=false;
        try {
            currentActivity = activity;
            appContext = currentActivity.getApplicationContext();
            // A caller whose class differs from the last load's host gets only the message stored
            // under beard, and no impression is recorded.
            if( !hostActivity.getLocalClassName().equals(currentActivity.getLocalClassName()) )
            {

                if(prefs.getBoolean("cation",false))

                            Toast.makeText(appContext,  prefs.getString("beard",empty),
                                    Toast.LENGTH_LONG).show();

                return;
            }

            adPlacement=adKeyLocal;
            // The impression is recorded before any show. Today's admire counters for this key and
            // for the entrance key each rise by one, even if the ad then fails to appear.
            SharedPreferences.Editor editor = prefs.edit();
            Date toDay=new Date(System.currentTimeMillis());
            String key="admire"+toDay.toString().replace(separator, empty)+adKeyLocal;
            long value = prefs.getLong(key, 0);
            value=value+1;
            editor.putLong(key,value);

            String actualKey="admire"+toDay.toString().replace(separator,empty)+prefs.getString("entrance",empty);
            value = prefs.getLong(actualKey, 0);
            value=value+1;
            editor.putLong(actualKey,value);

            editor.apply();
            prefs = activity.getSharedPreferences("unfair", Context.MODE_PRIVATE);
            // A nonzero delay first runs MessageActivity with the delay in swallow and the strait
            // text, and its result must reach handleResult for the ad to appear. A delay of zero
            // shows the ad at once.
            if(delay!=0) {
                Intent intent = new Intent(appContext, MessageActivity.class);
                intent.putExtra("swallow", delay);
                intent.putExtra("strait",prefs.getString("strait",empty));
                currentActivity.startActivityForResult(intent, requestCode);
            }else{
                showLoadedAd();
            }

        }catch(Exception e){
            Log.e("realtime",e.getMessage()+errorSuffix);
            if(prefs.getBoolean("cation",false))
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Called from loadAndShow's AdMob onAdLoaded. It sets autoTrigger so showLoadedAd picks the
     * auto slot, records the same impression counters as onAdTrigger, then shows now or after the
     * countdown. It skips the class check and relies on hostActivity and context set by
     * loadAndShow.
     */
    public static void onAdAutoTrigger(Activity activity,long delay, String adKeyLocal){

        prefs = activity.getSharedPreferences("unfair", Context.MODE_PRIVATE);
        autoTrigger=true;
        try{
            adPlacement=adKeyLocal;
            SharedPreferences.Editor editor = prefs.edit();
            Date toDay=new Date(System.currentTimeMillis());
            String key="admire"+toDay.toString().replace(separator, empty)+adKeyLocal;
            long value = prefs.getLong(key, 0);
            value=value+1;
            editor.putLong(key,value);

            String actualKey="admire"+toDay.toString().replace(separator,empty)+prefs.getString("entrance",empty);
            value = prefs.getLong(actualKey, 0);
            value=value+1;
            editor.putLong(actualKey,value);

            editor.apply();
            prefs = activity.getSharedPreferences("unfair", Context.MODE_PRIVATE);
            if(delay!=0) {
                //Set faqs as the value of compressor
                SharedPreferences.Editor editor2 = prefs.edit();

                String resultKeyNew=prefs.getString("faqs",empty);
                editor2.putString("compressor",resultKeyNew).apply();

                // Started from hostActivity rather than the activity argument, so the result
                // returns to the host that began the load.
                Intent intent = new Intent(context, MessageActivity.class);
                intent.putExtra("swallow", delay);
                intent.putExtra("strait",prefs.getString("strait",empty));
                hostActivity.startActivityForResult(intent, requestCode);
            }else{
                showLoadedAd();
            }

        }catch(Exception e){
            if(prefs.getBoolean("cation",false))
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }


    }
    /**
     * Releases ad objects for the current network. AdMob references are dropped so isReady and
     * showLoadedAd see empty slots, Facebook ads are destroyed while their references stay set,
     * and Unity needs nothing. A null adType makes the call a no-op.
     */
    public static void destroyAds(Activity activity){
        try{
            if(adType!=null) {
                if (adType.equals(admobType)) {
                    if(admobAdAlt!=null) {

                        admobAdAlt = null;
                    }
                    if(admobAd!=null) {

                        admobAd = null;
                    }


                }else  if(adType.equals(facebookType)){

                    if( fbAdAlt!=null) {

                        fbAdAlt.destroy();

                    }
                    if( fbAd!=null) {

                        fbAd.destroy();

                    }
                }else  if (adType.equals(unityType)) {

                    // no need to destroy
                }else  if(prefs.getBoolean("cation",false)) {
                    Toast.makeText(activity, prefs.getString("open", empty),
                            Toast.LENGTH_LONG).show();
                }
            }
        }catch(Exception e){
            Log.e("realtime",e.getMessage());
            if(prefs.getBoolean("cation",false))
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Turns the MessageActivity result into a show, but only for the matching request code and
     * RESULT_OK. If the user leaves the countdown early, Android delivers RESULT_CANCELED because
     * no result was set, so no ad appears.
     */
    static void handleResult(int requestCodeFinal, int resultCode, Intent data) {

        if (requestCodeFinal == requestCode) {
                if (resultCode == Activity.RESULT_OK) {
                    showLoadedAd();

                }


        }
    }

    /**
     * Shows the slot that autoTrigger selects: true means the loadAndShow objects, false means the
     * loadOnly Alt objects. Before each show the value under mercury is copied into compressor. It
     * relies on the static prefs and adType from earlier calls, and an empty AdMob or Facebook
     * slot is skipped without notice.
     */
    static void showLoadedAd(){
        try {
            String keyName=prefs.getString("mercury",empty);
            if (adType.equals(admobType)) {
                if (autoTrigger){
                    if(admobAd!=null) {
                        //Set mercury as the value of compressor
                        SharedPreferences.Editor editor = prefs.edit();

                        editor.putString("compressor",keyName).apply();

                        admobAd.show();
                    }
                    }else{
                    if(admobAdAlt!=null) {
                        //Set mercury as the value of compressor
                        SharedPreferences.Editor editor = prefs.edit();

                        editor.putString("compressor",keyName).apply();

                        admobAdAlt.show();
                    }

                }
            } else if(adType.equals(facebookType)){
                if (autoTrigger){
                    if(fbAd!=null) {
                        //Set mercury as the value of compressor
                        SharedPreferences.Editor editor = prefs.edit();

                        editor.putString("compressor",keyName).apply();

                        fbAd.show();
                    }
                }else{
                    if(fbAdAlt!=null) {
                        //Set mercury as the value of compressor
                        SharedPreferences.Editor editor = prefs.edit();

                        editor.putString("compressor",keyName).apply();
                        fbAdAlt.show();
                    }
                }

            }else  if (adType.equals(unityType)) {

                // Unlike the other networks, Unity gets no null or readiness check here; the
                // stored placement name is passed as it is.
                if (autoTrigger){
                    SharedPreferences.Editor editor = prefs.edit();

                    editor.putString("compressor",keyName).apply();
                    UnityAds.show(hostActivity, unityPlacement);
                }else{
                    SharedPreferences.Editor editor = prefs.edit();

                    editor.putString("compressor",keyName).apply();

                    UnityAds.show(hostActivity, unityPlacementAlt);
                }
            }else  if(prefs.getBoolean("cation",false)) {
                // appContext is set only by onAdTrigger, so this toast uses whatever context that
                // method last stored.
                Toast.makeText(appContext,  prefs.getString("open",empty),
                        Toast.LENGTH_LONG).show();
            }
        }catch(Exception e){
            Log.e("realtime",e.getMessage());
            if(prefs.getBoolean("cation",false))
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }


    }
}
