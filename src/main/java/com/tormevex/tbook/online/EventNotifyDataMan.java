package com.tormevex.tbook.online;

/**
 * Tells screens that new book messages arrived; no screen of this app listens for it.
 */
public class EventNotifyDataMan {
    private static EventNotifyDataMan dataMan;

    /**
     * Lazily created singleton; synchronized so two threads never create two instances.
     */
    public synchronized static EventNotifyDataMan getDataMan() {
        if (dataMan == null) {
            dataMan = new EventNotifyDataMan();
        }
        return dataMan;
    }

    public void notifyQuanziUpdate() {
    }
}
