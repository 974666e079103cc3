/*
 * Lets a guest pick a third-party account to bind. Each button calls bind with a type code, which
 * copies the cached account's credentials into a fresh UserInfo and hands it to AGPHelper.login
 * with this screen as caller. Platform results come back through handleResultFromPlatform, and the
 * screen closes after a successful bind or when the user backs out.
 */
package com.norlavex.platform.account;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.norlavex.agp.R;
import com.norlavex.platform.components.AGPBaseActivity;
import com.norlavex.platform.components.AGPHelper;
import com.norlavex.platform.userinfo.UserInfo;
import com.norlavex.support.base.Action;

/**
 * Binds the signed-in guest account to a third-party account chosen by the user.
 */
public class AGPGuestBindActivity extends AGPBaseActivity implements View.OnClickListener {
    private ImageButton ibBindClose;
    private Button      btnBindGoogle, btnBindFacebook, btnBindWeChat, btnBindQQ, btnBindCR;

    /**
     * Binds a copy of the cached account, so a cancelled bind leaves the cached account type as it was.
     */
    private void bind(String accountType) {
        // The cached account must exist: a null here throws NullPointerException at the first
        // getter below.
        UserInfo cachedAccount = AGPHelper.getInstance().getCachedAccount();
        UserInfo userInfo = new UserInfo();
        userInfo.setAccountType(accountType);
        userInfo.setLoginType(cachedAccount.getLoginType());
        userInfo.setEncodedEglsAccount(cachedAccount.getEglsAccount(), false);
        userInfo.setEncodedUserPassword(cachedAccount.getUserPassword(), false);
        userInfo.setEglsUid(cachedAccount.getEglsUid());
        userInfo.setEglsToken(cachedAccount.getEglsToken());
        AGPHelper.getInstance().login(this, false, true, userInfo);
    }

    @Override
    protected void changeUI(View view) {
        // Relies on initViews having found the views, or these calls throw NullPointerException.
        ibBindClose.setOnClickListener(this);
        btnBindGoogle.setOnClickListener(this);
        btnBindFacebook.setOnClickListener(this);
        btnBindWeChat.setOnClickListener(this);
        btnBindQQ.setOnClickListener(this);
        btnBindCR.setOnClickListener(this);
    }

    @Override
    protected void handleResultFromPlatform(int step, int requestAction, int responseAction, String msg) {
        // True for any of the five bind requests, so results of other requests that reach this
        // screen are ignored.
        boolean isBind = requestAction == Action.Request.BIND_THIRD_CR.ordinal()
                || requestAction == Action.Request.BIND_THIRD_FACEBOOK.ordinal()
                || requestAction == Action.Request.BIND_THIRD_GOOGLE.ordinal()
                || requestAction == Action.Request.BIND_THIRD_QQ.ordinal()
                || requestAction == Action.Request.BIND_THIRD_WE_CHAT.ordinal();
        // Step 1 is an answered request; 0 and 2 mean the server was not reached.
        if (isBind && step == 1 && responseAction == Action.Response.SUCCESS.ordinal()) {
            // Any other result leaves this screen as it is.
            hideProgress();
            finish();
        }
    }

    /**
     * Nothing is read from the launching Intent; all bind data comes from the cached account.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.egls_agp_guestbind_layout);

        ibBindClose = findViewById(R.id.ib_bind_close);
        btnBindGoogle = findViewById(R.id.btn_bind_google);
        btnBindFacebook = findViewById(R.id.btn_bind_facebook);
        btnBindWeChat = findViewById(R.id.btn_bind_wechat);
        btnBindQQ = findViewById(R.id.btn_bind_qq);
        btnBindCR = findViewById(R.id.btn_bind_cr);
    }

    @Override
    public void onClick(View view) {
        // Codes 2 to 6 follow the same order as the sign-in screen's account types: Google,
        // Facebook, WeChat, QQ, CR.
        if (view.equals(ibBindClose)) {
            onPressCross(false);
        } else if (view.equals(btnBindGoogle)) {
            bind("2");
        } else if (view.equals(btnBindFacebook)) {
            bind("3");
        } else if (view.equals(btnBindWeChat)) {
            bind("4");
        } else if (view.equals(btnBindQQ)) {
            bind("5");
        } else if (view.equals(btnBindCR)) {
            bind("6");
        }
    }

    @Override
    protected void onPressCross(boolean isWelcome) {
        // Back and the close button both pass false and close the screen; true does nothing.
        if (!isWelcome) {
            finish();
        }
    }
}
