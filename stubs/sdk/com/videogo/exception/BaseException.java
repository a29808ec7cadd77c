/* Stand-in for the EZVIZ open SDK (not served by any registry; the real one talks to the EZ cloud): only the members this app calls, doing the plain work. */
package com.videogo.exception;

/** An SDK call failed; the message says why. */
public class BaseException extends Exception {
    public BaseException(String message) {
        super(message);
    }
}
