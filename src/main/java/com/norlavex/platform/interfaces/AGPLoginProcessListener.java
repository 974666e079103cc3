/*
 * Login callbacks: cancel, result with token and uid, token failure, agreement display.
 */
package com.norlavex.platform.interfaces;

public interface AGPLoginProcessListener {

    void onLoginCancel();

    void onLoginProcess(int action, String sdkToken, String uid, String accountType, String nickName);

    void onTokenFailure();

    void onAgreement(boolean isAgreementShow);
}
