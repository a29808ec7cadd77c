/*
 * Declares voiceAugment and voiceReduce controls and a voice column query. Neither view interface
 * declares a method, and only VoiceColumnView extends StartLoginView.
 */
package com.lantevex.intelligent.contract;

import com.lantevex.http.view.StartLoginView;

public interface VoiceColumnContract {

    interface VoiceColumnControl{
        void voiceAugment();

        void voiceReduce();
    }

    interface VoiceColumnPresenter{
        void queryVoiceCol();
    }

    interface VoiceColumnView extends StartLoginView {

    }

    interface VoiceColumnControlView{

    }
}
