/*
 * Carries one event between components: eventType names the receiving class, messageType selects
 * the action, and the payload is a Bundle, an arbitrary object, or an error text. The string and
 * int constructors both store their value under the same bundle key, and getMessage or getStrId
 * read it back.
 */
package com.lantevex.local.connection;

import android.os.Bundle;

public class EventMessage {

    private int messageType;
    private String eventType;
    private Bundle bundle;
    private Object eventData;
    private String exception;
    /**
     * Shared by the string and resource-id constructors, so a message holds only one of the two.
     */
    private static final String KEY_STRING = "string_message";

    public EventMessage() {
    }

    public EventMessage(String eventType, int messageType) {
        this.eventType = eventType;
        this.messageType = messageType;
    }

    public EventMessage(String eventType, int messageType, Bundle bundle) {
        this.eventType = eventType;
        this.messageType = messageType;
        this.bundle = bundle;
    }

    public EventMessage(String eventType, int messageType, String msg) {
        this.eventType = eventType;
        this.messageType = messageType;
        bundle = new Bundle();
        bundle.putString(KEY_STRING, msg);
    }

    public EventMessage(String eventType, int messageType, int resId) {
        this.eventType = eventType;
        this.messageType = messageType;
        bundle = new Bundle();
        bundle.putInt(KEY_STRING, resId);
    }

    public EventMessage(String eventType, int messageType, Object eventData) {
        this.eventType = eventType;
        this.messageType = messageType;
        this.eventData = eventData;
    }

    public EventMessage(String eventType, int messageType, Object eventData, String exception) {
        this.eventType = eventType;
        this.messageType = messageType;
        this.eventData = eventData;
        this.exception = exception;
    }

    public String getException() {
        // Returns an empty string rather than null, so callers can use the text without checking.
        return exception == null ? "" : exception;
    }

    /**
     * Gives 0 when there is no bundle or no int under the key.
     */
    public int getStrId() {
        if (null != bundle)
            return bundle.getInt(KEY_STRING);
        return 0;
    }

    public String getMessage() {
        if (null != bundle)
            return bundle.getString(KEY_STRING);
        return null;
    }

    public Object getEventData() {
        return eventData;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getEventType() {
        // Never null, which lets receivers call equals on it directly, as ConnService.onEvent
        // does.
        return eventType == null ? "" : eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
