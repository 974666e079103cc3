package com.norlavex.support.base;

/**
 * The actions passed between the SDK's parts. Their ordinals are the ints that travel in
 * broadcasts and callbacks, so SUCCESS stands first where 0 means success.
 */
public class Action {

    public enum Request {
        LOGIN, LOGIN_QUICK,
        LOGIN_THIRD_CR, LOGIN_THIRD_FACEBOOK, LOGIN_THIRD_GOOGLE, LOGIN_THIRD_QQ, LOGIN_THIRD_WE_CHAT,
        BIND_THIRD_CR, BIND_THIRD_FACEBOOK, BIND_THIRD_GOOGLE, BIND_THIRD_QQ, BIND_THIRD_WE_CHAT,
        QUERY_ACCOUNT, REAL_NAME_AUTHENTICATION, REQUEST_POLICY, SDK_ACTIVITY,
        MOBILE_REGISTER, MAIL_REGISTER, MOBILE_BIND, MAIL_BIND, MOBILE_REBIND, MAIL_REBIND,
        MOBILE_VERIFY_FOR_REGISTER, MAIL_VERIFY_FOR_REGISTER, MOBILE_VERIFY_FOR_BIND, MAIL_VERIFY_FOR_BIND,
        PASSWORD_RESET, PASSWORD_MODIFY, CAPTCHA_SEND, CAPTCHA_VALIDATE,
        PAY
    }

    public enum Response {
        SUCCESS, FAIL, LOGIN_FAIL, ACCOUNT_REPEAT, AUTHENTICATION_FAIL
    }

    public enum Step {
        SUCCESS, MOBILE_PAY, UNICOM_PAY, TELECOM_PAY, J_CARD_PAY
    }

    public enum Page {
        SIGN_IN_EGLS
    }
}
