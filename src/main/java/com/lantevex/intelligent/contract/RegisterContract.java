/*
 * Declares account flows as presenter and view pairs: sending a verification code, registering,
 * validating a code and resetting a password. Every success callback takes no arguments.
 */
package com.lantevex.intelligent.contract;

import com.lantevex.http.view.StartLoginView;

public interface RegisterContract {

    interface SendVerificationPresenster{

        void sendVerificationCode(int type,String account);

    }

    interface SendVerificationView extends StartLoginView {
        void sendCVerificationSuccess();
    }

    interface RegisterPresenter{

        void register(String account,String verCode,String password);
        /**
         * register_V2 has the same parameters as register, so a caller picks the variant by name
         * alone.
         */
        void register_V2(String account,String verCode,String password);
    }
    interface RegisterView extends StartLoginView {
        void registerSuccess();
    }

    interface ValidateVerificationPresenter{
        /**
         * Besides the account and code, validation needs an area prefix, a validate-type string
         * and a session id, which sending a code does not take.
         */
        void validateVerificationCode(String areaPrefix,String account,String code,String strValidateType,String sessionId);
    }

    interface ValidateVerificationView extends StartLoginView {
        void  validateVerificationCodeSuccess();
    }

    interface ResetPwdPresenter{

        void  resetPwd(String account,String password);
    }

    interface ResetPwdView extends StartLoginView {
        void  resetPwdSuccess();
    }


}
