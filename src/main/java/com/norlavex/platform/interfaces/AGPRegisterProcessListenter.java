/*
 * Registration listener type that declares no methods to implement.
 */
package com.norlavex.platform.interfaces;

public interface AGPRegisterProcessListenter {
}
