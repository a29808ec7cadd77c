/* Stand-in for the GeTui push SDK (not served by any registry): only the members this app calls, doing the plain work. */
package com.igexin.sdk.message;

/** A pass-through message: the raw payload the sender pushed. */
public class GTTransmitMessage {
    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
