package com.lantevex.local.model;

import com.lantevex.local.LocalPickupActivity;
import com.lantevex.local.R;

/**
 * The voice pickup unit (an "06…f0" id). It takes only the shared attributes and opens the pickup page.
 */
public class PickupBean extends AbsDevice {

    @Override
    public int getDevTypeResId() {
        // As in the other models, this call sets the detail activity as a side effect.
        this.setMyClass(LocalPickupActivity.class);
        return R.string.pickupdev;
    }

    @Override
    public int getDrawableResId() {
        return R.drawable.voice_collect;
    }
}
