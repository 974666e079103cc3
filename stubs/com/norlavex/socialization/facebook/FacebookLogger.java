// Stand-in for the Facebook App Events logger of the socialization SDK: logs each event with its values.
package com.norlavex.socialization.facebook;

import android.util.Log;

public class FacebookLogger {

    public void logCompletedRegistrationEvent(String registrationMethod) {
        Log.i("StandIn", "FacebookLogger: logCompletedRegistrationEvent " + registrationMethod);
    }

    public void logInitiatedCheckoutEvent(String contentId, String contentType, int numItems,
                                          boolean paymentInfoAvailable, String currency, double totalPrice) {
        Log.i("StandIn", "FacebookLogger: logInitiatedCheckoutEvent contentId=" + contentId
                + " contentType=" + contentType + " numItems=" + numItems
                + " paymentInfoAvailable=" + paymentInfoAvailable + " currency=" + currency
                + " totalPrice=" + totalPrice);
    }
}
