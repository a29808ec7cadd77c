/* Stand-in for the iFlytek smartconfig SDK (a vendor jar, not served by any registry): only the members this app calls, doing the plain work. */
package com.iflytek.smartconfig.message;

import java.util.Arrays;

/** The notice a device sends once it has joined the network: the datagram's bytes as received. */
public class NotifyMessage {
    private final byte[] data;

    private NotifyMessage(byte[] data) {
        this.data = data;
    }

    /** The message in buf[offset, offset+length), or null when that range is empty or invalid. */
    public static NotifyMessage parseMessage(byte[] buf, int offset, int length) {
        if (buf == null || length <= 0 || offset < 0 || offset + length > buf.length) {
            return null;
        }
        return new NotifyMessage(Arrays.copyOfRange(buf, offset, offset + length));
    }
}
