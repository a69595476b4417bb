/*
 * Shows a screen that asks for storage read and write access and moves on once access is granted.
 * The button click checks the current grant and a stored permanently-denied flag, then either
 * opens the app's system settings page, runs a Dexter permission request, or starts the next
 * screen and closes. Both the request callback and the return from settings update that flag and
 * redraw the icon, texts and button label, so the button's next action matches the current state.
 * Analytics events are logged at each step.
 */
package applogic.code.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.unseen.messenger.R;

import app.common.CommonUtils;

import java.util.List;

public class StoragePermissionUI extends AppCompatActivity {

	String screenTitle = "Storage Permission";
	Context appContext;
	Activity activity;

	RelativeLayout rootLayout;
	Resources resources;
	Button actionButton;
	ImageView appIcon;
	TextView headingText;
	TextView subHeadingText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen);
		appContext = getApplicationContext();
		activity = this;
		resources = getResources();
		Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// If the action bar is missing or the string lookup throws, the exception is ignored and
		// the screen shows without this title.
		try {
			getSupportActionBar().setTitle(appContext.getResources()
					.getString(R.string.storage_permission_ui));
		} catch (Exception ignored) {
		}

		rootLayout = (RelativeLayout)findViewById(R.id.root_layout);
		// The light status bar flag needs API 23 or later, so on older devices the bar keeps its
		// default color and icons instead of white with dark icons.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			rootLayout.setSystemUiVisibility(rootLayout.getSystemUiVisibility()
					| View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			getWindow().setStatusBarColor(Color.WHITE);
		}
		actionButton = (Button)findViewById(R.id.permission_button);
		actionButton.setEnabled(true);
		LinearLayout aboutLayout =
				(LinearLayout)findViewById(R.id.permission_about_layout);
		aboutLayout.setVisibility(LinearLayout.VISIBLE);
		appIcon = (ImageView)findViewById(R.id.permissions_app_icon);
		headingText = (TextView)findViewById(R.id.permission_about_heading);
		subHeadingText = (TextView)findViewById(R.id.permission_about_sub_heading);
		// This runs before the listener is attached, so the icon, heading and button label already
		// match the current grant state when the screen first appears.
		refreshPermissionUi();

		actionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While the stored permanently-denied flag is set and access is still missing, a
				// system dialog would not appear, so the user is sent to the app's settings page
				// instead.
				if (CommonUtils.isStoragePermissionPermanentlyDenied(appContext)
						&& !CommonUtils.isStoragePermissionGranted(appContext)) {
					// The request code 735 must match the check in onActivityResult, or returning
					// from settings will not clear the flag or redraw the screen.
					openAppSettings(735);
				} else if (!CommonUtils.isStoragePermissionGranted(appContext)) {
					requestStoragePermission();
				} else {
					// The next screen is chosen by CommonUtils. This screen closes so Back does not
					// return to it.
					startActivity(CommonUtils.getStartupIntent(appContext,
							activity));
					finish();
				}
			}
		});
		CommonUtils.logEvent(screenTitle, "Visit",
				"Storage Permission");
	}

	private void requestStoragePermission() {
		// Both permissions are requested together, so the report covers the pair and partial
		// grants count as not all granted.
		Dexter.withActivity(activity).withPermissions(java.util.Arrays
				.asList(Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE))
				.withListener(new MultiplePermissionsListener() {
					@Override
					public void onPermissionsChecked(MultiplePermissionsReport report) {
						// A plain denial that is not permanent leaves the stored flag unchanged,
						// so the next click asks again through the system dialog.
						if (report.areAllPermissionsGranted()) {
							CommonUtils.setStoragePermissionPermanentlyDenied(appContext,false);
							CommonUtils.logEvent(screenTitle, "Event",
									"Storage Permission Enabled");
						} else if (report.isAnyPermissionPermanentlyDenied()) {
							CommonUtils.setStoragePermissionPermanentlyDenied(appContext,
									true);
							CommonUtils.logEvent(screenTitle, "Event",
									"Storage Permission Permanently Denied");
						}
						// The redraw runs for every outcome, so a grant turns the button into the
						// continue action without restarting the screen.
						refreshPermissionUi();
					}

					@Override
					public void onPermissionRationaleShouldBeShown(
							List<PermissionRequest> permissions, PermissionToken token) {
						// The request continues without showing a custom rationale, so the system
						// dialog appears right away.
						token.continuePermissionRequest();
					}
				}).withErrorListener(new PermissionRequestErrorListener() {
					@Override
					public void onError(DexterError error) {
						// A failed request only shows a toast and logs the error's enum name; the
						// flag and screen stay as they were.
						CommonUtils.showToast(appContext, appContext.getResources()
								.getString(R.string.error));
						CommonUtils.logEvent(screenTitle, "Error",
								"Unable to ask permission: " + error.name());
					}
				}).onSameThread().check();
	}

	private void openAppSettings(int requestCode) {
		Uri uri;
		Intent appSettingsIntent;
		uri = Uri.fromParts("package", "com.unseen.messenger", null);
		appSettingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		appSettingsIntent.setData(uri);
		// The result arrives when the user comes back from settings, and onActivityResult reads
		// the grant directly rather than trusting the result code.
		startActivityForResult(appSettingsIntent, requestCode);
		CommonUtils.logEvent(screenTitle, "Event",
				"Settings Opened for Storage Permission");
	}

	/**
	 * The grant check comes first, so a stale permanently-denied flag does not change the screen
	 * once access exists.
	 */
	private void refreshPermissionUi() {
		if (CommonUtils.isStoragePermissionGranted(appContext)) {
			appIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_permission_enabled));
			actionButton.setText(resources.getString(R.string.permission_enabled_continue));
			headingText.setText(R.string.storag_permission_enabled);
			subHeadingText.setText(R.string.storage_permission_enabled_description);
		}
		//PERMANENTLY_DENIED
		else if (CommonUtils.isStoragePermissionPermanentlyDenied(appContext)) {
			appIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_storage_permission_denied));
			headingText.setText(R.string.storage_permission_permanently_heading);
			subHeadingText.setText(R.string.permission_permanently_denied);
			actionButton.setText(resources.getString(R.string.open_settings_for_permission));
		} else {
			appIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_storage_permission));
			headingText.setText(R.string.storage_permission_heading);
			subHeadingText.setText(R.string.storage_permission_sub_heading);
			actionButton.setText(resources.getString(R.string.enable_permission));
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// If access is still missing after settings, nothing changes and the screen stays in its
		// settings state, so the next click opens settings again.
		if (requestCode == 735) {
			if (CommonUtils.isStoragePermissionGranted(
					appContext)) {
				CommonUtils.setStoragePermissionPermanentlyDenied(appContext,false);
				CommonUtils.logEvent(screenTitle, "Event",
						"Storage Permission Enabled via Settings");
				refreshPermissionUi();
			}
		}
	}

}
