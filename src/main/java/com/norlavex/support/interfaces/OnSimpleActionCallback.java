/*
 * Marker interface with no methods; implementing it adds no behavior.
 */
package com.norlavex.support.interfaces;

public interface OnSimpleActionCallback {
}
