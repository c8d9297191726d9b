/*
 * Runs the wallpaper: each engine owns one GL view that draws on the wallpaper's surface and one
 * SceneRenderer, and it passes the host's callbacks on to them. onCreate builds both and must come
 * first, because every other callback uses them. Hiding the wallpaper pauses the GL thread and
 * home-screen offsets shift the scene. Saved clouds-speed changes reach the renderer through the
 * preference listener, which onDestroy unregisters before it ends the GL thread.
 */
package com.garmelio.kolesov.plasticinejungle;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * The live wallpaper: each engine draws the scene with OpenGL ES 2.0 on the wallpaper's surface.
 */
public class LiveWallpaperService extends WallpaperService {

	/**
	 * The value is saved as a string and parsed as an int, so a missing value reads as 0.
	 */
	static final String PREF_CLOUDS_SPEED = "clouds_speed";

	@Override
	public Engine onCreateEngine() {
		return new GLEngine();
	}

	class GLEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {

		private WallpaperGLSurfaceView mGLSurfaceView;
		SceneRenderer mRenderer;
		private SharedPreferences mPrefs;

		/**
		 * A GL view that draws on the engine's surface instead of a window's.
		 */
		class WallpaperGLSurfaceView extends GLSurfaceView {

			WallpaperGLSurfaceView(Context context) {
				super(context);
			}

			@Override
			public SurfaceHolder getHolder() {
				// Hands the GL view the engine's surface holder, so the GL thread renders onto the
				// wallpaper rather than into a window.
				return getSurfaceHolder();
			}

			void onDestroy() {
				// ends the GL thread
				super.onDetachedFromWindow();
			}
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			mRenderer = new SceneRenderer(LiveWallpaperService.this);
			mGLSurfaceView = new WallpaperGLSurfaceView(LiveWallpaperService.this);
			// The client version must be set before setRenderer, which starts the GL thread;
			// GLSurfaceView throws if it is set afterwards.
			mGLSurfaceView.setEGLContextClientVersion(2);
			mGLSurfaceView.setRenderer(mRenderer);

			mPrefs = PreferenceManager.getDefaultSharedPreferences(LiveWallpaperService.this);
			mPrefs.registerOnSharedPreferenceChangeListener(this);
			// The listener fires only on later changes, so the stored speed is applied once here
			// by hand.
			onSharedPreferenceChanged(mPrefs, PREF_CLOUDS_SPEED);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			if (visible) {
				mGLSurfaceView.onResume();
			} else {
				mGLSurfaceView.onPause();
			}
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
			// The host's xOffset runs from 0 to 1 across the home screens; subtracting 0.5 puts
			// the middle screen at 0, and the last screen (1.0) at 0.5.
			mRenderer.setScreenOffset(xOffset - 0.5f);
		}

		@Override
		public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
			if (PREF_CLOUDS_SPEED.equals(key)) {
				mRenderer.setCloudsSpeed(Integer.parseInt(prefs.getString(PREF_CLOUDS_SPEED, "0")));
			}
		}

		@Override
		public void onDestroy() {
			// Unregisters first, so that no preference change reaches the renderer once the GL
			// thread has ended.
			mPrefs.unregisterOnSharedPreferenceChangeListener(this);
			mGLSurfaceView.onDestroy();
			super.onDestroy();
		}
	}
}
