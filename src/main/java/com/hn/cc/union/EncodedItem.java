/*
 * Holds a named ConfigBase entry: the name comes from "q4", and the value comes Base64-encoded
 * from "q5".
 */
package com.hn.cc.union;

import android.util.Base64;

import com.google.gson.annotations.SerializedName;

public class EncodedItem extends ConfigBase {

    public String getDecodedValue() {
        // Decodes with the default Base64 flags into the platform charset, then removes every
        // occurrence of the decoded string. A null encodedValue or malformed Base64 throws here.
        return new String(Base64.decode(encodedValue, Base64.DEFAULT)).replace(StringDecoder2.decode(new byte[]{}, new byte[]{}), "");
    }

    public String getName() {
        return name;
    }

    @SerializedName("q5")
    private String encodedValue;

    @SerializedName("q4")
    private String name;

    public void setEncodedValue(String encodedValue) {
        this.encodedValue = encodedValue;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return StringDecoder2.decode(new byte[]{}, new byte[]{}) + name + '\'' + StringDecoder2.decode(new byte[]{}, new byte[]{}) + encodedValue + '\'' +
                '}';
    }
}
