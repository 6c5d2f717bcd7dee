package com.hn.union.ad.sdk.platform;

/** Marker for the listener a feed ad hands its ad data to (looked up by reflection in AdController). */
public interface IHNAdFeedAdDataListener {
}
