/*
 * Drives login from one screen. changeUI wires the buttons and, unless the Intent asked for an
 * account change, signs the cached account in at once; otherwise each button builds a UserInfo
 * with a type code from "0" to "6". signIn records the matching login request's ordinal before
 * calling AGPHelper.login. The screen closes on a successful account query, or when the user backs
 * out, which reports a cancel to the login listener.
 */
package com.norlavex.platform.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.norlavex.agp.R;
import com.norlavex.platform.components.AGPBaseActivity;
import com.norlavex.platform.components.AGPHelper;
import com.norlavex.platform.userinfo.UserInfo;
import com.norlavex.support.base.Action;

/**
 * Sign-in screen: signs the cached account in at once, or lets the user pick guest, EGLS account or a third party.
 */
public class AGPSignInActivity extends AGPBaseActivity implements View.OnClickListener {
    // Indexed by UserInfo account type "0".."6".
    private static final Action.Request[] LOGIN_REQUESTS = {
            Action.Request.LOGIN_QUICK, Action.Request.LOGIN, Action.Request.LOGIN_THIRD_GOOGLE,
            Action.Request.LOGIN_THIRD_FACEBOOK, Action.Request.LOGIN_THIRD_WE_CHAT, Action.Request.LOGIN_THIRD_QQ,
            Action.Request.LOGIN_THIRD_CR
    };

    private ImageButton ibSignInClose;
    private EditText    etSignInAccount, etSignInPassword;
    private Button      btnSignInGuest, btnSignInAccount, btnSignInGoogle, btnSignInFacebook, btnSignInWeChat,
                        btnSignInQQ, btnSignInCR;
    /**
     * Set from the "isChangeAccount" extra that AGPManager.eglsSwitch puts; true stops the
     * automatic sign-in and is passed on to login.
     */
    private boolean     isChangeAccount;
    private boolean     passwordChanged;
    /**
     * -1 until the first signIn; afterwards, the ordinal of the last login request sent.
     */
    private int         loginRequestAction = -1;

    private void signIn(UserInfo userInfo) {
        // Example: type "3" reads LOGIN_REQUESTS[3], LOGIN_THIRD_FACEBOOK. A non-numeric type
        // throws NumberFormatException and one outside 0 to 6 throws
        // ArrayIndexOutOfBoundsException, before login is called.
        loginRequestAction = LOGIN_REQUESTS[Integer.parseInt(userInfo.getAccountType())].ordinal();
        AGPHelper.getInstance().login(this, isChangeAccount, false, userInfo);
    }

    private void signIn(String accountType) {
        UserInfo userInfo = new UserInfo();
        userInfo.setAccountType(accountType);
        signIn(userInfo);
    }

    public int getLoginRequestAction() {
        return loginRequestAction;
    }

    /**
     * Only true changes the hint; false records the flag and leaves the current hint. Needs
     * initViews first, as it touches the password field.
     */
    public void setPasswordChanged(boolean passwordChanged) {
        this.passwordChanged = passwordChanged;
        if (passwordChanged) {
            etSignInPassword.setHint(R.string.egls_agp_signin_password_changed);
        }
    }

    /**
     * Only the EGLS sign-in page shows the account and password fields; other pages change
     * nothing, and this method never hides them.
     */
    public void setAction(int page) {
        if (page == Action.Page.SIGN_IN_EGLS.ordinal()) {
            etSignInAccount.setVisibility(View.VISIBLE);
            etSignInPassword.setVisibility(View.VISIBLE);
            etSignInAccount.requestFocus();
        }
    }

    @Override
    protected void changeUI(View view) {
        ibSignInClose.setOnClickListener(this);
        btnSignInGuest.setOnClickListener(this);
        btnSignInAccount.setOnClickListener(this);
        btnSignInGoogle.setOnClickListener(this);
        btnSignInFacebook.setOnClickListener(this);
        btnSignInWeChat.setOnClickListener(this);
        btnSignInQQ.setOnClickListener(this);
        btnSignInCR.setOnClickListener(this);

        // The cached account is reused as it is, so its stored type decides which login request is
        // recorded.
        UserInfo cachedAccount = AGPHelper.getInstance().getCachedAccount();
        if (!isChangeAccount && cachedAccount != null) {
            signIn(cachedAccount);
        }
    }

    @Override
    protected void handleResultFromPlatform(int step, int requestAction, int responseAction, String msg) {
        // Login responses themselves do not close the screen; only a successful account query
        // does, at any step.
        if (requestAction == Action.Request.QUERY_ACCOUNT.ordinal() && responseAction == Action.Response.SUCCESS.ordinal()) {
            finish();
        }
    }

    @Override
    protected void initData() {
        // AGPManager.eglsLogin sets no such extra, so a plain login gets false.
        isChangeAccount = getIntent().getBooleanExtra("isChangeAccount", false);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.egls_agp_signin_layout);

        ibSignInClose = findViewById(R.id.ib_signin_close);
        btnSignInGuest = findViewById(R.id.btn_signin_guest);
        etSignInAccount = findViewById(R.id.et_signin_account);
        etSignInPassword = findViewById(R.id.et_signin_password);
        btnSignInAccount = findViewById(R.id.btn_signin_account);
        btnSignInGoogle = findViewById(R.id.btn_signin_google);
        btnSignInFacebook = findViewById(R.id.btn_signin_facebook);
        btnSignInWeChat = findViewById(R.id.btn_signin_wechat);
        btnSignInQQ = findViewById(R.id.btn_signin_qq);
        btnSignInCR = findViewById(R.id.btn_signin_cr);
    }

    @Override
    public void onClick(View view) {
        if (view.equals(ibSignInClose)) {
            onPressCross(false);
        } else if (view.equals(btnSignInGuest)) {
            signIn("0");
        } else if (view.equals(btnSignInAccount)) {
            UserInfo userInfo = new UserInfo();
            userInfo.setAccountType("1");
            // Field text goes in unchecked; empty fields are sent as empty strings.
            userInfo.setEncodedUserAccount(etSignInAccount.getText().toString(), true);
            userInfo.setEncodedUserPassword(etSignInPassword.getText().toString(), true);
            signIn(userInfo);
        } else if (view.equals(btnSignInGoogle)) {
            signIn("2");
        } else if (view.equals(btnSignInFacebook)) {
            signIn("3");
        } else if (view.equals(btnSignInWeChat)) {
            signIn("4");
        } else if (view.equals(btnSignInQQ)) {
            signIn("5");
        } else if (view.equals(btnSignInCR)) {
            signIn("6");
        }
    }

    @Override
    protected void onPressCross(boolean isWelcome) {
        if (!isWelcome) {
            // With no login listener set, the screen still closes, but no one hears of the cancel.
            if (AGPHelper.getInstance().getLoginListener() != null) {
                AGPHelper.getInstance().getLoginListener().onLoginCancel();
            }
            finish();
        }
    }
}
