/*
 * Declares a paged project read for one application EUI; its success callback carries no data.
 */
package com.lantevex.intelligent.contract;

import com.lantevex.http.view.StartLoginView;

public interface ReadProjectContract {

    interface ReadProjectPresenter{
        void  readProject(int page,int size,String appEUI);
    }

    interface ReadProjectView extends StartLoginView {

        void  readProjectSuccess();

    }
}
