/*
 * Global mutable fields shared across the SDK. AGPManager.eglsLogin combines the required checks
 * with the acceptance flags to decide whether the rules screen opens first.
 */
package com.norlavex.platform.components;

import android.text.TextUtils;

/** Static state of the platform: terms texts and addresses, acceptance flags and the app id. */
public class PlatformConfig {

    public static String agreementText = "";
    public static String operationPolicyText = "";
    public static String agreementContent = "";
    public static String policyContent = "";
    public static String agreementUri = "";
    public static String policyUri = "";
    public static int agreementSource = 0;
    public static String clientVersionStatus = "";
    public static boolean isAgreementAccepted = false;
    public static boolean isPolicyAccepted = false;
    public static boolean darkProgress = false;
    private static boolean pendingFlag = false;
    private static String appId = "";

    public static boolean isAgreementRequired() {
        // A null or empty agreementUri means no agreement is required, and any other text requires
        // one; isPolicyRequired applies the same rule to policyUri.
        return !TextUtils.isEmpty(agreementUri);
    }

    public static boolean isPolicyRequired() {
        return !TextUtils.isEmpty(policyUri);
    }

    public static void setPendingFlag(boolean pendingFlag) {
        PlatformConfig.pendingFlag = pendingFlag;
    }

    public static void setAppId(String appId) {
        PlatformConfig.appId = appId;
    }
}
