/*
 * Checks that clicking the link button starts a view intent for the link URL. setup() runs the
 * activity through onResume, so its listener is registered. The button is found in the list's
 * second row, and the intent is read from the activity's shadow rather than launched.
 */
package com.garmelio.kolesov.plasticinejungle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	@Test
	public void linkButtonOpensTheLink() {
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		ListView list = activity.getListView();
		// the link is the second row, below the clouds speed
		assertEquals("clouds_speed", activity.getPreferenceScreen().getPreference(0).getKey());
		View row = list.getChildAt(1);
		Button button = row.findViewById(R.id.linkButton);
		assertEquals(activity.getString(R.string.link_button_title), button.getText().toString());
		// The click should save a value under the link key, and the activity's listener turns that
		// into the intent.
		button.performClick();

		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(activity.getString(R.string.link_url), opened.getDataString());
	}
}
