/*
 * Callback given an int step to report base initialization progress.
 */
package com.norlavex.support.interfaces;

public interface OnBaseInitProcessListener {

    void onBaseInitProgess(int step);
}
