package com.garmelio.kolesov.plasticinejungle;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Test stand-in for the GPU: hands out texture names and records, for each quad drawn, the
 * texture bound and the model-view-projection matrix it was drawn with.
 */
@Implements(GLES20.class)
public class RecordingGLES20 {

	static final List<Integer> textures = new ArrayList<>();
	/** One entry a quad: its texture name, then its 16 matrix values. */
	static final List<float[]> draws = new ArrayList<>();
	private static int boundTexture;
	private static float[] matrix = new float[16];

	static void clear() {
		textures.clear();
		draws.clear();
	}

	@Implementation
	protected static void glGenTextures(int n, int[] names, int offset) {
		for (int i = 0; i < n; i++) {
			textures.add(textures.size() + 1);
			names[offset + i] = textures.size();
		}
	}

	@Implementation
	protected static void glBindTexture(int target, int texture) {
		boundTexture = texture;
	}

	@Implementation
	protected static void glUniformMatrix4fv(int location, int count, boolean transpose, float[] value, int offset) {
		System.arraycopy(value, offset, matrix, 0, 16);
	}

	@Implementation
	protected static void glDrawArrays(int mode, int first, int count) {
		float[] draw = new float[17];
		draw[0] = boundTexture;
		System.arraycopy(matrix, 0, draw, 1, 16);
		draws.add(draw);
	}
}
