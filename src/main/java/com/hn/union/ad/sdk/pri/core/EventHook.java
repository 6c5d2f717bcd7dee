/*
 * Receives ad lifecycle callbacks (reward, show, click, dismiss, ready, failed) and sends every
 * one through handleEvent. handleEvent updates AdCache state for the placement, forwards the event
 * to the app listener on the UI thread, and reports it through AdRequester. Each event then has
 * its own follow-up: ready updates the stored request stats, dismiss frees the cached key and asks
 * the controller to load again, and failure schedules a retry. State is shared with AdController
 * through its pendingAdKeys, pendingAds, cachedAds and cachedAdKeys, keyed by placement id plus
 * scene. A static map of report times, shared by all instances, drops duplicate reports within 3
 * s.
 */
package com.hn.union.ad.sdk.pri.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.hn.cc.union.AdCache;
import com.hn.cc.union.AdEvent;
import com.hn.cc.union.AdInfo;
import com.hn.cc.union.AdRequestCallback;
import com.hn.cc.union.AdRequester;
import com.hn.cc.union.AdResponse;
import com.hn.cc.union.AdResult;
import com.hn.cc.union.CacheRecord;
import com.hn.cc.union.EncodedItem;
import com.hn.cc.union.EntryStore;
import com.hn.cc.union.StringDecoder2;
import com.hn.union.ad.sdk.Ut;
import com.hn.union.ad.sdk.api.HNAdType;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdInternalListener;
import com.hn.union.ad.sdk.platform.IHNAdListener;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EventHook implements IHNAdInternalListener {

    private static final String tag=EventHook.class.getSimpleName();

    /**
     * A report whose key was last sent within this many milliseconds is dropped; the check uses an
     * absolute difference, so a clock that moved backwards also counts as recent.
     */
    private static final long duplicateWindowMs=3000;
    private Activity activity;
    private HNAdType adType;
    private String placementId;

    private AdResponse adConfig;

    private EncodedItem slotInfo;

    private IHNAdListener listener;
    private String requestId;

    private AdController adController;

    private int adIndex;
    private Map<String,String> extras;

    /**
     * Lets the anonymous Handler pass this hook to dispatchAd, since inside the Handler `this` is
     * the Handler.
     */
    private EventHook self;
    private String scene;

    /**
     * While true, READY is not passed to listener.onAdReady. The UI runnable clears it after SHOW,
     * CLICK, DISMISS or a suppressed READY, so the next READY is forwarded.
     */
    private boolean autoLoad;

    private Map<String, AdEvent> pendingRequests=new HashMap<String,AdEvent>();

    /**
     * Set only in scheduleRetry and cleared nowhere in this class, so each instance arms the retry
     * loop at most once.
     */
    private boolean requesting;

    /**
     * Caps failCount, so AdCache.next is stepped at most 10000 times per instance.
     */
    private final int maxFailCount=10000;

    private int failCount;


    /**
     * Static, so duplicate suppression applies across every EventHook; maps a report key to the
     * milliseconds when it was last sent.
     */
    private static Map<String,Long> lastRequestTimes=new HashMap<String,Long>();

    private Handler retryHandler;
    private final static int retryMessage=10086;
    private int retryCount;
    /**
     * Delay schedule: the first retry fires 10000 ms after scheduleRetry; each later delay is
     * 10000 + 3000 * retryCount, capped at maxDelayMs. That gives 13000, 16000, 19000, then 20000
     * from the fourth on.
     */
    private final static long baseDelayMs = 10000L;

    private static final long maxDelayMs = 20000L;

    private static final String keySeparator= StringDecoder2.decode(new byte[]{}
            ,new byte[]{});


    public EventHook(Activity activity, HNAdType adType, String placementId
            , AdResponse config
            , IHNAdListener listener
            , AdController adController
            , int index
            , Map<String,String> extras
            ,String scene) {

        // Each retry message re-dispatches this slot while the controller still has pending keys
        // and slotInfo exists, then posts the next message. Once pendingAdKeys empties (markLoaded
        // removes keys), no new message is posted and the loop ends.
        retryHandler=new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what==retryMessage){
                    Ut.logD(StringDecoder2.decode(new byte[]{}
                            ,new byte[]{}));
                    if(adController.pendingAdKeys!=null&&adController.pendingAdKeys.size()>0&&slotInfo!=null){
                        adController.dispatchAd( slotInfo, placementId, adIndex, extras, self);
                        retryCount++;
                        long delayTime = baseDelayMs + (retryCount * 3000);
                        retryHandler.sendEmptyMessageDelayed(retryMessage, Math.min(delayTime, maxDelayMs));
                        Ut.logD(StringDecoder2.decode(new byte[]{}
                                ,new byte[]{})+retryCount);
                    }


                }
            }
        };
        this.activity = activity;
        this.adType=adType;
        this.placementId=placementId;
        this.adConfig=config;
        // May be null when AdCache has no item for the placement; the retry handler checks for
        // this before dispatching.
        this.slotInfo=AdCache.getItem(placementId);
        this.listener=listener;
        // A fresh random UUID per instance; it ties every report and stored record from this hook
        // together.
        this.requestId= UUID.randomUUID().toString().replace(Ut.deCode(StringDecoder2.decode(new byte[]{}
                ,new byte[]{})),Ut.deCode(""));
        this.adController=adController;
        this.adIndex=index;
        this.extras=extras;

        this.scene=scene;
        self=this;
    }

    /**
     * Set before a load to keep its READY from reaching the app listener.
     */
    public void setIsAutoLoad(boolean value){
        autoLoad=value;
    }


    /**
     * The typed variants pass the real ad type and slot id through. The no-argument variants below
     * pass nulls, so reportEvent falls back to this.adType and the current slot name.
     */
    @Override
    public void onAdReward(HNAdType adType,String adSlotId) {
        handleEvent(AdEvent.REWARD,null,adType,adSlotId);
    }

    @Override
    public void onAdShow(HNAdType adType,String adSlotId) {
        handleEvent(AdEvent.SHOW,null,adType,adSlotId);
    }

    @Override
    public void onAdClick(HNAdType adType,String adSlotId) {
        handleEvent(AdEvent.CLICK,null,adType,adSlotId);
    }

    @Override
    public void onAdDismissed(HNAdType adType,String adSlotId) {
        handleEvent(AdEvent.DISMISS,null,adType,adSlotId);
    }

    @Override
    public void onAdReady(HNAdType adType,String adSlotId){
        // Runs before handleEvent, so the controller's cache already holds the ad and the key has
        // left pendingAdKeys before the listener hears READY.
        markLoaded();
        handleEvent(AdEvent.READY,null,adType,adSlotId);
    }

    @Override
    public void onAdFailed(HNAdType adType, String adSlotId, HNAdError error) {
        handleEvent(AdEvent.FAILED,error,adType,adSlotId);
    }


    @Override
    public void onAdReward() {
        notifyEvent(AdEvent.REWARD,null);
    }

    @Override
    public void onAdShow() {
        notifyEvent(AdEvent.SHOW,null);
    }

    @Override
    public void onAdClick() {
        notifyEvent(AdEvent.CLICK,null);
    }

    @Override
    public void onAdDismissed() {
        notifyEvent(AdEvent.DISMISS,null);
    }

    @Override
    public void onAdReady() {
        // Same ordering as the typed onAdReady: cache the ad first, then notify.
        markLoaded();
        notifyEvent(AdEvent.READY,null);
    }

    @Override
    public void onAdFailed(HNAdError error) {
        notifyEvent(AdEvent.FAILED,error);
    }



    private void handleEvent(AdEvent event,HNAdError errorCode,HNAdType adType,String adSlotId){
        final String event_name=event.getEventName();
        Ut.logD(StringDecoder2.decode(new byte[]{}
                ,new byte[]{})+event_name);
        final String errKey = placementId;
        // A failure while the placement is not pending goes only to AdCache.advanceIndex and the
        // controller's handleResult. It returns early: no listener call, no report, no retry.
        if (event == AdEvent.FAILED&&!AdCache.isPending(errKey)){
            int code = errorCode.getErrorCode();
            String err = errorCode.getErrorMsg();
            String errMsg = code + StringDecoder2.decode(new byte[]{}, new byte[]{})+err;
            Ut.logD(errMsg);
            Ut.logD(StringDecoder2.decode(new byte[]{}
                    ,new byte[]{}));
            AdCache.advanceIndex(errKey);
            adController.handleResult(AdCache.getGroup(errKey), errMsg, placementId, adIndex, extras);
            return;
        }
        // A failure or show while pending steps AdCache.next, bounded by failCount. A show while
        // not pending advances the index instead; a failure in that state already returned above.
        if ((event == AdEvent.FAILED||event==AdEvent.SHOW)&&AdCache.isPending(errKey)&&failCount<maxFailCount){
            failCount++;
            AdCache.next(errKey);
        }else if(event==AdEvent.SHOW&&!AdCache.isPending(errKey)){
            AdCache.advanceIndex(errKey);
        }
        Ut.logD(StringDecoder2.decode(new byte[]{}
                ,new byte[]{})+listener+StringDecoder2.decode(new byte[]{}
                ,new byte[]{})+placementId);
        if(listener!=null){
            Ut.logD(StringDecoder2.decode(new byte[]{}
                    ,new byte[]{})+activity);
            // Listener calls are posted to the activity's UI thread. The reporting switch below
            // still runs on the calling thread, whether or not a listener exists.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (event) {
                        case SHOW:
                            Ut.logD(StringDecoder2.decode(new byte[]{}
                                    ,new byte[]{}));
                            listener.onAdShow();
                            break;
                        case CLICK:
                            Ut.logD(StringDecoder2.decode(new byte[]{}
                                    ,new byte[]{}));
                            listener.onAdClick();
                            break;
                        case DISMISS:
                            Ut.logD(StringDecoder2.decode(new byte[]{}
                                    ,new byte[]{}));
                            listener.onAdDismissed();
                            break;
                        case FAILED:
                            Ut.logD(StringDecoder2.decode(new byte[]{}
                                    ,new byte[]{}));
                            listener.onAdFailed(errorCode);
                            // FAILED, REWARD and a forwarded READY return here, so they leave
                            // autoLoad unchanged.
                            return;
                        case READY:
                            Ut.logD(StringDecoder2.decode(new byte[]{}
                                    ,new byte[]{}));
                            if (!autoLoad) {
                                listener.onAdReady();
                                return;
                            }
                            break;
                        case REWARD:
                            Ut.logD(StringDecoder2.decode(new byte[]{}
                                    ,new byte[]{}));
                            listener.onAdReward();
                            return;
                        default:
                            return;
                    }
                    // Reached only after SHOW, CLICK, DISMISS or a READY suppressed by autoLoad.
                    autoLoad=false;
                }
            });
        }
        switch (event) {
            case REWARD:
                reportEvent(event, adType, adSlotId, null);
                break;
            case CLICK:
                reportEvent(event, adType, adSlotId, null);
                break;
            case SHOW:
                reportEvent(event, adType, adSlotId, null);
                break;
            case READY:
                reportEvent(event, adType, adSlotId, null);
                updateRequestStats();
                break;
            case DISMISS:
                reportEvent(event, adType, adSlotId, null);
                releaseRequest();
                break;
            case FAILED:
                // Failures are reported with code and message as the extra and with null type and
                // slot, so reportEvent uses this hook's own type and slot name.
                reportWithExtra(event, errorCode.getErrorCode() + " " + errorCode.getErrorMsg());
                scheduleRetry();
                break;
        }
    }

    /**
     * Builds the AdInfo from this hook's placement, request id and slotInfo. A null adType
     * parameter is replaced by the hook's own type, so slotInfo must not be null here.
     */
    private void reportEvent(AdEvent event,HNAdType adType,String adSlotId,String err){
        AdInfo ad_info = new AdInfo();
        adType=adType==null?this.adType:adType;
        ad_info.setAdType(adType.getAdType());
        ad_info.setPlacementId(placementId);
        // A non-empty slot id renames slotInfo, and the new name is then used in this report and
        // in later ones.
        if (!TextUtils.isEmpty(adSlotId)){
            slotInfo.setName(adSlotId);
        }

        ad_info.setSlotInfo(slotInfo);
        ad_info.setRequestId(requestId);
        ad_info.setEventName(event.getEventName());
        ad_info.setExtra(err);
        // Duplicate key combines ad type, event name, placement and slot name. Example: a SHOW
        // reported at t=0 drops another at t=2000 and allows one at t=3500. A dropped event does
        // not refresh the timestamp, so the window does not stretch.
        String currentKey=ad_info.getAdType()+StringDecoder2.decode(new byte[]{}, new byte[]{})+event.getEventName()
                +StringDecoder2.decode(new byte[]{}, new byte[]{})+ad_info.getPlacementId()
                +StringDecoder2.decode(new byte[]{}, new byte[]{})+ad_info.getSlotInfo().getName();

        if (isRecentlyRequested(currentKey)){
            return;
        }
        //记录
        recordRequestTime(currentKey);
        // The server result is only logged; nothing depends on its success.
        AdRequester.request(activity, ad_info, new AdRequestCallback<AdResult>() {
            @Override
            public void onResult(AdResult result) {
                Log.d(tag, Ut.deCode(StringDecoder2.decode(new byte[]{}
                        ,new byte[]{}))+result);
            }
        });
    }

    private void reportWithExtra(AdEvent event,String extra){
        reportEvent(event,null,null,extra);
    }

    private void notifyEvent(AdEvent event,HNAdError errorCode){
        handleEvent(event,errorCode,null,null);
    }

    /**
     * After a dismiss, the shown ad's placement+scene key leaves cachedAdKeys, and the controller
     * is asked to request the placement again with auto-load on.
     */
    private void releaseRequest(){
        adController.cachedAdKeys.remove(placementId+StringDecoder2.decode(new byte[]{}, new byte[]{})+scene);
        adController.requestAdWithAutoLoad(placementId,true);
    }

    private void markLoaded(){
        String currentKey=placementId+StringDecoder2.decode(new byte[]{}, new byte[]{})+scene;
        adController.cachedAds.put(currentKey,adController.currentAd);
        adController.cachedAdKeys.add(currentKey);
        Ut.logD(StringDecoder2.decode(new byte[]{}
                ,new byte[]{})+currentKey);
        // Removing the key from the controller's pending set is what lets the retry handler stop
        // once no pending keys remain.
        AdController.pendingAdKeys.remove(currentKey);
    }

    // Creates the stored request record for this slot, or bumps its request count
    private void updateRequestStats(){
        // Looked up by this hook's requestId and slot id. The first READY inserts a record with
        // requestCount 1; each later READY with the same pair adds one.
        CacheRecord record=EntryStore.find(activity,requestId,slotInfo.getSlotId());
        if (record==null){
            CacheRecord newRecord=new CacheRecord();
            newRecord.slotId=slotInfo.getSlotId();
            newRecord.slotName=slotInfo.getName();
            newRecord.platform=slotInfo.getPlatform();
            newRecord.slotType=slotInfo.getSlotType();
            newRecord.placementId=placementId;
            newRecord.requestCount=1;
            newRecord.requestId=requestId;
            newRecord.adType=adType.getAdType();
            EntryStore.insert(activity,newRecord);
        }else{
            record.requestCount++;
            EntryStore.update(activity,record);
        }
    }


    private boolean isRecentlyRequested(String key){
        Long timestamp=lastRequestTimes.get(key);
        // A stored timestamp of 0 is treated like no entry.
        boolean result = timestamp != null && 0 != timestamp && Math.abs(System.currentTimeMillis() - timestamp) <= duplicateWindowMs;
        if (result){
            Ut.logD(StringDecoder2.decode(new byte[]{}
                    ,new byte[]{}) +key);
            return result;
        }
        return result;
    }
    private void  recordRequestTime(String key){
        lastRequestTimes.put(key,System.currentTimeMillis());
    }

    private  void scheduleRetry(){
        String currentKey = placementId+StringDecoder2.decode(new byte[]{}, new byte[]{})+scene;
        // Arms only if this instance has not armed before and the controller has no pending entry
        // for this placement+scene. A second hook failing on the same key therefore starts no
        // second loop.
        if (!requesting&&!adController.pendingAdKeys.contains(currentKey)) {
            requesting=true;
            adController.pendingAds.put(currentKey, adController.currentAd);
            Ut.logD(StringDecoder2.decode(new byte[]{}
                    ,new byte[]{}) +currentKey);
            adController.pendingAdKeys.add(currentKey);
            // The first retry waits baseDelayMs; later delays come from the handler's growing
            // schedule.
            retryHandler.sendEmptyMessageDelayed(retryMessage, baseDelayMs);
        }
    }

}
