/*
 * Keeps one process-wide registry of ads keyed by slot ID and passes Activity lifecycle events on
 * to every registered ad. createAndLoad must run first for a slot: it creates the HNAd, stores it
 * in the shared static map and preloads reward and full-screen video types. After that, getAd,
 * loadAd, showAd and setAdVisibility look the ad up by the same ID. The bulk methods take a
 * snapshot of the map's values through getAllAds and call one HNAd hook on each ad. destroyAll
 * also empties the map, so later lookups return null until slots are created again.
 */
package com.hn.cc.union;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.hn.union.ad.sdk.Ut;
import com.hn.union.ad.sdk.api.HNAd;
import com.hn.union.ad.sdk.api.HNAdType;
import com.hn.union.ad.sdk.platform.IHNAdListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class AdManager {

    /**
     * Created when the class loads, so getInstance normally returns this object without building
     * another.
     */
    private static AdManager instance = new AdManager();
    /**
     * Static, so registered ads outlive any single Activity; there is one entry per slot ID, and a
     * later config with the same ID gets the ad already stored.
     */
    private static Map<String, HNAd> ads = new HashMap<>();

    private AdManager(){
    }

    public static AdManager getInstance(){
        if(instance == null){
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Returns null without touching the map when either argument is null. Otherwise it returns the
     * ad registered for adconfig.slotId, creating and storing one on first use; when an ad is
     * reused, the activity and listener passed here are not applied to it.
     */
    public HNAd createAndLoad(Activity activity, AdSlot2 adconfig, IHNAdListener listener){
        HNAd ad = null;
        if (activity == null || adconfig == null) {
            Ut.logE(StringDecoder.decode(new byte[]{}, new byte[]{})+activity+StringDecoder.decode(new byte[]{}, new byte[]{})+adconfig);
            return ad;
        }

        ad = ads.get(adconfig.slotId);
        if (ad == null) {
            ad = new HNAd(activity, listener, adconfig.adType);
            ads.put(adconfig.slotId, ad);
        }
        // 激励视频和全屏视频需要预先加载
        if (HNAdType.REWARDVIDEO == adconfig.adType || HNAdType.FULLVIDEO == adconfig.adType) {
            ad.loadAd(adconfig.slotId);
        }

        return ad;
    }

    /**
     * 销毁所有 AD
     */
    public void destroyAll(){
        Set allAds = getAllAds();
        if (allAds == null) {
            Ut.logE(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        Iterator iterator = allAds.iterator();
        while (iterator.hasNext()) {
            HNAd next = (HNAd) iterator.next();
            next.onDestroy();
        }
        // Clearing happens after every onDestroy call, so a later createAndLoad for the same slot
        // builds a fresh HNAd instead of returning a destroyed one.
        ads.clear();
    }

    /**
     * Pure lookup: returns null for a null, empty or unregistered ID, and never creates an ad.
     */
    public HNAd getAd(String adId) {
        if (TextUtils.isEmpty(adId)) {
            Ut.logE(StringDecoder.decode(new byte[]{}, new byte[]{})+adId);
            return null;
        }

        HNAd ad = ads.get(adId);
        return ad;
    }


    /**
     * Depends on createAndLoad having registered the slot; an unknown ID is logged and yields
     * null. The slot ID is also the argument passed to HNAd.loadAd.
     */
    public HNAd loadAd(String adId) {
        HNAd ad = getAd(adId);
        if (ad == null) {
            Ut.logE(StringDecoder.decode(new byte[]{}, new byte[]{})+adId);
            return null;
        }

        ad.loadAd(adId);
        return ad;
    }

    public HNAd showAd(String adId) {
        HNAd ad = getAd(adId);
        if (ad == null) {
            Ut.logE(StringDecoder.decode(new byte[]{}, new byte[]{})+adId);
            return null;
        }

        // The ad is marked visible only after showAd has been issued; setAdVisibility can hide it
        // again later.
        ad.showAd(adId);
        ad.setVisibility(true);
        return ad;
    }

    /**
     * Copies the values into a new set, so callers iterate a snapshot instead of the live map. The
     * result is at worst empty, and HashSet order is unspecified, so ads receive lifecycle calls
     * in no fixed order.
     */
    private Set getAllAds(){
        Set allAds = new HashSet();
        Set<Map.Entry<String, HNAd>> entries = ads.entrySet();
        Iterator<Map.Entry<String, HNAd>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, HNAd> next = iterator.next();
            allAds.add(next.getValue());
        }
        return allAds;
    }

    /**
	 * 对接口广告 需要转发此方法
	 * 
	 * @param newConfig
	 */
	public void dispatchConfigurationChanged(Configuration newConfig) {
		// Passes the same Configuration object to each registered ad in turn; with no ads
		// registered the loop does nothing.
		Set allAds = getAllAds();
		if (allAds == null) {
            Ut.logE(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
		Iterator iterator = allAds.iterator();
		while (iterator.hasNext()) {
			HNAd next = (HNAd) iterator.next();
			next.onConfigurationChanged(newConfig);
		}
	}

	/**
	 * 对接口广告 需要转发此方法
	 * 
	 * @param intent
	 */
	public void dispatchNewIntent(Intent intent) {
		Set allAds = getAllAds();
		if (allAds == null) {
            Ut.logE(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
		Iterator iterator = allAds.iterator();
		while (iterator.hasNext()) {
			HNAd next = (HNAd) iterator.next();
			next.onNewIntent(intent);
		}
	}

	/**
	 * 对接口广告 需要转发此方法
	 * 
	 * @param outState
	 */
	public void dispatchSaveInstanceState(Bundle outState) {
		Set allAds = getAllAds();
		if (allAds == null) {
            Ut.logE(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
		Iterator iterator = allAds.iterator();
		while (iterator.hasNext()) {
			HNAd next = (HNAd) iterator.next();
			next.onSaveInstanceState(outState);
		}
	}

    /**
     * Returns the ad whose visibility changed, or logs and returns null when the ID is not
     * registered; nothing is loaded or shown.
     */
    public HNAd setAdVisibility(String id,boolean visibility) {
        HNAd ad = getAd(id);
        if (ad == null) {
            Ut.logE(StringDecoder.decode(new byte[]{}, new byte[]{})+id);
            return null;
        }

        ad.setVisibility(visibility);
        return ad;
    }

	/**
	 * pauseAll, restartAll, resumeAll, startAll and stopAll share one shape: take a snapshot, then
	 * call the matching HNAd hook on every ad. BaseAdActivity calls each one from the Activity
	 * callback of the same name.
	 */
	public void pauseAll() {
		Set allAds = getAllAds();
		if (allAds == null) {
            Ut.logE(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
		Iterator iterator = allAds.iterator();
		while (iterator.hasNext()) {
			HNAd next = (HNAd) iterator.next();
			next.onPause();
		}
	}

	public void restartAll() {
		Set allAds = getAllAds();
		if (allAds == null) {
            Ut.logE(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
		Iterator iterator = allAds.iterator();
		while (iterator.hasNext()) {
			HNAd next = (HNAd) iterator.next();
			next.onRestart();
		}
	}

	public void resumeAll() {
		Set allAds = getAllAds();
		if (allAds == null) {
            Ut.logE(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
		Iterator iterator = allAds.iterator();
		while (iterator.hasNext()) {
			HNAd next = (HNAd) iterator.next();
			next.onResume();
		}
	}

	public void startAll() {
		Set allAds = getAllAds();
		if (allAds == null) {
            Ut.logE(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
		Iterator iterator = allAds.iterator();
		while (iterator.hasNext()) {
			HNAd next = (HNAd) iterator.next();
			next.onStart();
		}
	}

	/**
	 * Stopping leaves the ads registered; only destroyAll removes them.
	 */
	public void stopAll() {
		Set allAds = getAllAds();
		if (allAds == null) {
            Ut.logE(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
		Iterator iterator = allAds.iterator();
		while (iterator.hasNext()) {
			HNAd next = (HNAd) iterator.next();
			next.onStop();
		}
	}
}
