/* Stand-in for the NiceVideoPlayer SDK (not served by any registry; the real one decodes with ijkplayer native code): only the members this app calls, doing the plain work. */
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Map;

/**
 * Keeps its url, headers, controller and play state, and shows the controller (its poster and
 * title). There is no decoder: start() takes the player to PREPARING, where it stays.
 */
public class NiceVideoPlayer extends FrameLayout {
    public static final int TYPE_IJK = 111;
    public static final int TYPE_NATIVE = 222;

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_COMPLETED = 7;

    private int playerType = TYPE_IJK;
    private int state = STATE_IDLE;
    private String url;
    private Map<String, String> headers;
    private TxVideoPlayerController controller;

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public void setController(TxVideoPlayerController controller) {
        if (this.controller != null) removeView(this.controller);
        this.controller = controller;
        if (controller.getParent() instanceof ViewGroup) ((ViewGroup) controller.getParent()).removeView(controller);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUp(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    public void start() {
        if (state == STATE_IDLE && url != null) {
            NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
            state = STATE_PREPARING;
        }
    }

    public void restart() {
        if (state == STATE_COMPLETED || state == STATE_ERROR) {
            state = STATE_PREPARING;
        }
    }

    public boolean isCompleted() {
        return state == STATE_COMPLETED;
    }

    /** Back to IDLE, as the real player is after release(). */
    void release() {
        state = STATE_IDLE;
    }
}
