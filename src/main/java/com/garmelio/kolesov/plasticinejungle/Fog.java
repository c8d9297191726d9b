/*
 * Moves one textured polygon straight up and draws it where it now is. Each draw first advances
 * the y offset by a step scaled to the time since the last update and to the speed preference. It
 * then checks the bounds, which put y back to 0 once it passes 4. Last, it builds the model matrix
 * as identity translated by offset plus fixed centre, less the screen offset in x. Per-axis
 * speeds, bounds, check flags and bounce flags decide whether an axis flips its speed or resets at
 * a bound.
 */
package com.garmelio.kolesov.plasticinejungle;

import android.opengl.Matrix;
import android.os.SystemClock;

import javax.microedition.khronos.opengles.GL10;

public class Fog {
	private long mTime;
	private long mLastTime;
	private float mSpeedY;
	private float mSpeedX;
	private float mSpeedZ;
	/**
	 * Check flags: when one is false, its axis counts as past its bound on every check.
	 */
	private boolean CheckZReached = false;
	private boolean CheckYReached = false;
	private boolean CheckXReached = false;
	/**
	 * Bounce flags: true reverses that axis speed at a bound, false snaps the offset back to 0.
	 */
	private boolean mReturnLimitIsXOn = false;
	private boolean mReturnLimitIsYOn = false;
	private boolean mReturnLimitIsZOn = false;
	private float mSpeedMode;
	private int mPrefCloudsSpeed;
	private float mScreenOffset;

	private float xInitCenter;
	private float yInitCenter;
	private float zInitCenter;

	private float xTranslate;
	private float yTranslate;
	private float zTranslate;
	private float xlimit;
	private float ylimit;
	private float zlimit;

	private Polygon Fog1;

	public Fog(final float speedMode, final float high, final int yOffset, final float kSize) {

		// Assigned before SetSpeed runs, since SetSpeed reads it as the y speed.
		mSpeedMode = speedMode;
		xInitCenter = 0.0f;
		yInitCenter = 0.0f;
		zInitCenter = 0.0f;
		xTranslate = 0.0f;
		yTranslate = 0.0f;
		zTranslate = 0.0f;
		Fog1 = new Polygon(0.0f, 0.0f, 0.0f, kSize * 0.5f, kSize * 0.5f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);

		// The x centre is fixed at -0.5 and the y centre at high, so the y offset moves relative
		// to that height.
		SetInitTranslateOffsetXYZ(-0.5f, high, -0.0001000999f);
		// For example, yOffset 2 starts halfway to the upper bound 4.
		yTranslate = yOffset;
		SetSpeed();
		SetReturnFromLimitX(false);
		SetReturnFromLimitY(false);
		// A y bound of -4 makes the allowed y range -4..4, because ifLimitZoneReached tests below
		// the bound and above its negation.
		SetLimit();
		SetCheckLimit();
	}

	public void draw(GL10 gl, float xCamera, float yCamera, float zCamera, float xLightPosition, float yLightPosition, float zLightPosition, float[] modelViewProjectionMatrix, float[] projectionMatrix,
			float[] modelViewMatrix, float[] viewMatrix, float[] modelMatrix) {

		updatePhysics(mTime);

		Matrix.setIdentityM(modelMatrix, 0);
		Matrix.translateM(modelMatrix, 0, xTranslate + xInitCenter - mScreenOffset, yTranslate + yInitCenter, zTranslate + zInitCenter);

		Fog1.draw(gl, xCamera, yCamera, zCamera, xLightPosition, yLightPosition, zLightPosition, modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);

	}

	public void SetTime(long Time) {

		mTime = Time;

	}

	float randomSign() {
		final float i = (float) Math.random();
		return (0.5f - i) / Math.abs((0.5f - i));
	}

	public void SetSpeed() {

		// Only y moves, upward for a positive speedMode; x and z speeds stay 0.
		setSpeedXYZ(0.0f, mSpeedMode, 0.0f);
	}

	public void SetMirrorXMode(final boolean MirrorXMode) {
	}

	public void SetLimit() {
		final float x1 = 0f;
		final float y1 = -4.0f;
		final float z1 = 0.0f;

		setLimitXYZ(x1, y1, z1);
	}

	public void SetCheckLimit() {

		setCheckLimitX(true);
		setCheckLimitY(true);
	}

	public void setShader(final int textureName, final String vertexShaderCode, final String fragmentShaderCode) {
		Fog1.setTexture(textureName);
		Fog1.setShader(vertexShaderCode, fragmentShaderCode);
	}

	public void setCheckLimitX(final boolean checkBoolean) {
		CheckXReached = checkBoolean;

	}

	public void setCheckLimitY(final boolean checkBoolean) {
		CheckYReached = checkBoolean;

	}

	public void setCheckLimitZ(final boolean checkBoolean) {
		CheckZReached = checkBoolean;

	}

	public void setSpeedXYZ(final float XSpeed, final float YSpeed, final float ZSpeed) {

		mSpeedX = XSpeed;
		mSpeedY = YSpeed;
		mSpeedZ = ZSpeed;

	}

	public void setLimitXYZ(final float xLim, final float yLim, final float zLim) {
		xlimit = xLim;
		ylimit = yLim;
		zlimit = zLim;
	}

	public void updatePhysics(final long elapsedtime) {

		// y is advanced before the bound check, so a step that crosses 4 is reset in the same
		// frame, before draw builds the matrix.
		updateY();
		ifLimitZoneReached();

	}

	private void ifLimitZoneReached() {

		boolean Xreached = false;
		boolean Yreached = false;
		boolean Zreached = false;

		// With xlimit 0, any nonzero x offset counts as reached; x has no update step here, so it
		// stays 0 unless SetTranslateOffsetX changes it.
		if (xTranslate < xlimit || xTranslate > -xlimit) {
			Xreached = true;

			if (xTranslate > -xlimit) {
				xTranslate = -xlimit - mSpeedX;
			}
			if (xTranslate < xlimit) {
				xTranslate = xlimit + mSpeedX;
			}
		}
		if (CheckXReached == false) {
			Xreached = true;
		}

		if (yTranslate < ylimit || yTranslate > -ylimit) {
			Yreached = true;
		}
		if (CheckYReached == false) {
			Yreached = true;
		}

		if (zTranslate < zlimit || zTranslate > -zlimit) {
			Zreached = true;
		}
		if (CheckZReached == false) {
			Zreached = true;
		}

		if (Xreached == true) {
			isLimitReachedX();
		}
		if (Yreached == true) {
			// With y bounce off, this sets the offset to 0, so the fog starts again from
			// yInitCenter.
			isLimitReachedY();
		}
		if (Zreached == true && mReturnLimitIsZOn == true) {
			isLimitReachedZ();
		}

		// Axes without bounce are reset once every axis has reached its limit
		if (((Xreached == true || mReturnLimitIsXOn == true))
				&& ((Yreached == true || mReturnLimitIsYOn == true)) && ((Zreached == true || mReturnLimitIsZOn == true))) {
			// This block runs only when x also counts as reached, which in this class needs a
			// nonzero x offset, since x bounce is off.
			if (mReturnLimitIsXOn == false) {
				isLimitReachedX();
			}
			if (mReturnLimitIsYOn == false) {
				isLimitReachedY();
			}
			if (mReturnLimitIsZOn == false) {
				isLimitReachedZ();
			}
		}
	}

	private void isLimitReachedZ() {
		if (mReturnLimitIsZOn == false) {
			zTranslate = 0;
		} else {
			mSpeedZ = -mSpeedZ;
		}
	}

	private void isLimitReachedY() {
		if (mReturnLimitIsYOn == false) {
			yTranslate = 0;
		} else {
			mSpeedY = -mSpeedY;
		}
	}

	private void isLimitReachedX() {
		if (mReturnLimitIsXOn == false) {
			xTranslate = 0;
		} else {
			mSpeedX = -mSpeedX;
		}
	}

	public void SetTranslateOffsetY(final float y) {
		yTranslate = y;

	}

	public void SetTranslateOffsetX(final float x) {
		xTranslate = x;

	}

	public void SetInitTranslateOffsetXYZ(final float x, final float y, final float z) {
		xInitCenter = x;
		yInitCenter = y;
		zInitCenter = z;

	}

	// Scales the step by the time since the last update in 10 ms units, at most one full step
	private float normalizeToTime(final float prefSpeed, final long now, final long lastTime) {
		// Calls less than 10 ms apart give part of a step. The first call sees a last time of 0 and
		// gets a full step.
		final float correctionCoeff = (now - lastTime) / 10f;

		// For example, 4 ms since the last update gives 0.4 of prefSpeed, while 25 ms gives a
		// coefficient of 2.5 capped to prefSpeed, so frames longer than 10 ms move less per
		// second.
		return (correctionCoeff > 1) ? prefSpeed : prefSpeed * correctionCoeff;

	}

	private void updateY() {

		final long now = SystemClock.elapsedRealtime();

		// mPrefCloudsSpeed / 3 is divided as integers, so 0..2 give factor 1 and
		// 3..5 give factor 2. For example, speed 0.01 with preference 3 adds 0.02 per call, about
		// 200 calls from 0 to past 4.
		yTranslate = yTranslate + normalizeToTime(mSpeedY, now, mLastTime) * (1 + mPrefCloudsSpeed / 3);

		mLastTime = now;
	}

	public void SetReturnFromLimitX(final boolean b) {
		mReturnLimitIsXOn = b;

	}

	public void SetReturnFromLimitY(final boolean b) {
		mReturnLimitIsYOn = b;

	}

	public void SetReturnFromLimitZ(final boolean b) {
		mReturnLimitIsZOn = b;
	}

	public void SetSpeedMode(final int PrefCloudsSpeed) {
		mPrefCloudsSpeed = PrefCloudsSpeed;

	}

	public void setScreenOffset(final float camDevOffset) {

		// Kept as given and subtracted from x in draw, so 0.2 shifts the fog by -0.2 in x.
		mScreenOffset = camDevOffset;
	}
}
