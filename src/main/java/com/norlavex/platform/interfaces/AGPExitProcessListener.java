/*
 * Told whether the user confirmed exit; AGPManager.eglsExit calls it.
 */
package com.norlavex.platform.interfaces;

public interface AGPExitProcessListener {

    void onExitProcess(boolean result);
}
