/*
 * Positions one textured 8 by 4 Polygon each frame. draw resets the shared model matrix and
 * translates it by the starting centre set in the constructor, plus a vertical offset, minus the
 * screen offset along x. It then draws the polygon with that matrix.
 */
package com.garmelio.kolesov.plasticinejungle;

import android.opengl.Matrix;

import javax.microedition.khronos.opengles.GL10;

public class Mountain {

    private Polygon MountainObj;
    private float mScreenOffset;
    private float xInitCenter = 0;
    private float yInitCenter = 0;
    private float zInitCenter = 0;
    private float yTranslate = 0.0f;
    private float zTranslate = 0.0f;
    
    public Mountain(float SpeedMode, float ShiftOffset, int Mode) {
        float kSize = 1.0f;
        float kdz=-0.0001000999f;
        float kShiftY = -0.3f;
        float kShiftX = -1.3f;
        // The polygon is built once, with width 8 and height 4 times kSize; its centre is then
        // placed at x -1.3, y -0.3 and a z just below zero.
        MountainObj = new Polygon(0.0f, 0.0f, 0.0f,8.0f*kSize,4.0f*kSize,1.0f,0.0f,0.0f,1.0f, 1.0f, 1.0f, 1.0f, 1.0f);
       SetInitTranslateOffsetXYZ(kShiftX, kShiftY,kdz);
    }

    public void SetTime(long currentTime) {};

    public void updatePhysics(long elapsedtime) {};


    public void draw(GL10 gl, float xCamera, float yCamera, float zCamera,float xLightPosition, float yLightPosition, float zLightPosition,float[] modelViewProjectionMatrix, float[] projectionMatrix, float[] modelViewMatrix, float[] viewMatrix, float[] modelMatrix) {

    	
    	// Resetting first stops translations from piling up across frames, and the caller's array
    	// is overwritten. With a screen offset of 0.2 and a vertical offset of -0.3, the
    	// translation is (-1.5, -0.6, about -0.0001).
    	Matrix.setIdentityM(modelMatrix, 0); 
    	Matrix.translateM(modelMatrix, 0, 0.0f + xInitCenter-mScreenOffset, yTranslate + yInitCenter, zTranslate + zInitCenter);
        MountainObj.draw( gl,xCamera,yCamera,zCamera,xLightPosition, yLightPosition,zLightPosition,modelViewProjectionMatrix,projectionMatrix,modelViewMatrix,viewMatrix,modelMatrix);

    }

    /**
     * Returns 1 when Math.random() is below 0.5 and -1 when it is above, by dividing the shifted
     * value by its own magnitude.
     */
    float randomSign() {
        float randsign = (float) (Math.random());
        randsign = 0.5f - randsign;
        return randsign / Math.abs(randsign);
    }

    public void SetCheckLimit() {}


    public void setShader(int TextureName,String vertexShader,String fragmentShader) {
       MountainObj.setTexture(TextureName);
       MountainObj.setShader(vertexShader,fragmentShader);
    }

    public void SetSpeedMode(int SpeedMode) {
    	
    }
    
    public void SetTranslateOffsetY(float yOffset)
    {
    	yTranslate = yOffset;
    }

   public void SetInitTranslateOffsetXYZ(float xOffset, float yOffset, float zOffset)
   	{
       xInitCenter = xOffset;
       yInitCenter = yOffset;
       zInitCenter = zOffset;
       }
    
    public void setScreenOffset(float camDevOffset) {
    	mScreenOffset = camDevOffset;
    }
}
