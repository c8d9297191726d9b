package com.garmelio.kolesov.plasticinejungle;

import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * The start: Robolectric is the Android host. This does the host's part and no more: it starts the
 * wallpaper service, shows its engine and does what the GL thread would, then opens the settings
 * as the wallpaper chooser would and clicks the link button. Under Robolectric GLES20 is the GPU's
 * plain stand-in: it draws nothing. Run it with: mvn -B test -Dtest=StartWallpaper
 */
@RunWith(RobolectricTestRunner.class)
public class StartWallpaper {

	private static void frames(SceneRenderer renderer, int count) {
		for (int i = 0; i < count; i++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(16));
			renderer.onDrawFrame(null);
		}
	}

	@Test
	public void run() {
		LiveWallpaperService service = Robolectric.setupService(LiveWallpaperService.class);
		LiveWallpaperService.GLEngine engine = (LiveWallpaperService.GLEngine) service.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		System.out.println("wallpaper service started, engine created");
		engine.onVisibilityChanged(true);
		System.out.println("engine visible");

		SceneRenderer renderer = engine.mRenderer;
		renderer.onSurfaceCreated(null, null);
		System.out.println("surface created: textures and shaders loaded");
		renderer.onSurfaceChanged(null, 1080, 1920);
		System.out.println("surface changed: 1080 x 1920");
		frames(renderer, 120);
		System.out.println("drew 120 frames (about 2 s)");

		engine.onOffsetsChanged(0.75f, 0f, 0.25f, 0f, 0, 0);
		frames(renderer, 60);
		System.out.println("swiped one home screen right (offset 0.25), drew 60 frames");

		PreferenceManager.getDefaultSharedPreferences(service).edit().putString(LiveWallpaperService.PREF_CLOUDS_SPEED, "8").commit();
		frames(renderer, 120);
		System.out.println("clouds speed set to 8 (3x), drew 120 frames");

		engine.onVisibilityChanged(false);
		engine.onDestroy();
		System.out.println("engine hidden and destroyed");

		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		System.out.println("settings opened");
		Button link = settings.getListView().getChildAt(1).findViewById(R.id.linkButton);
		link.performClick();
		System.out.println("link button '" + link.getText() + "' opened " + shadowOf(settings).getNextStartedActivity().getDataString());
	}
}
