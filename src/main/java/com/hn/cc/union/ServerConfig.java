package com.hn.cc.union;

/** A waterfall item of an ad slot: the slot fields of ConfigBase. */
public class ServerConfig extends ConfigBase {

    @Override
    public String toString() {
        // Prints only the slot fields, not the SDK name or version.
        return "ServerConfig{className='" + getClassName() + "', slotId='" + getSlotId() + "', platform='"
                + getPlatform() + "', slotType='" + getSlotType() + "'}";
    }
}
