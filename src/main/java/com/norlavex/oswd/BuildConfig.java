package com.norlavex.oswd;

/**
 * The build's constants. MainActivity.SDKToInit takes the app's package name from this class.
 */
public final class BuildConfig {
}
