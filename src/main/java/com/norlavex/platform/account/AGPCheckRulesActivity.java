/*
 * Shows the terms screen before sign-in, in one of two modes chosen by EglsBase.isKRPublishment().
 * initViews binds every view of the layout, and changeUI shows the group for the current mode and
 * sets listeners on its controls. In KR mode two image buttons toggle the agreement and policy
 * flags, and the screen moves on only once both are set. In the other mode Agree and Disagree
 * buttons decide at once. Acceptance is kept in the static PlatformConfig flags, and leaving
 * reports the outcome through the login listener's onAgreement.
 */
package com.norlavex.platform.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.Group;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norlavex.agp.R;
import com.norlavex.platform.components.AGPBaseActivity;
import com.norlavex.platform.components.PlatformConfig;
import com.norlavex.platform.components.AGPHelper;
import com.norlavex.platform.components.DebugLogger;
import com.norlavex.platform.igaw.IgawHelper;
import com.norlavex.support.components.EglsBase;

public class AGPCheckRulesActivity extends AGPBaseActivity implements View.OnClickListener {
    private Group       gCheckRules, gCheckRulesKR;
    private ImageButton ibCheckRulesClose, ibCheckRulesAgreementKR, ibCheckRulesPolicyKR;
    private TextView    tvCheckRulesAgreement, tvCheckRulesAgreementKR, tvCheckRulesPolicyKR;
    private Button      btnCheckRulesDisagree, btnCheckRulesAgree;

    /**
     * Opens sign-in, reports the terms-agree event, tells the listener true, and then finishes
     * this screen; a null listener is skipped.
     */
    private void goIndex() {

        startActivity(new Intent(this, AGPSignInActivity.class));

        IgawHelper.getInstance().eventIgawTermsAgree();

        if (AGPHelper.getInstance().getLoginListener() != null) {
            AGPHelper.getInstance().getLoginListener().onAgreement(true);
        }
        finish();
    }

    @Override
    protected void changeUI(View view) {

        ibCheckRulesClose.setOnClickListener(this);

        // The fields used here are bound in initViews, so that must have run first; only the group
        // for the active mode is made visible here.
        if (EglsBase.isKRPublishment()) {

            gCheckRulesKR.setVisibility(View.VISIBLE);

            ibCheckRulesAgreementKR.setOnClickListener(this);
            tvCheckRulesAgreementKR.setText(PlatformConfig.agreementText);
            // ScrollingMovementMethod lets long terms text scroll inside the TextView.
            tvCheckRulesAgreementKR.setMovementMethod(ScrollingMovementMethod.getInstance());

            ibCheckRulesPolicyKR.setOnClickListener(this);
            tvCheckRulesPolicyKR.setText(PlatformConfig.operationPolicyText);
            tvCheckRulesPolicyKR.setMovementMethod(ScrollingMovementMethod.getInstance());

        } else {
            gCheckRules.setVisibility(View.VISIBLE);

            tvCheckRulesAgreement.setText(PlatformConfig.agreementText);
            tvCheckRulesAgreement.setMovementMethod(ScrollingMovementMethod.getInstance());

            btnCheckRulesDisagree.setOnClickListener(this);
            btnCheckRulesAgree.setOnClickListener(this);
        }
    }

    @Override
    protected void handleResultFromPlatform(int requestCode, int result, int code, String msg) {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.egls_agp_checkrules_layout);

        ibCheckRulesClose = findViewById(R.id.ib_checkrules_close);

        gCheckRules = findViewById(R.id.g_checkrules);
        tvCheckRulesAgreement = findViewById(R.id.tv_checkrules_agreement);
        btnCheckRulesDisagree = findViewById(R.id.btn_checkrules_disagree);
        btnCheckRulesAgree = findViewById(R.id.btn_checkrules_agree);

        gCheckRulesKR = findViewById(R.id.g_checkrules_kr);
        ibCheckRulesAgreementKR = findViewById(R.id.ib_checkrules_agreement_kr);
        tvCheckRulesAgreementKR = findViewById(R.id.tv_checkrules_agreement_kr);
        ibCheckRulesPolicyKR = findViewById(R.id.ib_checkrules_policy_kr);
        tvCheckRulesPolicyKR = findViewById(R.id.tv_checkrules_policy_kr);
    }

    @Override
    public void onClick(View view) {
        // The close button has a listener in both modes; each other branch matches a control that
        // gets a listener in only one mode.
        if (view.equals(ibCheckRulesClose)) {
            onPressCross(false);
        } else if (view.equals(btnCheckRulesAgree)) {
            PlatformConfig.isAgreementAccepted = true;
            goIndex();
        } else if (view.equals(btnCheckRulesDisagree)) {
            // Disagree clears only the agreement flag; onPressCross then reports false and
            // finishes.
            PlatformConfig.isAgreementAccepted = false;
            onPressCross(false);
        } else if (view.equals(ibCheckRulesAgreementKR)) {
            // Each tap flips the flag and its image: kr_40 when it becomes accepted, kr_74 when
            // cleared. Example: agreement already true and policy false; a tap on the policy
            // button sets policy true, both flags are now true, and goIndex runs.
            if (PlatformConfig.isAgreementAccepted) {
                PlatformConfig.isAgreementAccepted = false;
                ibCheckRulesAgreementKR.setImageResource(R.drawable.kr_74);
            } else {
                PlatformConfig.isAgreementAccepted = true;
                ibCheckRulesAgreementKR.setImageResource(R.drawable.kr_40);
            }
            if (PlatformConfig.isAgreementAccepted && PlatformConfig.isPolicyAccepted) {
                goIndex();
            }
        } else if (view.equals(ibCheckRulesPolicyKR)) {
            if (PlatformConfig.isPolicyAccepted) {
                PlatformConfig.isPolicyAccepted = false;
                ibCheckRulesPolicyKR.setImageResource(R.drawable.kr_74);
            } else {
                PlatformConfig.isPolicyAccepted = true;
                ibCheckRulesPolicyKR.setImageResource(R.drawable.kr_40);
            }
            if (PlatformConfig.isAgreementAccepted && PlatformConfig.isPolicyAccepted) {
                goIndex();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPressCross(boolean isWelcome) {

        // In KR mode, leaving with only one of the two accepted clears both, so the next visit
        // starts with neither set; in the other mode the flags are left as they are.
        if (EglsBase.isKRPublishment() && (!PlatformConfig.isAgreementAccepted || !PlatformConfig.isPolicyAccepted)) {
            //反選確認
            PlatformConfig.isAgreementAccepted = false;
            PlatformConfig.isPolicyAccepted = false;
        }
        // With isWelcome true the flags may still be reset, but the listener is not told and the
        // screen stays open; every call in this class passes false.
        if (!isWelcome) {
            if (AGPHelper.getInstance().getLoginListener() != null) {
                AGPHelper.getInstance().getLoginListener().onAgreement(false);
            }
            finish();
        }
    }

    /**
     * Public so new agreement text in PlatformConfig can be pushed to an open screen; the null
     * checks turn a call made before initViews into a no-op.
     */
    public void refreshAgreement() {
        if (EglsBase.isKRPublishment()) {
            if (tvCheckRulesAgreementKR == null) return;

            DebugLogger.log("AGPCheckRulesActivity -> refreshAgreement()");
            tvCheckRulesAgreementKR.setText(PlatformConfig.agreementText);
        } else {
            if (tvCheckRulesAgreement == null) return;

            DebugLogger.log("AGPCheckRulesActivity -> refreshAgreement()");
            tvCheckRulesAgreement.setText(PlatformConfig.agreementText);
        }
    }

    /**
     * Only the KR layout shows policy text, so in the other mode this does nothing.
     */
    public void refreshOperationPolicy() {
        if (EglsBase.isKRPublishment()) {
            if (tvCheckRulesPolicyKR == null) return;

            DebugLogger.log("AGPCheckRulesActivity -> refreshOperationPolicy()");
            tvCheckRulesPolicyKR.setText(PlatformConfig.operationPolicyText);
        }
    }
}
