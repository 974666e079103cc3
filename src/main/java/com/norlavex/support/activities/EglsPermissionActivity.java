/*
 * Shows no layout: onCreate checks storage write permission and either finishes at once or asks
 * the system with PermissionUtil.REQUEST_CODE. The result handler finishes whatever the user
 * answered, so a refusal does not stop the flow. done closes this activity and then calls
 * EglsBase.requestNecessaryPermissions to carry the chain on.
 */
package com.norlavex.support.activities;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.norlavex.support.components.EglsBase;
import com.norlavex.support.utils.PermissionUtil;

/**
 * First-run screen without a layout: asks for storage, then hands the permission chain back to the game activity.
 */
public class EglsPermissionActivity extends Activity {

    private static final String PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ContextCompat.checkSelfPermission(this, PERMISSION) == PackageManager.PERMISSION_GRANTED) {
            done();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{PERMISSION}, PermissionUtil.REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes are ignored, which leaves this activity open.
        if (requestCode == PermissionUtil.REQUEST_CODE) {
            done();
        }
    }

    private void done() {
        finish();
        EglsBase.requestNecessaryPermissions();
    }

}
