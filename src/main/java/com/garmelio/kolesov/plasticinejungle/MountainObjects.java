/*
 * Builds a mountain layer and three fog layers, gives them one shared shader pair and four
 * textures, and draws all four each frame. draw takes one wrapped time value and hands it, with
 * the stored screen offset, to every layer. It draws the three fogs first and the mountain last,
 * and sets the mountain's vertical offset from the large-screen flag. setScreenOffset and
 * SurfaceChanged only store values that the next draw applies.
 */
package com.garmelio.kolesov.plasticinejungle;

import android.content.res.Resources;
import android.os.SystemClock;

import javax.microedition.khronos.opengles.GL10;

public class MountainObjects {

    private Mountain mFudzi;  
    private Fog Fog1;
    private Fog Fog2;
    private Fog Fog3;
    /**
     * Holds the negated camera offset. The mountain subtracts it again, so its x ends up at -1.3
     * plus the camera offset.
     */
    private float mScreenOffset;
    /**
     * False until SurfaceChanged runs, so until then the mountain is drawn 0.3 lower.
     */
    private boolean mXLargeMode;
    // shader
	private static String vertexShaderCode;
    private static String fragmentShaderCode;
    
    public MountainObjects(boolean mXLargeMode) {
    	float kSpeedMode =0.02F;
          mFudzi = new Mountain(kSpeedMode, 1.0f, 0);
        
          // The three fogs share speed, height and size, and differ only in their starting
          // offset: 1, 2 or 3.
          float kShiftY =1.8F;
          float kSpeedFogMode =0.006F;
          float kSizeFogMode=0.45F ;
          Fog1 = new Fog(kSpeedFogMode, kShiftY, 1,kSizeFogMode);   
          Fog2 = new Fog(kSpeedFogMode, kShiftY, 2,kSizeFogMode);      	    
          Fog3 = new Fog(kSpeedFogMode, kShiftY, 3,kSizeFogMode);
    }


    /**
     * Loads the mountain texture and three fog textures, and pairs each layer with its own texture
     * and the single shader pair; the layers get their texture and shader only here.
     */
    public void onSurfaceCreated(GL10 gl, Resources Res) {
    	       	
    	vertexShaderCode =   "uniform mat4 u_modelViewProjectionMatrix;" +
                "attribute vec3 a_vertex;" +
                "attribute vec3 a_normal;" +
                "attribute vec4 a_color;" +                
                "attribute vec2 a_texcoord;" +            
                "varying vec3 v_vertex;" +
                "varying vec3 v_normal;" +            
                "varying vec4 v_color;" +                
                "varying vec2 v_texcoord;" +            
                "void main() {" +
			    "v_vertex=a_vertex;" +
                "vec3 n_normal=normalize(a_normal);" +
			    "v_normal=n_normal;" +
                "v_color=a_color;" +               
                "v_texcoord=a_texcoord;" +
                "gl_Position = u_modelViewProjectionMatrix * vec4(a_vertex,1.0);" +
				"}";
		
		// The output is the vertex colour times the texel, as in GrassPlant's undarkened shader.
		fragmentShaderCode =	"precision mediump float;"+  
				"uniform sampler2D u_texture; \n"+  
				"uniform vec3 u_camera;"+
				"uniform vec3 u_lightPosition;"+
				"varying vec3 v_vertex;"+ 
				"varying vec3 v_normal;"+
				"varying vec4 v_color;"+              
                "varying vec2 v_texcoord;"+            
				"void main() {" + 
				"vec3 n_normal=normalize(v_normal);"+
                "vec3 lightvector = normalize(u_lightPosition - v_vertex);"+                
                "vec3 lookvector = normalize(u_camera - v_vertex);"+               
                "float ambient=0.2;"+
                "float k_diffuse=0.8;"+
                "float k_specular=0.4;"+               
                "float diffuse = k_diffuse * max(dot(n_normal, lightvector), 0.0);"+                
                "vec3 reflectvector = reflect(-lightvector, n_normal);"+
                "float specular = k_specular * pow( max(dot(lookvector,reflectvector),0.0), 40.0 );"+                
                "vec4 one=vec4(0.55,0.55,0.6,1);" +                             
                "gl_FragColor =  v_color * texture2D(u_texture, v_texcoord);"+  
				"}"; 
		
				
        int TextureFudziName;

        int TextureFogFar1Name;
        int TextureFogFar2Name;
        int TextureFogFar3Name;
        

    	
        Texture tFudzi =  new Texture(gl,Res,R.drawable.fudzi,true);

        Texture tFogFar1 =  new Texture(gl,Res,R.drawable.pyh_1,true);
        Texture tFogFar2 =  new Texture(gl,Res,R.drawable.pyh_2,true);
        Texture tFogFar3 =  new Texture(gl,Res,R.drawable.pyh_3,true);
        
        TextureFudziName=tFudzi.getName();
        

        TextureFogFar1Name=tFogFar1.getName();
        TextureFogFar2Name=tFogFar2.getName();
        TextureFogFar3Name=tFogFar3.getName();
        


      mFudzi.setShader(TextureFudziName, vertexShaderCode, fragmentShaderCode);
      
      
      // Fog1 to Fog3 take pyh_1 to pyh_3, in that order.
      Fog1.setShader(TextureFogFar1Name, vertexShaderCode, fragmentShaderCode);
      Fog2.setShader(TextureFogFar2Name, vertexShaderCode, fragmentShaderCode);
      Fog3.setShader(TextureFogFar3Name, vertexShaderCode, fragmentShaderCode);
    }

    public void draw(GL10 gl, float xCamera, float yCamera, float zCamera,float xLightPosition,
                     float yLightPosition, float zLightPosition, float[] modelViewProjectionMatrix,
                 	 float[] projectionMatrix, float[] modelViewMatrix, float[] viewMatrix, float[] modelMatrix, int BkMode) {

       // Wrapped to 0 to 9999 ms and shared by all four layers this frame, so they stay on one
       // ten-second cycle.
       long currentTime = SystemClock.elapsedRealtime() % 10000L;
       
       float fudzioffset = 0;
       // Outside large-screen mode the mountain is lowered by 0.3. Added to Mountain's own y of
       // -0.3, this puts its centre at -0.6 instead of -0.3.
       if (!mXLargeMode) {
    	   fudzioffset=-0.3f;    	   
       }
        // Затуманивание   
       
           Fog1.SetTime(currentTime);
           // Each fog receives the negated offset, the same value the mountain gets.
           Fog1.setScreenOffset(mScreenOffset);
           Fog1.draw(gl, xCamera,yCamera,zCamera,xLightPosition, yLightPosition,zLightPosition,modelViewProjectionMatrix,projectionMatrix,modelViewMatrix,viewMatrix,modelMatrix);
           
          
       	   Fog2.SetTime(currentTime);
       	   Fog2.setScreenOffset(mScreenOffset);
       	   Fog2.draw(gl, xCamera,yCamera,zCamera,xLightPosition, yLightPosition,zLightPosition,modelViewProjectionMatrix,projectionMatrix,modelViewMatrix,viewMatrix,modelMatrix);
       	
       	   Fog3.SetTime(currentTime);
       	   Fog3.setScreenOffset(mScreenOffset);
	   	   Fog3.draw(gl, xCamera,yCamera,zCamera,xLightPosition, yLightPosition,zLightPosition,modelViewProjectionMatrix,projectionMatrix,modelViewMatrix,viewMatrix,modelMatrix);
       	
        	
       	   mFudzi.SetTime(currentTime);
           mFudzi.setScreenOffset(mScreenOffset);
           
           // The vertical offset is set every frame, so a change to mXLargeMode shows on the next
           // draw.
           mFudzi.SetTranslateOffsetY(fudzioffset);
           mFudzi.draw(gl, xCamera,yCamera,zCamera,xLightPosition, yLightPosition,zLightPosition,modelViewProjectionMatrix,projectionMatrix,modelViewMatrix,viewMatrix,modelMatrix);
    }
    
    public void SurfaceChanged(GL10 gl, boolean mXLargeMode, Resources res) {    	
		this.mXLargeMode = mXLargeMode;
    }
    
    public void RotateZ(int angleInDegrees, float[] modelMatrix)
    {
    	
    }
    
    public void setScreenOffset(float camDevOffset) {
    	// The sign flip stores a camera offset of 0.2 as -0.2, and Mountain.draw then places the
    	// mountain at x -1.3 + 0.2 = -1.1.
    	mScreenOffset = -camDevOffset;
    }
}
