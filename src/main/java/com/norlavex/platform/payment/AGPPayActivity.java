/*
 * Runs one purchase. initData copies the order from the Intent extras, changeUI starts
 * AGPHelper.pay with those values, and either the PAY result or the close button ends the screen.
 * The outcome goes to the client pay listener held by AGPHelper, if one is set.
 */
package com.norlavex.platform.payment;

import android.view.View;
import android.widget.ImageButton;

import com.norlavex.agp.R;
import com.norlavex.platform.components.AGPBaseActivity;
import com.norlavex.platform.components.AGPHelper;
import com.norlavex.platform.interfaces.AGPClientPayProcessListener;
import com.norlavex.support.base.Action;
import com.norlavex.support.utils.LogUtil;

/**
 * Payment screen: starts the purchase given in its extras and reports the outcome to the client pay listener.
 */
public class AGPPayActivity extends AGPBaseActivity implements View.OnClickListener {
    private ImageButton ibPayClose;
    /**
     * Set from the extras that AGPManager.eglsPay puts; a missing extra leaves the field null.
     */
    private String      amount, productId, productName, cpOrderInfo, flag;

    public void showWarningToast() {
        LogUtil.toast(this, getString(R.string.egls_agp_pay_warning));
    }

    @Override
    protected void changeUI(View view) {
        ibPayClose.setOnClickListener(this);
        // Needs initData and initViews to have run first, since it uses the order fields and the
        // close button.
        AGPHelper.getInstance().pay(this, productId, productName, amount, cpOrderInfo, flag);
    }

    @Override
    protected void handleResultFromPlatform(int step, int requestAction, int responseAction, String msg) {
        // Results of other requests are ignored; any PAY result ends the screen, whether or not a
        // listener exists.
        if (requestAction == Action.Request.PAY.ordinal()) {
            hideProgress();
            AGPClientPayProcessListener listener = AGPHelper.getInstance().getClientPayListener();
            // With no listener, the result is dropped, but the progress is still hidden and the
            // screen still closes.
            if (listener != null) {
                // Step 1 is an answered request; 0 and 2 mean the server was not reached.
                if (step == 1 && responseAction == Action.Response.SUCCESS.ordinal()) {
                    // Example: step 0 with SUCCESS goes to onClientPayError, not here.
                    listener.onClientPayFinish(msg);
                } else {
                    listener.onClientPayError();
                }
            }
            finish();
        }
    }

    @Override
    protected void initData() {
        amount = getIntent().getStringExtra("amount");
        productId = getIntent().getStringExtra("productId");
        productName = getIntent().getStringExtra("productName");
        cpOrderInfo = getIntent().getStringExtra("cpOrderInfo");
        flag = getIntent().getStringExtra("flag");
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.egls_agp_pay_layout);

        ibPayClose = findViewById(R.id.ib_pay_close);
    }

    @Override
    public void onClick(View view) {
        if (view.equals(ibPayClose)) {
            onPressCross(false);
        }
    }

    @Override
    protected void onPressCross(boolean isWelcome) {
        if (!isWelcome) {
            // The cancel is reported before finish; passing true for isWelcome leaves the screen
            // open.
            if (AGPHelper.getInstance().getClientPayListener() != null) {
                AGPHelper.getInstance().getClientPayListener().onClientPayCancel();
            }
            finish();
        }
    }
}
