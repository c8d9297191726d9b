/*
 * Moves one textured cloud quad from left to right across the sky and wraps it back to its start
 * center. The constructor randomises the start center, the starting point along the run, the speed
 * and the wrap distance, so each instance gets its own path. Each draw advances x by elapsed time,
 * applies the limit rules, then draws the quad at the offset position. Only x moves: the y speed
 * is zero and only updateX runs. setShader must set the texture and shaders before the first draw.
 */
package com.garmelio.kolesov.plasticinejungle;

import android.opengl.Matrix;
import android.os.SystemClock;

import javax.microedition.khronos.opengles.GL10;

public class Cloud {

	private Polygon Cloud1;
	/**
	 * Displacement added to the init center; x wraps to 0 once it passes its limit.
	 */
	private float xTranslate, yTranslate, zTranslate;
	private float mSpeedX, mSpeedY, mSpeedZ;
	private float xInitCenter, yInitCenter, zInitCenter;
	private float xlimit, ylimit, zlimit;
	private boolean CheckZReached = false;
	private boolean CheckYReached = false;
	private boolean CheckXReached = false;
	private boolean mReturnLimitIsXOn = false;
	private boolean mReturnLimitIsYOn = false;
	private boolean mReturnLimitIsZOn = false;


	private float mScreenOffset;

	private int mSpeed;
	private float mSpeedMode;
	private long mLastTime, mTime;
	private int mPrefCloudsSpeed;

	public Cloud(float speedMode, float high, int backGroundMode, float kSize) {	
		
		mSpeedMode = speedMode;
		mSpeed = 1;
		xInitCenter = 0.0f;
		yInitCenter = 0.0f;
		zInitCenter = 0.0f;
		xTranslate = 0.0f;
		yTranslate = 0.0f;
		zTranslate = 0.0f;
		// The quad is 1·kSize wide and 0.5·kSize high, a 2:1 shape.
		Cloud1 = new Polygon(0.0f, 0.0f, 0.0f, 1f * kSize, 0.5f * kSize, 1.0f, 0f, 0f,
				1f, 1.0f, 1.0f, 1.0f, 1.0f);
		float yPos = high;

		// The start center lies between -7.5 and -6.
		float xPos = -6.0f - 1.5f * ((float) Math.random());
		this.SetInitTranslateOffsetXYZ(xPos, yPos, -0.0001000999f);
		// Begins 0.5 to just under 10 units along its run rather than at the start center.
		xTranslate = 9.5f * ((float) Math.random())+0.5f;
		this.SetSpeed();
		this.SetReturnFromLimitX(false);
		this.SetLimit();
		this.SetCheckLimit();
	}

	public void draw(GL10 gl, 
			float xCamera,
			float yCamera,
			float zCamera,
			float xLightPosition,
			float yLightPosition, 
			float zLightPosition, 
			float modelViewProjectionMatrix[],
			float[] projectionMatrix, 
			float[] modelViewMatrix,
			float[] viewMatrix, 
			float[] modelMatrix) {

		this.updatePhysics(mTime);
		Matrix.setIdentityM(modelMatrix, 0);
		Matrix.translateM(modelMatrix, 0, xTranslate + xInitCenter	- mScreenOffset, yTranslate + yInitCenter, zTranslate
				+ zInitCenter);
		
		Cloud1.draw(gl, 
				xCamera,
				yCamera,
				zCamera, 
				xLightPosition, 
				yLightPosition, 
				zLightPosition, 
				modelViewProjectionMatrix,
				projectionMatrix, 
				modelViewMatrix, 
				viewMatrix,
				modelMatrix);
	}

	public void SetTime(long elapsedRealtime) {
		mTime = elapsedRealtime;
	}

	float randomSign() {
		float rand = ((float) Math.random());
		float rand1 = 0.5f - rand;
		rand1 = rand1 / Math.abs(rand1);
		return rand1;
	}

	public void SetSpeed() {

		// kY and kOffset are zero, so the y speed is zero.
		float kY = 0.000f;
		// With speedMode s and mSpeed 1, the x speed is random in [0.0008, 0.0008 + 1.5s),
		// rightward for non-negative s.
		float kX = mSpeedMode * (mSpeed + 0.5f);
		float kOffset = 0.000f;
		float kOffsetX = 0.0008f;

		this.setSpeedXYZ(((((float) Math.random()) * kX) + kOffsetX),
				-((((float) Math.random()) * kY) + kOffset), 0.0f);
	}

	public void SetMirrorXMode(boolean MirrorXMode) {
	}

	public void SetLimit() {
		// The wrap limit lies between -12.5 and -11.5; for example, -12 wraps once the x
		// displacement passes 12.
		float x1 = -((float) Math.random()) * 1.0f - 11.5f;
		float y1 = 0.0f;
		this.setLimitXYZ(x1, y1, 0.0f);
	}

	public void SetCheckLimit() {
		this.setCheckLimitX(true);
		this.setCheckLimitY(true);
	}

	public void setShader(int textureName1, String vertexShaderCode,
			String fragmentShaderCode) {
		this.Cloud1.setTexture(textureName1);
		this.Cloud1.setShader(vertexShaderCode, fragmentShaderCode);

	}

	public void setCheckLimitX(boolean checkBoolean) {
		this.CheckXReached = checkBoolean;
	}

	public void setCheckLimitY(boolean checkBoolean) {
		this.CheckYReached = checkBoolean;
	}

	public void setCheckLimitZ(boolean checkBoolean) {
		this.CheckZReached = checkBoolean;
	}

	public void setSpeedXYZ(float xSpeed, float ySpeed, float zSpeed) {
		mSpeedX = xSpeed;
		mSpeedY = ySpeed;
		mSpeedZ = zSpeed;
	}

	public void setLimitXYZ(float xLim, float yLim, float zLim) {
		this.xlimit = xLim;
		this.ylimit = yLim;
		this.zlimit = zLim;
	}

	public void updatePhysics(long elapsedtime) {
		// Only x is advanced, so y and z stay at 0.
		this.updateX();

		this.ifLimitZoneReached();
	}


	private void ifLimitZoneReached() {
		boolean xReachedFlag = false;
		boolean yReachedFlag = false;
		boolean zReachedFlag = false;

		// For example, with xInit -6.75 and xlimit -12, a displacement past 12 (world x 5.25)
		// counts as out.
		if ((xTranslate < xlimit) || (xTranslate > -xlimit)) {			
			xReachedFlag = true;
			// Pulls x back inside the band by one speed step; with x return off, isLimitReachedX
			// below then sets it to 0, back at the start center.
			if (xTranslate > -xlimit) { xTranslate=-xlimit-mSpeedX; }
			if (xTranslate < xlimit) { xTranslate=xlimit+mSpeedX; }
		}
		if (!(this.CheckXReached)) {
			xReachedFlag = true;
		}
		// ylimit is 0 and y stays 0, so this test stays false.
		if ((yTranslate < ylimit) || (yTranslate > -ylimit)) {
			yReachedFlag = true;
		}
		if (!(this.CheckYReached)) {
			yReachedFlag = true;
		}

		if ((zTranslate < zlimit) || (zTranslate > -zlimit)) {
			zReachedFlag = true;
		}
		if (!(this.CheckZReached)) {
			zReachedFlag = true;
		}

		// These tests are independent rather than chained, so one call can act on several axes.
		if (xReachedFlag) {
			this.isLimitReachedX();
		}
		if (yReachedFlag && mReturnLimitIsYOn) {
			this.isLimitReachedY();
		}
		if (zReachedFlag && mReturnLimitIsZOn) {
			this.isLimitReachedZ();
		}
		// Fallback for when every axis is reached or set to return: each axis not set to return is
		// reset.
		if ((xReachedFlag || mReturnLimitIsXOn)
				&& (yReachedFlag || mReturnLimitIsYOn)
				&& (zReachedFlag || mReturnLimitIsZOn)) {
			if (!mReturnLimitIsXOn) {
				this.isLimitReachedX();
			}
			if (!mReturnLimitIsYOn) {
				this.isLimitReachedY();
			}
			if (!mReturnLimitIsZOn) {
				this.isLimitReachedZ();
			}
		}
	}

	private void isLimitReachedZ() {
		if (!mReturnLimitIsZOn) {
			zTranslate = 0.0f;
		} else {
			mSpeedZ = -mSpeedZ;
		}
	}

	private void isLimitReachedY() {
		if (!mReturnLimitIsYOn) {
			yTranslate = 0.0f;
		} else {
			mSpeedY = -mSpeedY;
		}
	}

	private void isLimitReachedX() {
		if (!mReturnLimitIsXOn) {
			xTranslate = 0.0f;
		} else {
			mSpeedX = -mSpeedX;
		}
	}

	public void SetTranslateOffsetY(float y) {
		yTranslate = y;
	}

	public void SetTranslateOffsetX(float x) {
		xTranslate = x;
	}

	public void SetInitTranslateOffsetXYZ(float x, float y, float z) {
		xInitCenter = x;
		yInitCenter = y;
		zInitCenter = z;
	}

	// scales the step by elapsed time in 10 ms units, only while that factor is at most 1
	private float normalizeToTime(float norm, long current_time,
			long lastTime) {
		float k = (current_time - lastTime) / 10f;
		// The same time scaling as in Bird; assigning to norm changes only the local copy.
		return (k > 1) ? norm : (norm *= k);
	}



	private void updateX() {
		long currentTime = SystemClock.elapsedRealtime();
		xTranslate = xTranslate
				+ (normalizeToTime(mSpeedX, currentTime, mLastTime) * (mPrefCloudsSpeed / 3 + 1));
		mLastTime = currentTime;
	}

	public void SetReturnFromLimitX(boolean b) {
		mReturnLimitIsXOn = b;
	}

	public void SetReturnFromLimitY(boolean b) {
		mReturnLimitIsYOn = b;
	}

	public void SetReturnFromLimitZ(boolean b) {
		mReturnLimitIsZOn = b;
	}

	public void SetSpeedMode(int speed) {
		mPrefCloudsSpeed = speed;
	}

	public void setScreenOffset(float camDevOffset) {
		// Uses the full offset, unlike Bird, which halves it.
		mScreenOffset = camDevOffset;
	}

}
