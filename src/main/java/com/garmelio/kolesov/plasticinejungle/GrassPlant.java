/*
 * Holds twelve GrassItem layers, seven near ones and five far ones, and draws a chosen subset of
 * them each frame. The constructor fixes each item's placement values. onSurfaceCreated builds one
 * vertex shader and two fragment shaders, then gives every item a texture and shader pair. draw
 * stamps the chosen items with one shared time and draws them with the caller's camera, light and
 * matrix arrays. The BkMode argument picks the subset, and setScreenOffset stores a halved offset
 * that draw later hands to two of the far items.
 */
package com.garmelio.kolesov.plasticinejungle;

import android.content.res.Resources;
import android.os.SystemClock;

import javax.microedition.khronos.opengles.GL10;

public class GrassPlant {

    /**
     * Grass1 to Grass7 are drawn when BkMode is -1, Grass10, Grass20 and Grass30 when it is 1, and
     * Grass100 and Grass200 when it is 0.
     */
    private GrassItem Grass7;
    private GrassItem Grass5;
    private GrassItem Grass1;
    private GrassItem Grass2;
    private GrassItem Grass3;
    private GrassItem Grass4;
    private GrassItem Grass6;
    private GrassItem Grass10;
    private GrassItem Grass20;
    private GrassItem Grass30;
    private GrassItem Grass100;
    private GrassItem Grass200;
   
    /**
     * Half of the last value given to setScreenOffset; zero until that is first called.
     */
    private float mScreenOffset;
    private boolean mXLargeMode;
    // shader
	private static String vertexShaderCode;
    private static String fragmentShaderCode;
    private static String fragmentShaderCode2;
	
    public GrassPlant(boolean mXLargeMode) {
        // The seven near items share kSpeedMode and step their second argument about 1.7 apart,
        // from -5.0 to 5.0; their last argument is 10, 20 or 30.
        float kSpeedMode =0.03F;
        float kfarOffset =0.0005F;      
        Grass7 = new GrassItem(kSpeedMode,-5.0f,2.0f,4.0f,0,30);
        
        Grass5 = new GrassItem(kSpeedMode, -3.4f,2.0f,4.0f,0,30);
        
        Grass1 = new GrassItem(kSpeedMode, -1.7f,2.0f,4.0f,0,10);
        
        Grass2 = new GrassItem(kSpeedMode,0.0f,2.0f,4.0f,0,20);
     
        Grass3 = new GrassItem(kSpeedMode, +1.7f,2.0f,4.0f,0,30);

       
        Grass4 = new GrassItem(kSpeedMode, 3.4f,2.0f,4.0f,0,30);
        
        Grass6 = new GrassItem(kSpeedMode, 5.0f,2.0f,4.0f,0,30);
       
        // The far items take kfarOffset in the first slot, swap the third and fourth values to 4.0
        // and 2.0, pass 1 as the fifth, and spread their second argument over -3.1 to 3.1.
        Grass10 = new GrassItem(kfarOffset, 3.1f,4.0f,2.0f,1,1);
        Grass20 = new GrassItem(kfarOffset, 0.0f,4.0f,2.0f,1,2);
        Grass30 = new GrassItem(kfarOffset,-3.1f,4.0f,2.0f,1,3);
        Grass100 = new GrassItem(kfarOffset, 2.2f,4.0f,2.0f,1,1);
        Grass200 = new GrassItem(kfarOffset,-2.2f,4.0f,2.0f,1,2);
    }


    /**
     * Creates the four textures from drawable resources with the GL context passed in, and
     * attaches one texture and one shader pair to each item; the items get their texture and
     * shader only here.
     */
    public void onSurfaceCreated(GL10 gl, Resources Res) {
    	                              
    	// Passes the vertex, its normalized normal, its colour and its texture coordinate on to
    	// the fragment stage, and projects the vertex with the single combined matrix uniform.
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
		
		// The colour written is the interpolated vertex colour times the texel at v_texcoord.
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
                "vec4 one=vec4(1.0,1.0,1.0,1);" +                
                "gl_FragColor =  v_color * texture2D(u_texture, v_texcoord);"+  
				"}"; 

		// same as fragmentShaderCode, but darkened
		fragmentShaderCode2=	"precision mediump float;"+  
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
                "vec4 one=vec4(0.6, 0.6, 0.6, 1.0);" +                
                "gl_FragColor =  one * v_color * texture2D(u_texture, v_texcoord);"+  
				"}"; 		
		
				
        int TextureGrass10Name;
        int TextureGrass20Name;
        int TextureBush1Name;
        int TextureBush2Name;
    	
        // The bush_2 texture is shared by Grass1, Grass3, Grass5 and Grass7, and bush_1 by Grass2,
        // Grass4 and Grass6; the far items split grass_1_sloy and grass_2_sloy between them.
        Texture TextureBush1 =  new Texture(gl,Res,R.drawable.bush_1,true);
        Texture TextureBush2 =  new Texture(gl,Res,R.drawable.bush_2,true);
        Texture TextureGrass10 =   new Texture(gl,Res,R.drawable.grass_1_sloy,true);
        Texture TextureGrass20 =   new Texture(gl,Res,R.drawable.grass_2_sloy,true);

        TextureBush1Name=TextureBush1.getName();
        TextureBush2Name=TextureBush2.getName();
        TextureGrass10Name=TextureGrass10.getName();
        TextureGrass20Name=TextureGrass20.getName();
    
        // Grass1, Grass3 and Grass7 use the darkened shader, which scales red, green and blue by
        // 0.6: a 0.5 grey texel with white vertex colour comes out as 0.3.
        Grass1.setShader(TextureBush2Name,vertexShaderCode,fragmentShaderCode2);
        Grass2.setShader(TextureBush1Name,vertexShaderCode,fragmentShaderCode);
        Grass3.setShader(TextureBush2Name,vertexShaderCode,fragmentShaderCode2);
        Grass4.setShader(TextureBush1Name,vertexShaderCode,fragmentShaderCode);
        Grass5.setShader(TextureBush2Name,vertexShaderCode,fragmentShaderCode);
        Grass6.setShader(TextureBush1Name,vertexShaderCode,fragmentShaderCode);
        Grass7.setShader(TextureBush2Name,vertexShaderCode,fragmentShaderCode2);
        
        Grass10.setShader(TextureGrass10Name,vertexShaderCode,fragmentShaderCode);
        Grass20.setShader(TextureGrass10Name,vertexShaderCode,fragmentShaderCode);
        Grass30.setShader(TextureGrass10Name,vertexShaderCode,fragmentShaderCode);
        Grass100.setShader(TextureGrass20Name,vertexShaderCode,fragmentShaderCode);
        Grass200.setShader(TextureGrass20Name,vertexShaderCode,fragmentShaderCode);
    }

    /**
     * Draws only the items that match BkMode: -1 draws the seven near ones, 0 draws Grass100 and
     * Grass200, and 1 draws Grass10, Grass20 and Grass30. Any other value draws nothing. Every
     * item receives the same arrays and camera and light values.
     */
    public void draw(GL10 gl, float xCamera, float yCamera, float zCamera,float xLightPosition,
                     float yLightPosition, float zLightPosition, float[] modelViewProjectionMatrix,
                 	 float[] projectionMatrix, float[] modelViewMatrix, float[] viewMatrix, float[] modelMatrix, int BkMode) {

        // Wraps the clock into 0 to 9999 milliseconds, so the value repeats every ten seconds; an
        // elapsed time of 123456 ms gives 3456. The value is read once, so every item drawn this
        // frame sees the same time.
        long currentTime = SystemClock.elapsedRealtime() % 10000L;
        
        // BkMode selects which set of layers is drawn
        if(BkMode == -1)
        {
        	
        	Grass1.SetTime(currentTime);
            Grass1.draw(gl, xCamera,yCamera,zCamera,xLightPosition, yLightPosition,zLightPosition,modelViewProjectionMatrix,projectionMatrix,modelViewMatrix,viewMatrix,modelMatrix);

        	Grass2.SetTime(currentTime);
            Grass2.draw(gl, xCamera,yCamera,zCamera,xLightPosition, yLightPosition,zLightPosition,modelViewProjectionMatrix,projectionMatrix,modelViewMatrix,viewMatrix,modelMatrix);
        	
        	Grass3.SetTime(currentTime);
            Grass3.draw(gl, xCamera,yCamera,zCamera,xLightPosition, yLightPosition,zLightPosition,modelViewProjectionMatrix,projectionMatrix,modelViewMatrix,viewMatrix,modelMatrix);

            Grass4.SetTime(currentTime);
            Grass4.draw(gl, xCamera,yCamera,zCamera,xLightPosition, yLightPosition,zLightPosition,modelViewProjectionMatrix,projectionMatrix,modelViewMatrix,viewMatrix,modelMatrix);
        	
            Grass5.SetTime(currentTime);
            Grass5.draw(gl, xCamera,yCamera,zCamera,xLightPosition, yLightPosition,zLightPosition,modelViewProjectionMatrix,projectionMatrix,modelViewMatrix,viewMatrix,modelMatrix);

            Grass6.SetTime(currentTime);
            Grass6.draw(gl, xCamera,yCamera,zCamera,xLightPosition, yLightPosition,zLightPosition,modelViewProjectionMatrix,projectionMatrix,modelViewMatrix,viewMatrix,modelMatrix);
            
            Grass7.SetTime(currentTime);
            Grass7.draw(gl, xCamera,yCamera,zCamera,xLightPosition, yLightPosition,zLightPosition,modelViewProjectionMatrix,projectionMatrix,modelViewMatrix,viewMatrix,modelMatrix);
        	
        }
        
        if(BkMode == 0)
        {        	
        	
            Grass100.SetTime(currentTime);
            Grass100.draw(gl, xCamera,yCamera,zCamera,xLightPosition, yLightPosition,zLightPosition,modelViewProjectionMatrix,projectionMatrix,modelViewMatrix,viewMatrix,modelMatrix);

            Grass200.SetTime(currentTime);
            Grass200.draw(gl, xCamera,yCamera,zCamera,xLightPosition, yLightPosition,zLightPosition,modelViewProjectionMatrix,projectionMatrix,modelViewMatrix,viewMatrix,modelMatrix);
        	
        	
        }
        if(BkMode == 1)
        {
        	
        	
            Grass10.SetTime(currentTime);
            Grass10.draw(gl, xCamera,yCamera,zCamera,xLightPosition, yLightPosition,zLightPosition,modelViewProjectionMatrix,projectionMatrix,modelViewMatrix,viewMatrix,modelMatrix);

            
            
            Grass20.SetTime(currentTime);
            // Only Grass20 and Grass30 take the stored offset. It is set again every frame, so
            // they follow the latest setScreenOffset call; Grass10 never receives it here.
            Grass20.setScreenOffset(mScreenOffset);
            Grass20.draw(gl, xCamera,yCamera,zCamera,xLightPosition, yLightPosition,zLightPosition,modelViewProjectionMatrix,projectionMatrix,modelViewMatrix,viewMatrix,modelMatrix);

            Grass30.SetTime(currentTime);          
            Grass30.setScreenOffset(mScreenOffset);
            Grass30.draw(gl, xCamera,yCamera,zCamera,xLightPosition, yLightPosition,zLightPosition,modelViewProjectionMatrix,projectionMatrix,modelViewMatrix,viewMatrix,modelMatrix);

        	
        	
        }

    }

    public void SurfaceChanged(GL10 gl, boolean mXLargeMode, Resources res) {
    	this.mXLargeMode = mXLargeMode;
    }
    
    public void RotateZ(int angleInDegrees, float[] modelMatrix)
    {
    	
    }
    
    /**
     * Stores half the given offset, so 0.4 becomes 0.2; draw passes that half to Grass20 and
     * Grass30 on the next frame with BkMode 1.
     */
    public void setScreenOffset(float camDevOffset) {
    	mScreenOffset = camDevOffset/2.0f;
    }
}
