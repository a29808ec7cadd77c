/* Stand-in for the NiceVideoPlayer SDK (not served by any registry; the real one decodes with ijkplayer native code): only the members this app calls, doing the plain work. */
package com.xiao.nicevideoplayer;

/** Tracks the player that was started last, so it can be released or asked to handle back. */
public class NiceVideoPlayerManager {
    private static final NiceVideoPlayerManager INSTANCE = new NiceVideoPlayerManager();
    private NiceVideoPlayer current;

    private NiceVideoPlayerManager() {}

    public static NiceVideoPlayerManager instance() {
        return INSTANCE;
    }

    void setCurrentNiceVideoPlayer(NiceVideoPlayer player) {
        if (current != player) releaseNiceVideoPlayer();
        current = player;
    }

    public void releaseNiceVideoPlayer() {
        if (current != null) {
            current.release();
            current = null;
        }
    }

    /** The stand-in player has no full-screen or tiny-window mode to leave, so back is not consumed. */
    public boolean onBackPressd() {
        return false;
    }
}
