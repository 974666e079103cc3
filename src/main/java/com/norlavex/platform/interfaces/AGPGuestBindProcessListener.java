/*
 * Callback for a guest bind outcome with account type and nickname.
 */
package com.norlavex.platform.interfaces;

public interface AGPGuestBindProcessListener {

    void onGuestBindProcess(int action, String accountType, String nickName);
}
