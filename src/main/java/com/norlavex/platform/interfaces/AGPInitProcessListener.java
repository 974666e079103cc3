/*
 * Callback for the SDK init outcome, as an action code and message.
 */
package com.norlavex.platform.interfaces;

public interface AGPInitProcessListener {

    void onInitProcess(int action, String msg);
}
