/* Stand-in for the EZVIZ open SDK (not served by any registry; the real one talks to the EZ cloud): only the members this app calls, doing the plain work. */
package com.videogo.openapi;

public class EZConstants {
    private EZConstants() {}

    /** Picture commands for controlVideoFlip. */
    public enum EZPTZDisplayCommand {
        EZPTZDisplayCommandFlip
    }
}
