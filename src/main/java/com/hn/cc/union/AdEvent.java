package com.hn.cc.union;

/** The ad events that are reported, each with its event name. */
public enum AdEvent {
    REWARD("reward"),
    SHOW("show"),
    CLICK("click"),
    DISMISS("dismiss"),
    READY("ready"),
    FAILED("failed");

    /**
     * The event name is what is sent, so renaming a constant does not change it.
     */
    private final String eventName;

    AdEvent(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }
}
