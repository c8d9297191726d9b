/*
 * Checks the scene's motion through what RecordingGLES20 captures. Each test starts the service
 * and engine, creates the renderer's surface, sizes it to 1080 x 1920, and draws frames after
 * advancing the shadow clock, so the timing repeats from run to run. Every frame must draw exactly
 * 21 quads, and a quad's index within the frame tells which item it is. Each quad's model matrix
 * is recovered from its recorded matrix with the inverse of the expected camera, and the tests
 * check positions, steps, ranges and restart points against it.
 */
package com.garmelio.kolesov.plasticinejungle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.opengl.Matrix;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Starts the wallpaper as the host does and drives its renderer as the GL thread would. A quad's
 * place in a frame tells which item it is: the layers draw in a fixed order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingGLES20.class)
public class WallpaperTest {

	/**
	 * Indices in a frame's draw order of the first cloud, the first fog quad, the mountain, the
	 * first bird and the first of seven bushes; QUADS is the count every frame must draw.
	 */
	private static final int CLOUD1 = 0, FOG1 = 3, MOUNTAIN = 6, BIRD1 = 7, BUSH1 = 9, QUADS = 21;

	private LiveWallpaperService.GLEngine engine;
	private SceneRenderer renderer;
	private final float[] viewProjection = new float[16], inverse = new float[16];

	@Before
	public void start() {
		RecordingGLES20.clear();
		LiveWallpaperService service = Robolectric.setupService(LiveWallpaperService.class);
		engine = (LiveWallpaperService.GLEngine) service.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		engine.onVisibilityChanged(true);
		renderer = engine.mRenderer;
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 1080, 1920);

		// the camera that the renderer is to set: from (0, 0, 4) at the origin
		float[] projection = new float[16], view = new float[16];
		// Builds the expected camera by hand rather than reading the renderer's, so if the
		// renderer's camera differs, the recovered model matrices come out wrong and the position
		// checks fail.
		Matrix.frustumM(projection, 0, -1080f / 1920f, 1080f / 1920f, -1, 1, 1, 10);
		Matrix.setLookAtM(view, 0, 0, 0, 4, 0, 0, 0, 0, 1, 0);
		Matrix.multiplyMM(viewProjection, 0, projection, 0, view, 0);
		Matrix.invertM(inverse, 0, viewProjection, 0);
	}

	/** Draws one frame 16 ms after the last one, or at the same time. */
	private List<float[]> frame(int millis) {
		// Advances the shadow clock before drawing; with 0 ms the frame falls at the same moment
		// as the last one.
		ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
		// Cleared here, so the list holds only this frame's quads; the copy outlives the next
		// clear.
		RecordingGLES20.draws.clear();
		renderer.onDrawFrame(null);
		assertEquals(QUADS, RecordingGLES20.draws.size());
		return new ArrayList<>(RecordingGLES20.draws);
	}

	/** The model matrix of a quad drawn: its matrix less the camera and the projection. */
	private float[] model(List<float[]> frame, int item) {
		float[] modelViewProjection = new float[16], model = new float[16];
		System.arraycopy(frame.get(item), 1, modelViewProjection, 0, 16);
		// The inverse of VP times VP times M gives M; in column-major order, indices 12 and 13 are
		// its x and y translation.
		Matrix.multiplyMM(model, 0, inverse, 0, modelViewProjection, 0);
		return model;
	}

	private float x(List<float[]> frame, int item) {
		return model(frame, item)[12];
	}

	private float y(List<float[]> frame, int item) {
		return model(frame, item)[13];
	}

	@Test
	public void startLoadsEveryTextureAndAFrameDrawsEveryLayer() {
		Set<Integer> loaded = new HashSet<>(RecordingGLES20.textures);
		// Each name the recording hands out is new, so the set's size is the number of textures
		// created.
		assertEquals(15, loaded.size());
		Set<Integer> drawn = new HashSet<>();
		for (float[] quad : frame(16)) {
			drawn.add((int) quad[0]);
		}
		// each bird shows one of its two frames
		assertEquals(13, drawn.size());
		assertTrue(loaded.containsAll(drawn));
		engine.onVisibilityChanged(false);
		engine.onDestroy();
	}

	@Test
	public void birdCrossesFlapsBobsAndIsBackAfterSixteenUnits() {
		List<float[]> first = frame(16);
		// The bird starts at x = 8 or -8, on the side it is on in the first frame, and flies the
		// other way: starting at 8 gives a direction of -1.
		float start = Math.signum(x(first, BIRD1)) * 8f;
		float direction = -Math.signum(start), last = x(first, BIRD1);
		Set<Integer> textures = new HashSet<>();
		for (int i = 0; i < 2000; i++) {
			List<float[]> frame = frame(16);
			float x = x(frame, BIRD1);
			// flying to the right the sprite is mirrored
			assertEquals(-direction, Math.signum(model(frame, BIRD1)[0]), 0);
			assertEquals(1.5f, y(frame, BIRD1), 0.3f + 0.0035f);
			textures.add((int) frame.get(BIRD1)[0]);
			// A step against the direction means a wrap: the bird must land exactly on start after
			// covering 16 units, and both flap textures must have shown.
			if ((x - last) * direction < 0) {
				assertEquals(start, x, 1e-4f);
				assertEquals(16f, Math.abs(last - start), 0.03f);
				assertEquals(2, textures.size());
				return;
			}
			assertTrue((x - last) * direction >= 0.0099f);
			last = x;
		}
		throw new AssertionError("the bird never came back");
	}

	@Test
	public void cloudDriftsRightAndIsBackAtItsStartPastItsLimit() {
		float last = x(frame(16), CLOUD1);
		for (int i = 0; i < 16000; i++) {
			float x = x(frame(16), CLOUD1);
			// A drop in x means the cloud went back to its start; otherwise each 16 ms frame must
			// move it at least 0.00079 to the right.
			if (x < last) {
				// the start lies in (-7.5, -6], the limit 11.5 to 12.5 beyond it
				assertTrue(x > -7.5f && x <= -6f);
				assertTrue(last - x > 11.4f && last - x < 12.5f);
				return;
			} else {
				assertTrue(x - last >= 0.00079f);
			}
			last = x;
		}
		throw new AssertionError("the cloud never came back");
	}

	@Test
	public void smokeRisesAndRestartsOverTheMountain() {
		List<float[]> frame = frame(16);
		assertEquals(-0.6f, y(frame, MOUNTAIN), 1e-5f);
		for (int fog = FOG1; fog < FOG1 + 3; fog++) {
			float last = y(frame, fog);
			boolean restarted = false;
			for (int i = 0; i < 700 && !restarted; i++) {
				frame = frame(16);
				float y = y(frame, fog);
				restarted = y < last;
				if (restarted) {
					// At 0.006 a frame, rising 4 units takes about 667 frames, which fits inside
					// the 700-frame loop.
					assertEquals(1.8f, y, 1e-5f);
					assertEquals(1.8f + 4f, last, 0.01f);
				} else {
					assertEquals(0.006f, y - last, 1e-5f);
				}
				last = y;
			}
			assertTrue(restarted);
		}
		assertEquals(-0.6f, y(frame(16), MOUNTAIN), 1e-5f);

		// New qualifiers and a second start() rebuild the renderer in xlarge mode, which moves the
		// mountain to y = -0.3.
		RuntimeEnvironment.setQualifiers("xlarge");
		start();
		assertEquals(-0.3f, y(frame(16), MOUNTAIN), 1e-5f);
	}

	@Test
	public void bushesSwayBothWaysWithinTheirBounds() {
		float[] last = new float[7];
		boolean[] left = new boolean[7], right = new boolean[7];
		List<float[]> frame = frame(16);
		for (int bush = 0; bush < 7; bush++) {
			assertEquals(0f, y(frame, BUSH1 + bush) + 1.7f, 1e-5f);
		}
		for (int i = 0; i < 2500; i++) {
			frame = frame(16);
			for (int bush = 0; bush < 7; bush++) {
				float[] model = model(frame, BUSH1 + bush);
				// For a turn about Z, column 0 holds the cosine and sine, so atan2 gives the tilt
				// in degrees, which must stay within 0.8.
				float tilt = (float) Math.toDegrees(Math.atan2(model[1], model[0]));
				assertTrue(Math.abs(tilt) <= 0.8f + 1e-4f);
				// Over 2500 frames each bush must tilt both ways: its angle must both rise and
				// fall at least once.
				left[bush] |= tilt > last[bush];
				right[bush] |= tilt < last[bush];
				last[bush] = tilt;
			}
		}
		for (int bush = 0; bush < 7; bush++) {
			assertTrue(left[bush] && right[bush]);
		}
	}

	@Test
	public void framesLessThanTenMillisecondsApartStillMoveEveryLayer() {
		frame(16);
		List<float[]> before = frame(8), after = frame(8);
		// 8 ms apart, as on a 120 Hz screen, each step is 0.8 of a full one
		assertTrue(Math.abs(x(after, BIRD1) - x(before, BIRD1)) >= 0.8f * 0.0099f);
		assertTrue(x(after, CLOUD1) - x(before, CLOUD1) >= 0.8f * 0.00079f);
		assertEquals(0.8f * 0.006f, y(after, FOG1) - y(before, FOG1), 1e-5f);
		for (int bush = BUSH1; bush < BUSH1 + 7; bush++) {
			// model[1] follows the sine of the tilt, so a change shows that the bush moved.
			assertTrue(model(after, bush)[1] != model(before, bush)[1]);
		}
	}

	@Test
	public void offsetShiftsMountainAndBirdsByTheirShares() {
		List<float[]> before = frame(16);
		// from the middle home screen to the last: an offset of 0.5
		engine.onOffsetsChanged(1.0f, 0f, 0.25f, 0f, 0, 0);
		List<float[]> after = frame(0);
		assertEquals(0.5f, x(after, MOUNTAIN) - x(before, MOUNTAIN), 1e-5f);
		assertEquals(-0.125f, x(after, BIRD1) - x(before, BIRD1), 1e-5f);
		assertEquals(0.5f, x(after, CLOUD1) - x(before, CLOUD1), 1e-5f);
	}

	/** How far an item moves in one frame, skipping a frame that puts it back. */
	private float step(int item) {
		float step;
		// A jump of more than 1 unit between two frames is a wrap, so the pair is drawn again.
		do {
			float x = x(frame(16), item);
			step = x(frame(16), item) - x;
		} while (Math.abs(step) > 1);
		return step;
	}

	@Test
	public void savedCloudsSpeedTriplesTheCloudsAndBirdsPace() {
		float cloud = step(CLOUD1), bird = step(BIRD1);
		// The commit fires the engine's listener, which passes 6 to the renderer; with no value
		// saved the speed was 0, and 6 must triple both steps.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString(LiveWallpaperService.PREF_CLOUDS_SPEED, "6").commit();
		assertEquals(3 * cloud, step(CLOUD1), 1e-5f);
		assertEquals(3 * bird, step(BIRD1), 1e-4f);
	}
}
