/*
 * Builds class names from a platform string and an ad type through one shared format pattern, then
 * instantiates those classes reflectively through the caller's class loader. getAdClassName only
 * returns the name. createEntry and createAd pass it to Ut.newInstance with no constructor
 * arguments and cast the result to IHNEntry or IHNAd.
 */
package com.hn.cc.union;

import android.content.Context;

import com.hn.union.ad.sdk.Ut;
import com.hn.union.ad.sdk.api.HNAdType;
import com.hn.union.ad.sdk.platform.IHNAd;
import com.hn.union.ad.sdk.platform.IHNEntry;

public class AdFactory {

    private static final String CLASS_NAME_FORMAT = StringDecoder2.decode(new byte[]{}, new byte[]{});

    /**
     * Returns null, not an empty string, when the platform is empty or adType is null; otherwise
     * the type part of the name comes from adType.getAdType().
     */
    public static String getAdClassName(String platform, HNAdType adType) {
        String name = null;
        if (Ut.isStringEmpty(platform)) {
            return name;
        }

        if (adType == null) {
            return name;
        }

        if (Ut.isStringEmpty(platform)) {
            return name;
        }

        return formatClassName(platform, adType.getAdType());
    }

    public static IHNEntry createEntry(Context context, String platform) {


        if (Ut.isStringEmpty(platform)) {
            return null;
        }

        // A fixed type string stands in for an ad type here, so entry classes are named with the
        // same pattern as ad classes.
        String type = StringDecoder2.decode(new byte[]{}, new byte[]{});
        String className = formatClassName(platform, type);
        return (IHNEntry) Ut.newInstance(context.getClassLoader(), className, new Class[0], new Object[0]);
    }


    public static IHNAd createAd(Context context, String platform, HNAdType adType) {


        if (null == context ) {
            return null;
        }
        if (adType == null) {
            return null;
        }

        if (Ut.isStringEmpty(platform)) {
            return null;
        }

        String className = formatClassName(platform, adType.getAdType());
        return (IHNAd) Ut.newInstance(context.getClassLoader(), className, new Class[0], new Object[0]);
    }

    private static String formatClassName(String platform, String type) {
        return String.format(CLASS_NAME_FORMAT, platform, type);
    }
}
