package com.norlavex.platform.components;

/** Starts the platform once the base init succeeded: asks for the SDK profile. */
public class SdkInitializer {

    private static SdkInitializer instance;

    private SdkInitializer() {

    }

    public static synchronized SdkInitializer getInstance() {
        if (instance == null) {
            instance = new SdkInitializer();
        }
        return instance;
    }

    public void start() {
        DebugLogger.log("SdkInitializer -> start()");
        AGPHelper.getInstance().requestSdkProfile();
    }
}
