/*
 * Shows the settings screen built from R.xml.settings and watches its shared preferences while the
 * screen is in the foreground. A change saved under the link key starts a view intent for the
 * link_url string. Registering in onResume and unregistering in onPause tie the listener to the
 * visible activity.
 */
package com.garmelio.kolesov.plasticinejungle;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The wallpaper's settings: the clouds speed and the link button, which opens the link when its
 * click saves a new value.
 */
public class SettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	static final String PREF_LINK = "link";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
	}

	@Override
	protected void onResume() {
		super.onResume();
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onPause() {
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onPause();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		if (PREF_LINK.equals(key)) {
			// Opens the URL in whichever app handles ACTION_VIEW for it.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.link_url))));
		}
	}
}
