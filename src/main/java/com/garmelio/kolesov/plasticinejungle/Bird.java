/*
 * Animates one textured bird sprite that crosses the screen horizontally while bobbing up and
 * down. The constructor picks a random side and places the sprite eight units out on that side at
 * the given height. It also gives the sprite a velocity toward the opposite side. Each draw call
 * advances the position by elapsed time, applies the per-axis limit rules, swaps between two wing
 * textures and then draws the quad at the offset position. setShader must supply both textures
 * before the first draw, because the wing swap alternates between them.
 */
package com.garmelio.kolesov.plasticinejungle;

import android.opengl.Matrix;
import android.os.SystemClock;

import javax.microedition.khronos.opengles.GL10;

public class Bird {
	
	private int mText1Name, mText2Name;

	private Polygon Bird1;
	/**
	 * Displacement from the init center, built up by movement; x is reset to 0 when the bird
	 * leaves its band.
	 */
	private float xTranslate, yTranslate, zTranslate;
	private float mSpeedX, mSpeedY, mSpeedZ;
	private float xInitCenter, yInitCenter, zInitCenter;
	/**
	 * Each limit is used as the negative edge and its negation as the positive edge, so x leaves
	 * beyond ±16 and y turns at ±0.3.
	 */
	private float xlimit, ylimit, zlimit;
	/**
	 * When a Check flag is false, that axis counts as past its limit on every update.
	 */
	private boolean CheckZReached = false;
	private boolean CheckYReached = false;
	private boolean CheckXReached = false;
	/**
	 * When true, reaching the limit negates that axis speed; when false, it resets that axis
	 * displacement to 0.
	 */
	private boolean mReturnLimitIsXOn = false;
	private boolean mReturnLimitIsYOn = false;
	private boolean mReturnLimitIsZOn = false;
	private int mBackGroundMode;
	private int mCurrentWings;
	private float mScreenOffset;
	
	private int mSpeed;
	private float mSpeedMode;
	private long mLastTime, mLastTimeY, mTime;
	/**
	 * Absolute x displacement at the last wing swap, used to measure travel since then.
	 */
	private float mLastWingsChangeX;
	private int mPrefCloudsSpeed;

	public Bird(float speedMode, float high, int backGroundMode){
	mBackGroundMode = backGroundMode;
	mSpeedMode = speedMode;
	mSpeed = 1;
	xInitCenter = 0.0f;
	yInitCenter = 0.0f;
	zInitCenter = 0.0f;
	xTranslate = 0.0f;
	yTranslate = 0.0f;
	zTranslate = 0.0f;
	float k = 1f;
	Bird1 = new Polygon(0.0f, 0.0f, 0.0f, 1f*k, 1f*k, 1.0f, 0f, 0f, 1f, 1.0f, 1.0f, 1.0f, 1.0f);
	float yPos= high;
	// sign is +1 or -1; for example, sign +1 starts the bird at x 8 and SetSpeed(-1) sends it
	// left.
	float sign = randomSign();
	float xPos=sign * 8.f;
	this.SetInitTranslateOffsetXYZ(xPos,yPos,-0.0001000999f);	
	this.SetSpeed(-sign);
	this.SetReturnFromLimitX(false);
	// The vertical limit makes the bird bounce, while the horizontal limit sends it back to its
	// start side.
	this.SetReturnFromLimitY(true);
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
		// Physics runs before the model matrix is built, so the drawn position is the updated one.
		this.updatePhysics(this.mTime);
	    // modelMatrix is a shared scratch array, so it is reset before use to drop whatever the
	    // previous object left in it.
	    Matrix.setIdentityM(modelMatrix, 0);  
	    Matrix.translateM(modelMatrix, 0, xTranslate+xInitCenter-mScreenOffset, yTranslate+yInitCenter, zTranslate+zInitCenter);
	    // flip the sprite when flying to the right
	    if (mSpeedX>0) {
	    Bird1.rotateX(180, modelMatrix);	    }
	    Bird1.draw(gl, 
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
		this.mTime = elapsedRealtime;	
	}

	
	/**
	 * 0.5 minus a uniform value, divided by its own magnitude, gives +1 or -1 with about equal
	 * chance.
	 */
	float randomSign(){
	float	rand = (float) (Math.random());	
	float rand1 =	0.5f - rand;
	rand1 = rand1 / Math.abs(rand1);
	return rand1;
	}
	
	public void SetSpeed(float sign) {
		
		float kY = 0.003f;
		// With speedMode 0.005 and mSpeed 1, kX is 0.0125, so the x speed magnitude lies in [0.01,
		// 0.0225) per 10 ms step.
		float kX = mSpeedMode * (mSpeed + 1.5f);
		float kOffset = 0.0005f;
		float kOffsetX = 0.01f;

		// Background mode 1 slows both the random and the fixed x parts by a factor of 1.3.
		if (mBackGroundMode == 1) {
			kOffsetX /= 1.3f;
			kX /= 1.3f;
		}

		// The y speed is always negative, between -0.0035 and -0.0005, so the bird first sinks
		// until the y limit flips it.
		this.setSpeedXYZ(sign * ((((float) Math.random())* kX) + kOffsetX),
				-((((float) Math.random()) * kY) + kOffset), 0.0f);
	}
	public void SetMirrorXMode(boolean MirrorXMode) {
	}	
	public void SetLimit() {
	float x1 = -16.0f;
    float y1 = -0.3f;	
	this.setLimitXYZ(x1,y1,0.0f);
	}
	public void SetCheckLimit() {
		this.setCheckLimitX(true);
		this.setCheckLimitY(true);
	}
	public void setShader(int textureName1, int textureName2, String vertexShaderCode, String fragmentShaderCode) {
		this.mText1Name = textureName1;
		this.mText2Name = textureName2;
		// Set to 0 so the counter matches the first texture, which is applied next.
		mCurrentWings = 0;
		this.Bird1.setTexture(textureName1);
		this.Bird1.setShader(vertexShaderCode, fragmentShaderCode);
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
		this.updateX();	
		this.updateY();
		
		this.ifLimitZoneReached();
		this.ChangeWings(elapsedtime);
	}
	
	// swaps the wing texture every 0.125 units of horizontal travel
	private void ChangeWings(long elapsedtime) {
		// Uses absolute displacement so it works in both directions; at 0.015 per step, the
		// texture flips on about every ninth full step.
		if (Math.abs(xTranslate) - mLastWingsChangeX > 0.125f) {
			if (mCurrentWings == 0) {
				this.Bird1.setTexture(mText2Name);
				mCurrentWings = 1;
			} else {
				this.Bird1.setTexture(mText1Name);
				mCurrentWings = 0;
			}
			mLastWingsChangeX = Math.abs(xTranslate);
		}
	}

	/**
	 * At most one limit action runs per call: x is checked first, then y, then z, and the combined
	 * fallback runs only when none of these matched.
	 */
	private void ifLimitZoneReached() {
	boolean xReachedFlag = false;
	boolean yReachedFlag = false;
	boolean zReachedFlag = false;
	// With xlimit -16, a displacement below -16 or above 16 counts as reached.
	if ((xTranslate<xlimit) ||(xTranslate>-xlimit)) {
		xReachedFlag = true;
	}
	if (!CheckXReached) {
		xReachedFlag = true;
	}
	if ((yTranslate<ylimit) ||(yTranslate>-ylimit)) {
		yReachedFlag = true;
	}
	if (!CheckYReached) {
		yReachedFlag = true;
	}
	
	
	// zlimit is 0 and z never moves, so this test is false, but CheckZReached stays false, so the
	// flag ends up true.
	if ((zTranslate<zlimit) ||(zTranslate>-zlimit)) {
		zReachedFlag =true;
	}
	if (!CheckZReached) {
		zReachedFlag = true;
	}
	
	// An x hit wins, so in that frame no y bounce runs even if y is also out.
	if (xReachedFlag) {
		 this.isLimitReachedX();
	}	else {
		 if (yReachedFlag && mReturnLimitIsYOn) {
			 this.isLimitReachedY();
		}
		else {if (zReachedFlag && mReturnLimitIsZOn)  {
			 this.isLimitReachedZ();
		} else {
			// The fallback runs only when every axis is either reached or set to return; each axis
			// not set to return is then reset.
			if ((xReachedFlag || mReturnLimitIsXOn) && (yReachedFlag || mReturnLimitIsYOn) && (zReachedFlag || mReturnLimitIsZOn)) 
	        {	if (!mReturnLimitIsXOn) {this.isLimitReachedX();}
	        	if (!mReturnLimitIsYOn) {this.isLimitReachedY();}
	        	if (!mReturnLimitIsZOn) {this.isLimitReachedZ();}
		}
		}	
        }
	}
	}

	private void isLimitReachedZ() {
		if (! mReturnLimitIsZOn ) {
			zTranslate = 0.0f;
		} else {
		mSpeedZ = -mSpeedZ;
		}
	}

	/**
	 * With y return on for the bird, this flips the vertical speed, so the bird bounces between
	 * -0.3 and 0.3.
	 */
	private void isLimitReachedY(){
		if (! mReturnLimitIsYOn ) {
		yTranslate = 0.0f;
		} else {
		mSpeedY = -mSpeedY;
		}
	}
	
	private void isLimitReachedX(){
	if (! mReturnLimitIsXOn ) {
	xTranslate = 0.0f;
	// Zeroed together with x so that the wing-swap distance starts over from the respawn point.
	mLastWingsChangeX=0;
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
	private float normalizeToTime(float norm, long current_time, long lastTime) {
		// For example, 5 ms since the last update gives k 0.5 and half a step; 16 ms gives k 1.6,
		// which is capped to one full step.
		float k = (current_time - lastTime)/10f;
		return (k>1) ? norm : norm * k;
	}

	private void updateY() {
		long currentTime = SystemClock.elapsedRealtime();
		// y keeps its own timestamp, so x and y each measure their own interval.
		yTranslate = yTranslate + normalizeToTime (mSpeedY, currentTime, mLastTimeY);
		mLastTimeY = currentTime;
	}

	private void updateX() {
		long  currentTime = SystemClock.elapsedRealtime();
		// Integer division: a speed preference of 0–2 gives factor 1, and 3–5 gives factor 2.
		xTranslate = xTranslate + (normalizeToTime(mSpeedX, currentTime, mLastTime) * (mPrefCloudsSpeed /3 +1));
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

	public void setScreenOffset( float camDevOffset) {
		// Halves the value again: Birds already passes half its offset, so the bird shifts by a
		// quarter of the value given to Birds.
		mScreenOffset = camDevOffset/2.0f;
	}
	
}
