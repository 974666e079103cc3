/*
 * Receives the client payment outcome: finished with a message, error, or cancel.
 */
package com.norlavex.platform.interfaces;

public interface AGPClientPayProcessListener {

    void onClientPayFinish(String message);

    void onClientPayError();

    void onClientPayCancel();
}
