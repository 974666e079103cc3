/*
 * Callback for a share result per platform, with result code and message.
 */
package com.norlavex.platform.interfaces;

public interface AGPShareProcessListenter {

    void onShareProcess(int platform, int result, String msg);
}
