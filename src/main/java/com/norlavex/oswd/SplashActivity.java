/*
 * Gates start-up on the WRITE_EXTERNAL_STORAGE runtime permission before opening MainActivity.
 * onCreate makes the window full screen and calls checkPermissions. That check runs again from
 * onRequestPermissionsResult and, after a visit to the settings screen, from onActivityResult, so
 * every outcome loops back to the same decision. The static ReqCount picks the step: an
 * explanation dialog first, then a second request that offers No, then either a settings dialog or
 * exit. Once the permission is granted, goToGameActivity starts MainActivity and finishes this
 * screen.
 */
package com.norlavex.oswd;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

public class SplashActivity extends AppCompatActivity {

	private static int SPLASH_TIME_OUT = 100;

	/**
	 * Set only when the exit dialog sends the user to the app details screen; onActivityResult
	 * re-checks the permission only while it is true.
	 */
	private boolean      _showRationaleback = false;   //是否顯示禁止授權說明
	/**
	 * Static, so the count survives this activity being recreated in the same process; only
	 * _RequesetSysPermissions increments it, once per system request.
	 */
	private static int   ReqCount = 0;                //請求權限次數

	public static final int REQUEST_PERMISSION_CODE = 2492;  //auth runtime permission (android os)
	static final int REQUEST_PERMISSION_SETTING = 2; //setting las permission for android

	public static final int GRANTED = 0;
	public static final int DENIED = 1;
	public static final int BLOCKED_OR_NEVER_ASKED = 2;

	private String[] permissionList = new String[]{
			android.Manifest.permission.WRITE_EXTERNAL_STORAGE
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate and before any content view exists, because window
		// features must be requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);   //去標題
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); //全屏

		checkPermissions();
	}


	private void goToGameActivity() {
		Intent launcher = new Intent(this, MainActivity.class);

		startActivity(launcher);
		// Finishing removes the splash from the back stack, so Back from MainActivity does not
		// return here.
		finish();
	}


	private void checkPermissions() {

		//Check api permission status
		boolean b_check_permission_denied = !(ContextCompat.checkSelfPermission(this,
				permissionList[0]) == PackageManager.PERMISSION_GRANTED);

		// Trace with the user denying each time: ReqCount 0 shows the first dialog, whose Yes
		// requests and makes the count 1; the result re-enters here and shows the second dialog,
		// whose Yes requests again and makes it 2; the next denial lands in the final branch.
		if (b_check_permission_denied) {
			//被禁止授權
			if (ReqCount == 0) { //第一次請求
				showDialogRequestRermissionFirst();
			}
			else if (ReqCount == 1) { //已請求過一次


				showDialogRequestPermission();

			} else { //又被按了一行禁止再問
				// After two requests, false means the system will no longer show its prompt, so
				// the user is offered the settings screen; true means a plain denial, and the app
				// ends.
				if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissionList[0])) {
					showDialogExit();
				} else {
					finish();
					System.exit(0);
				}
			}
		} else { goToGameActivity();  }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Re-checks whatever the request or result code, but only after the exit dialog has opened
		// settings.
		if (_showRationaleback == true) {
			checkPermissions();
		}
	}

    /* When the permission request is denied */
	private void showDialogExit() {
		//When the permission request is denied
		try {

			AlertDialog.Builder dialog_exit;

			// The Material light dialog theme is used from API 21; older devices get the default
			// dialog theme.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				dialog_exit =
						new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
			}
			else {
				dialog_exit = new AlertDialog.Builder(this);
			}

			dialog_exit.setTitle("權限說明")
					.setMessage("由於您拒絕遊戲儲存權限，遊戲無法運作。請前往應用程序管理，設置允許該權限。")
					.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface arg0, int arg1)
								{
									// Setting the flag before launching settings makes the return
									// trip through onActivityResult run checkPermissions again.
									_showRationaleback = true;
									Intent intent = new Intent();
									intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
									Uri uri = Uri.fromParts("package", getPackageName(), null);
									intent.setData(uri);
									startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
								}
							})
					.setNegativeButton(android.R.string.no,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which)
								{
									// Close Activity
									finish();
									// finish() alone would leave the process running;
									// System.exit(0) then terminates it.
									System.exit(0);
								}
							}
					)
					.setCancelable(false)
					.setIcon(getApplicationInfo().icon)
					.show();
		}
		catch (Exception e) {
			// If the dialog cannot be built or shown, the trace is printed and no further
			// permission step starts from here.
			e.printStackTrace();
		}
	}


	/* permission request instructions */
	private void showDialogRequestRermissionFirst() {
		try {

			AlertDialog.Builder dialog_permission;

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				dialog_permission =
						new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
			}
			else {
				dialog_permission = new AlertDialog.Builder(this);
			}

			// This first dialog has no negative button and cannot be cancelled, so the only way
			// forward is the system request.
			dialog_permission.setTitle("權限說明")
					.setMessage("我們將會跟您請求儲存權限用於更新儲存遊戲重要資料和社群系統分享圖片")
					.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface arg0, int arg1)
								{
									//call first request
									_RequesetSysPermissions();
								}
							})
					.setCancelable(false)
					.setIcon(getApplicationInfo().icon)
					.show();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* 再次請求前的權限要求說明 */
	private void showDialogRequestPermission() {
		try {

			AlertDialog.Builder dialog_permission;

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				dialog_permission =
						new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
			}
			else {
				dialog_permission = new AlertDialog.Builder(this);
			}

			dialog_permission.setTitle("權限說明")
					.setMessage("若無法獲取儲存權限，遊戲將無法正常運作，請您允許，謝謝配合。")
					.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface arg0, int arg1)
								{
									//呼叫原生權限請求
									_RequesetSysPermissions();
								}
							})
					.setNegativeButton(android.R.string.no,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which)
								{
									// Close Activity
									finish();
									System.exit(0);
								}
							}
					)
					.setCancelable(false)
					.setIcon(getApplicationInfo().icon)
					.show();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}




	/* request permission */
	private void _RequesetSysPermissions() {

		// Incremented before the request, so when the result re-enters checkPermissions the count
		// already includes this attempt.
		++ReqCount; //加請求叫用次數

		ActivityCompat.requestPermissions(this,
				permissionList, REQUEST_PERMISSION_CODE);
	}

	//System authorization status return
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The outcome is judged again by checkPermissions, not by reading grantResults.
		checkPermissions();
	}
}
