/*
 * Holds a subscription's pay code, validity flag, purchase time and expiration time, read from
 * JSON keys produced by StringDecoder.decode. The String constructor parses through one setupData
 * overload, which hands the object to the other. Unlike the product models, no JSON text is kept.
 */
package com.hn.union.hnu.spg.model;

import com.hn.cc.union.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class EPSubscriptionInfo
{
    private String payCode;
    /**
     * 是否包月有效
     */
    private boolean subsValid;
    /**
     * 购买时间
     */
    private long purchaseTime;
    /**
     * 过期时间
     */
    private long expirationDate;

    public EPSubscriptionInfo() {
    }

    /**
     * Only JSONException is caught and printed, so other runtime exceptions from parsing reach the
     * caller. If parsing fails, the fields stay at null, false and 0.
     */
    private void setupData(String jsonString)
    {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            setupData(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public EPSubscriptionInfo(String jsonString)
    {
        setupData(jsonString);
    }

    /**
     * Missing keys give an empty pay code, false and 0. optBoolean also accepts the strings "true"
     * and "false" in any case, and optLong parses numeric strings and returns 0 for anything else.
     */
    private  void setupData(JSONObject jsonObject)
    {
        this.payCode         = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        this.subsValid       = jsonObject.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}),false);
        this.purchaseTime    = jsonObject.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}),0L);
        this.expirationDate  = jsonObject.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}),0L);
    }
    public EPSubscriptionInfo(JSONObject jsonObject)
    {
        setupData(jsonObject);
    }
    public long getExpirationDate() {
        return expirationDate;
    }

    public String getPayCode() {
        return payCode;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public boolean isSubsValid() {
        return subsValid;
    }

    public void setExpirationDate(long expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public void setSubsValid(boolean subsValid) {
        this.subsValid = subsValid;
    }

    /**
     * Only payCode is followed by a closing quote; the boolean and long values are appended bare.
     */
    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + payCode + '\'' +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + subsValid +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + purchaseTime +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + expirationDate+
                '}';
    }
}
