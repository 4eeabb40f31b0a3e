// Stand-in for Unity Ads (an ad service, not rebuilt): initialize makes ready each placement that
// isReady was asked about and tells the listener; a show logs the placement and reports its start
// and its finish as COMPLETED.
package com.unity3d.ads;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, INTERNAL_ERROR }

    private static final Set<String> askedPlacements = new LinkedHashSet<String>();
    private static final Set<String> readyPlacements = new LinkedHashSet<String>();
    private static IUnityAdsListener listener;

    public static boolean isReady(String placementId) {
        askedPlacements.add(placementId);
        return readyPlacements.contains(placementId);
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener unityListener, boolean testMode) {
        listener = unityListener;
        readyPlacements.addAll(askedPlacements);
        for (String placementId : new ArrayList<String>(askedPlacements)) {
            listener.onUnityAdsReady(placementId);
        }
    }

    public static void show(Activity activity, String placementId) {
        if (readyPlacements.contains(placementId)) {
            Log.i("UnityAds", "show " + placementId);
            listener.onUnityAdsStart(placementId);
            listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        }
    }
}
