/*
 * Declares setting and reading message push state, either by message type or by id. Each id-based
 * method has its own success callback.
 */
package com.lantevex.intelligent.contract;

import com.lantevex.http.view.StartLoginView;

public interface MessagePushContract {

    interface SetMessageStatePresenter{

        void setMessageState(String messageType,String state);

        void setMessageStateById(String id,String state);
    }

    interface SetMessageStateView extends StartLoginView {
        void setMessageStateSuccess(String messageType);

        /**
         * The callback parameter is named gatewayId, while the matching request takes a generic
         * id.
         */
        void setMessageStateSuccessById(String gatewayId);
    }


    interface GetMessageStatePresenter{
        void getMessageState();

        void getMessageStateById(String id);
    }


    interface GetMessageStateView extends StartLoginView {
        void getMessageStateSuccess(String webRingState);

        void getMessageStateByIdSuccess(String state);
    }
}
