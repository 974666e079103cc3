/*
 * Payment tests: each starts a fresh Host with storage granted, hands an order JSON to
 * MainActivity.Pay and checks the message sent to the game, the logged lines, toasts and the top
 * activity. Cases cover an unpaid and a paid purchase, an empty price, card payment with and
 * without a matching order id, and an order missing keys.
 */
package com.norlavex.oswd;

import com.norlavex.platform.components.AGPHelper;
import com.norlavex.platform.natives.AGPNativeHelper;
import com.norlavex.platform.payment.AGPPayActivity;
import com.norlavex.support.base.Action;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * Variants are made with replace; replacing 4.99 with an empty string gives an order whose
     * price is empty.
     */
    private static final String ORDER = "{\"price\":\"4.99\",\"itemId\":\"gem_100\",\"itemName\":\"100 gems\",\"cpOrderId\":\"ord-7\",\"flag\":\"\"}";

    private Host host;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        host = new Host();
        main = host.startGranted();
    }

    private boolean standInGot(String prefix) {
        for (String line : Host.standIn()) {
            if (line.startsWith(prefix)) return true;
        }
        return false;
    }

    @Test
    public void unpaidGooglePayEndsInPayFail() throws Exception {
        main.Pay(ORDER);
        host.settle();
        assertEquals(Collections.singletonList("payFail"), Host.unity());
        // The purchase is logged with the item id, price and order id in that order.
        assertTrue(standInGot("AGPNativeHelper: googlePay gem_100 4.99 ord-7"));
        assertTrue(standInGot("FacebookLogger: logInitiatedCheckoutEvent") && Host.standIn().toString().contains("TWD"));
        assertTrue(host.top() instanceof MainActivity);
    }

    @Test
    public void paidPayEndsInPaySuccess() throws Exception {
        AGPNativeHelper.setPaid(true);
        main.Pay(ORDER);
        host.settle();
        assertEquals(Collections.singletonList("paySuccess"), Host.unity());
    }

    @Test
    public void emptyPriceWarnsAndClosingThePayScreenCancels() throws Exception {
        // An empty price only warns: the pay screen stays open and nothing reaches the game until
        // it is closed.
        main.Pay(ORDER.replace("4.99", ""));
        host.settle();
        assertEquals("The order is incomplete.", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof AGPPayActivity);
        assertTrue(Host.unity().isEmpty());

        host.click("ib_pay_close");
        assertEquals(Collections.singletonList("payFail"), Host.unity());
    }

    @Test
    public void payByCardNeedsAnOrderAndSendsTheCardType() throws Exception {
        main.Pay(ORDER.replace("4.99", ""));
        host.settle();
        // The last argument is empty, so the payment stops at the tip toast.
        AGPHelper.getInstance().payByCard(host.top(), Action.Step.UNICOM_PAY.ordinal(), "8800", "pw", "ord-8", "gem_100", "");
        assertEquals(host.top().getString(com.norlavex.agp.R.string.egls_agp_sys_tip_47), ShadowToast.getTextOfLatestToast());

        AGPHelper.getInstance().payByCard(host.top(), Action.Step.UNICOM_PAY.ordinal(), "8800", "pw", "ord-8", "gem_100", "ord-8");
        host.settle();
        // With the order id matching, the card payment is sent; the two-character password is
        // logged as six asterisks.
        assertTrue(standInGot("AGPNativeHelper: cardPay 8800 ****** ord-8 u gem_100 ord-8"));
        assertEquals(Collections.singletonList("payFail"), Host.unity());
    }

    @Test(expected = JSONException.class)
    public void orderWithoutAKeyThrowsBeforeTheSdk() throws Exception {
        // Pay throws before any activity starts; the finally block still settles and checks the
        // top before the JSONException reaches JUnit.
        try {
            main.Pay("{\"price\":\"4.99\",\"itemId\":\"gem_100\"}");
        } finally {
            host.settle();
            assertTrue(host.top() instanceof MainActivity);
        }
    }
}
