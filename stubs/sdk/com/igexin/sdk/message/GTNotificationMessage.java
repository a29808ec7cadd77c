/* Stand-in for the GeTui push SDK (not served by any registry): only the members this app calls, doing the plain work. */
package com.igexin.sdk.message;

/** A notification shown by the push service; this stand-in shows none. */
public class GTNotificationMessage {
}
