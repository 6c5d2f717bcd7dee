/*
 * Holds one flag that Gson fills from the JSON key "RewardVideoNoSee"; if the key is absent it
 * stays false. toString appends the value and a closing brace.
 */
package com.hn.cc.union;

import com.google.gson.annotations.SerializedName;

public class RewardVideoConfig {
    @SerializedName("RewardVideoNoSee")
    private boolean rewardVideoNoSee;

    public boolean getRewardVideoNoSee() {
        return rewardVideoNoSee;
    }

    public void setRewardVideoNoSee(boolean rewardVideoNoSee) {
        this.rewardVideoNoSee = rewardVideoNoSee;
    }

    @Override
    public String toString() {
        return StringDecoder2.decode(new byte[]{}, new byte[]{}) + rewardVideoNoSee + "}";
    }
}
