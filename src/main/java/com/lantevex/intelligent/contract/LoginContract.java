/*
 * Declares login by phone and a token query by phone, phone code, email code and state. Only login
 * has a view, and it receives a LoginResultBean.
 */
package com.lantevex.intelligent.contract;

import com.lantevex.http.view.StartLoginView;
import com.lantevex.intelligent.bean.LoginResultBean;

public interface LoginContract {

    interface LoginPresenter{

        void login(String phone, String phoneName);

    }

    interface LoginView extends StartLoginView {
        void loginSuccess(LoginResultBean bean);
    }


    interface QueryTokenPresenter{
        void queryToken(String phone, String phoneCode, String emailCode, String state);
    }
}
