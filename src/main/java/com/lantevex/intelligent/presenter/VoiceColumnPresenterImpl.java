/*
 * Meets both the voice-column presenter and control contracts on BasePresenter. Querying and
 * raising or lowering the volume return at once, sending no request and keeping no state.
 */
package com.lantevex.intelligent.presenter;

import com.lantevex.http.base.BasePresenter;
import com.lantevex.intelligent.contract.VoiceColumnContract;

public class VoiceColumnPresenterImpl extends BasePresenter implements VoiceColumnContract.VoiceColumnPresenter, VoiceColumnContract.VoiceColumnControl {

    @Override
    public void queryVoiceCol() {

    }

    @Override
    public void voiceAugment() {

    }

    @Override
    public void voiceReduce() {

    }
}
