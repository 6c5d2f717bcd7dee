package com.hn.cc.union;

import com.hn.union.ad.sdk.api.HNAdType;

/** An ad slot an activity uses: its slot id and ad type. */
public class AdSlot2 {
    public String slotId;
    public HNAdType adType;

    /**
     * Neither argument is checked, and both fields stay publicly mutable.
     */
    public AdSlot2(String slotId, HNAdType adType) {
        this.slotId = slotId;
        this.adType = adType;
    }
}
