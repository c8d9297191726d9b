/*
 * Renders the scene on the GL thread through the three Renderer callbacks, which come in order.
 * onSurfaceCreated sets blending and lets each layer load its resources. onSurfaceChanged sets the
 * viewport, the projection and the fixed camera, and passes the size on. onDrawFrame clears the
 * screen and draws clouds, mountain objects, birds and grass in that fixed order. The five matrix
 * arrays are scratch space that every layer's draw call shares, while setScreenOffset and
 * setCloudsSpeed, called by the engine, just forward their values to the layers.
 */
package com.garmelio.kolesov.plasticinejungle;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the scene: the sky, then every layer from far to near. The camera looks from (0, 0, 4) at
 * the origin, where the layers lie, and serves as the light too.
 */
public class SceneRenderer implements GLSurfaceView.Renderer {

	/**
	 * The camera position, which is also passed as the light position in every draw call.
	 */
	private static final float xCamera = 0.0f, yCamera = 0.0f, zCamera = 4.0f;

	private final float[] modelMatrix = new float[16];
	private final float[] viewMatrix = new float[16];
	private final float[] projectionMatrix = new float[16];
	private final float[] modelViewMatrix = new float[16];
	private final float[] modelViewProjectionMatrix = new float[16];

	private final Resources mResources;
	private final boolean mXLargeMode;

	final Clouds mClouds;
	final MountainObjects mMountainObjects;
	final Birds mBirds;
	final GrassPlant mGrassPlant;

	public SceneRenderer(Context context) {
		mResources = context.getResources();
		// screenLayout packs several fields; the mask keeps the size bits, and only an extra-large
		// screen switches the layers to their xlarge layout.
		int size = mResources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		mXLargeMode = size == Configuration.SCREENLAYOUT_SIZE_XLARGE;
		mClouds = new Clouds(mXLargeMode);
		mMountainObjects = new MountainObjects(mXLargeMode);
		mBirds = new Birds(mXLargeMode);
		mGrassPlant = new GrassPlant(mXLargeMode);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		GLES20.glClearColor(0.55f, 0.78f, 0.95f, 1.0f);
		GLES20.glEnable(GLES20.GL_BLEND);
		// Standard alpha blending, so a sprite's transparent parts show whatever was drawn before
		// it.
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		// the layers lie at one depth and are drawn in order
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);

		mClouds.onSurfaceCreated(gl, mResources);
		mMountainObjects.onSurfaceCreated(gl, mResources);
		mBirds.onSurfaceCreated(gl, mResources);
		mGrassPlant.onSurfaceCreated(gl, mResources);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		GLES20.glViewport(0, 0, width, height);
		// The cast avoids integer division. For 1080 x 1920 the ratio is 0.5625, so the near plane
		// at 1 spans x from -0.5625 to 0.5625 and y from -1 to 1, and the far plane is at 10.
		float ratio = (float) width / height;
		Matrix.frustumM(projectionMatrix, 0, -ratio, ratio, -1, 1, 1, 10);
		Matrix.setLookAtM(viewMatrix, 0, xCamera, yCamera, zCamera, 0, 0, 0, 0, 1, 0);

		mClouds.SurfaceChanged(gl, mXLargeMode, mResources);
		mMountainObjects.SurfaceChanged(gl, mXLargeMode, mResources);
		mBirds.SurfaceChanged(gl, mXLargeMode, mResources);
		mGrassPlant.SurfaceChanged(gl, mXLargeMode, mResources);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

		// Clouds and birds get modes 0 and 1, the mountain objects 0 only, and grass -1 to 1. With
		// depth testing off, this call order alone decides what covers what, and the tests
		// identify quads by it.
		for (int mode = 0; mode <= 1; mode++) {
			mClouds.draw(gl, xCamera, yCamera, zCamera, xCamera, yCamera, zCamera, modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, mode);
		}
		mMountainObjects.draw(gl, xCamera, yCamera, zCamera, xCamera, yCamera, zCamera, modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, 0);
		for (int mode = 0; mode <= 1; mode++) {
			mBirds.draw(gl, xCamera, yCamera, zCamera, xCamera, yCamera, zCamera, modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, mode);
		}
		for (int mode = -1; mode <= 1; mode++) {
			mGrassPlant.draw(gl, xCamera, yCamera, zCamera, xCamera, yCamera, zCamera, modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix, mode);
		}
	}

	/**
	 * 0 on the middle home screen; each layer shifts by its own share of it.
	 */
	public void setScreenOffset(float offset) {
		mClouds.setScreenOffset(offset);
		mMountainObjects.setScreenOffset(offset);
		mBirds.setScreenOffset(offset);
		mGrassPlant.setScreenOffset(offset);
	}

	/**
	 * The one clouds-speed setting paces the birds as well.
	 */
	public void setCloudsSpeed(int prefCloudsSpeed) {
		mBirds.setCloudsSpeed(prefCloudsSpeed);
		mClouds.setCloudsSpeed(prefCloudsSpeed);
	}
}
