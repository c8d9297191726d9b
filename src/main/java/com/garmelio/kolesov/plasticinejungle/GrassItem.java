/*
 * Draws one textured grass sprite that sways in place. The constructor picks its height and depth
 * from bkmode and temp, a random horizontal speed and a random x bound, and turns on bounce for x.
 * Each draw advances the x offset, which bounces between the bound and its negation, and uses the
 * offset from before that step as a rotation angle. In bkmode 1 the offset also shifts the sprite
 * sideways. The y speed works out to zero, so the sprite keeps its starting height.
 */
package com.garmelio.kolesov.plasticinejungle;

import android.opengl.Matrix;
import android.os.SystemClock;

import javax.microedition.khronos.opengles.GL10;

public class GrassItem {
	private long mTime;
	private long mLastTime;
	private long mLastTimeY;
	private float mSpeedY;
	private float mSpeedX;
	private float mSpeedZ;
	private boolean CheckZReached = false;
	private boolean CheckYReached = false;
	private boolean CheckXReached = false;
	private boolean mReturnLimitIsXOn = false;
	private boolean mReturnLimitIsYOn = false;
	private boolean mReturnLimitIsZOn = false;

	private float mSpeedMode;
	private int mPrefCloudsSpeed;
	private float mScreenOffset;
	private int mSpeed;
	private int mBackGroundMode;

	private float xInitCenter;
	private float yInitCenter;
	private float zInitCenter;

	private float xTranslate;
	private float yTranslate;
	private float zTranslate;
	private float xlimit;
	private float ylimit;
	private float zlimit;

	private Polygon GrassItem1;

	public GrassItem(final float speedMode, final float xPos, final float kx, final float ky, final int bkmode,
			final int temp) {

		// These three fields are set first because SetSpeed and SetLimit below read them.
		mBackGroundMode = bkmode;
		mSpeedMode = speedMode;
		mSpeed = 1;

		xInitCenter = 0.0f;
		yInitCenter = 0.0f;
		zInitCenter = 0.0f;
		xTranslate = 0.0f;
		yTranslate = 0.0f;
		zTranslate = 0.0f;

		// k is 1 on every path, so the polygon gets kx and ky unchanged.
		float k = 1.0f;

		if (bkmode == 0) {

			k = 1.0f;
			if (temp == 20) {
				k = 1.0f;
			}

		}

		// Outside bkmode 1 the height is -3.5, or -1.7 for temp 10, 20 or 30.
		float yPos = -3.5f;
		if (temp == 10) {
			yPos = -1.7f;
		}
		if (temp == 20) {
			yPos = -1.7f;
		}
		if (temp == 30) {
			yPos = -1.7f;
		}
		float zPos = -0.0001000999f;
		// bkmode 1 replaces the height picked above with -4.8, or -3.2 for temp 1, 2 or 3, and
		// flips z to the small positive value.
		if (bkmode == 1) {
			zPos = 0.0001000999f;
			k = 1.0f;
			yPos = -4.8f;
			if (temp == 1) {
				yPos = -3.2f;
			}
			if (temp == 2) {
				yPos = -3.2f;
			}
			if (temp == 3) {
				yPos = -3.2f;
			}

		}

		GrassItem1 = new Polygon(0.0f, 0.0f, 0.0f, k * kx,
				k * ky, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);

		SetInitTranslateOffsetXYZ(xPos, yPos, zPos);
		SetSpeed();
		// x bounces off its bound instead of snapping back; y and z keep bounce off.
		SetReturnFromLimitX(true);
		SetLimit();
		SetCheckLimit();
	}

	public void draw(GL10 gl, float xCamera, float yCamera, float zCamera, float xLightPosition, float yLightPosition, float zLightPosition, float[] modelViewProjectionMatrix, float[] projectionMatrix,
			float[] modelViewMatrix, float[] viewMatrix, float[] modelMatrix) {

		// Read before updatePhysics, so the rotation uses the offset left by the previous frame.
		final float angleInDegrees = xTranslate;
		updatePhysics(mTime);

		Matrix.setIdentityM(modelMatrix, 0);
		// bkmode 0 ignores the x offset for placement and only rotates by it, and bkmode 1 also
		// subtracts it from x. Any other mode draws with an identity model matrix and no rotation.
		if (mBackGroundMode == 0) {
			Matrix.translateM(modelMatrix, 0, 0.0f + xInitCenter - mScreenOffset, yTranslate + yInitCenter, zTranslate + zInitCenter);

			GrassItem1.rotate(angleInDegrees, modelMatrix);
		}
		if (mBackGroundMode == 1) {
			Matrix.translateM(modelMatrix, 0, 0.0f + xInitCenter - mScreenOffset - xTranslate, yTranslate + yInitCenter, zTranslate + zInitCenter);

			GrassItem1.rotate(angleInDegrees, modelMatrix);

		}

		GrassItem1.draw(gl, xCamera, yCamera, zCamera, xLightPosition, yLightPosition, zLightPosition, modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
	}

	public void SetTime(long Time) {

		mTime = Time;

	}

	float randomSign() {
		final float i = (float) Math.random();
		return (0.5f - i) / Math.abs((0.5f - i));

	}

	public void SetSpeed() {

		float Yoffset = 0.0f;
		final float Yk = 0.0f;

		float KoffsetX = 0.0008f;
		if (mBackGroundMode == 1) {
			KoffsetX = 0.0001f;
		}
		// For example, speedMode 0.002 gives Xk 0.003, so in bkmode 0 the x speed size lies
		// between 0.0008 and 0.0038, with a random sign.
		final float Xk = mSpeedMode * (0.5f + mSpeed);
		final float Xsign = randomSign();

		// The y term is -(random * 0 + 0), so y never drifts; z speed is 0.
		setSpeedXYZ(Xsign * ((float) Math.random() * Xk + KoffsetX),
				-((float) Math.random() * Yk + Yoffset), 0);
	}

	public void SetMirrorXMode(final boolean MirrorXMode) {

	}

	public void SetLimit() {
		// bkmode 0 picks a bound between -0.8 and -0.3, and bkmode 1 one between -0.01 and -0.005;
		// the sway runs between the bound and its negation.
		float x1 = (-0.50f * (float) Math.random()) - 0.3f;
		if (mBackGroundMode == 1) {
			x1 = (-0.005f * (float) Math.random()) - 0.005f;
		}
		final float y1 = 0.0f;
		final float z1 = 0.0f;

		setLimitXYZ(x1, y1, z1);
	}

	public void SetCheckLimit() {

		setCheckLimitX(true);
		setCheckLimitY(true);
	}

	public void setShader(final int textureName, final String vertexShaderCode, final String fragmentShaderCode) {
		GrassItem1.setTexture(textureName);
		GrassItem1.setShader(vertexShaderCode, fragmentShaderCode);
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

		updateX();
		updateY();
		// Both offsets move before the check, so a step past the bound is pulled back in the same
		// frame.
		ifLimitZoneReached();

	}

	private void ifLimitZoneReached() {

		boolean Xreached = false;
		boolean Yreached = false;
		boolean Zreached = false;

		if (xTranslate < xlimit || xTranslate > -xlimit) {
			Xreached = true;

			// The offset is pulled back one step inside using the speed from before it reverses
			// below. For example, xlimit -0.5, speed 0.002 and xTranslate 0.501 give 0.498, and
			// speed -0.002 with xTranslate -0.501 gives -0.498.
			if (xTranslate > -xlimit) {
				xTranslate = -xlimit - mSpeedX;
			}
			if (xTranslate < xlimit) {
				xTranslate = xlimit - mSpeedX;
			}
		}
		if (CheckXReached == false) {
			Xreached = true;
		}

		// With ylimit 0 and no y drift, the y offset stays 0 unless SetTranslateOffsetY sets it,
		// so y is not reached and the final block below stays off.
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

		// With x bounce on, a reached x flips mSpeedX after the clamp above, so the next updateX
		// moves back inward.
		if (Xreached == true && mReturnLimitIsXOn == true) {
			isLimitReachedX();
		}
		if (Yreached == true && mReturnLimitIsYOn == true) {
			isLimitReachedY();
		}
		if (Zreached == true && mReturnLimitIsZOn == true) {
			isLimitReachedZ();
		}

		// Axes without bounce are reset once every axis has reached its limit
		if (((Xreached == true || mReturnLimitIsXOn == true))
				&& ((Yreached == true || mReturnLimitIsYOn == true)) && ((Zreached == true || mReturnLimitIsZOn == true))) {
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
		// Calls less than 10 ms apart give part of a step.
		final float correctionCoeff = (now - lastTime) / 10f;

		// For example, 6 ms since the last call gives 0.6 of a step, and a 30 ms gap still gives
		// one full step.
		return (correctionCoeff > 1) ? prefSpeed : prefSpeed * correctionCoeff;

	}

	private void updateY() {

		final long now = SystemClock.elapsedRealtime();

		yTranslate = yTranslate + normalizeToTime(mSpeedY, now, mLastTimeY);

		// updateY keeps its own last time; sharing mLastTime with updateX, which runs just before,
		// would leave y a gap near 0.
		mLastTimeY = now;
	}

	private void updateX() {
		final long now = SystemClock.elapsedRealtime();

		// For example, preference 4 doubles the step, since 4 / 3 is 1 in integer division.
		xTranslate = xTranslate + normalizeToTime(mSpeedX, now, mLastTime) * (1 + mPrefCloudsSpeed / 3);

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

		// The sprite shifts by 1.5 times the offset given: 0.2 moves it by -0.3 in x in draw.
		mScreenOffset = camDevOffset * 1.5f;

	}
}
