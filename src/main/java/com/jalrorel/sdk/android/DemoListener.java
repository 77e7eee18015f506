/*
 * When the activity is created, asks the package manager whether the package named demoApkName is
 * installed, and only then starts the system uninstall screen for it. HCApplication's static
 * instance supplies the context.
 */
package com.jalrorel.sdk.android;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

/**
 * Asks to remove the game's demo, the package demoApkName, when it is installed beside the game.
 */
public class DemoListener extends AbstractActivityEventListener {

	private final String demoApkName;

	public DemoListener(String demoApkName) {
		this.demoApkName = demoApkName;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		HCApplication activity = HCApplication.getInstance();
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed,
			// which ends the method without starting anything.
			activity.getPackageManager().getPackageInfo(demoApkName, 0);
		} catch (PackageManager.NameNotFoundException notInstalled) {
			return;
		}
		activity.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + demoApkName)));
	}
}
