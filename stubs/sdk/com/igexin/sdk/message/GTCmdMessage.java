/* Stand-in for the GeTui push SDK (not served by any registry): only the members this app calls, doing the plain work. */
package com.igexin.sdk.message;

/** The result of a command sent to the push service; this stand-in sends none. */
public class GTCmdMessage {
}
