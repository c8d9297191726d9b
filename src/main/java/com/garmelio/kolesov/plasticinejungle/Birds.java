/*
 * Owns two birds, one for each background mode, and builds the shader sources and textures they
 * use. onSurfaceCreated builds the vertex and fragment shader strings, loads two wing textures per
 * bird and hands them over; it must run before draw so each bird has textures. draw selects the
 * bird for the current background mode, pushes the stored speed preference and screen offset into
 * it, and lets it update and draw itself. Values set through setCloudsSpeed and setScreenOffset
 * reach a bird only on its next draw.
 */
package com.garmelio.kolesov.plasticinejungle;

import android.content.res.Resources;
import android.os.SystemClock;

import javax.microedition.khronos.opengles.GL10;

public class Birds {

	private Bird Bird1, Bird2;

	/**
	 * Static, so all Birds instances share the last sources built.
	 */
	private static String vertexShaderCode, fragmentShaderCode;

	private int mPrefCloudsSpeed;

	private float mScreenOffset;

	public Birds(boolean xLargeMode) {
		float kSpeedMode = 0.005f;
		// Heights 1.5 and 2 set each bird's flight line; both use the speed scaling of background
		// mode 0.
		Bird1 = new Bird(kSpeedMode, 1.5f, 0);
		Bird2 = new Bird(kSpeedMode, 2f, 0);
	}

	/**
	 * Needs the GL context from the surface callback, because it loads textures.
	 */
	public void onSurfaceCreated(GL10 gl, Resources Res) {
		// vertex shader
		vertexShaderCode = "uniform mat4 u_modelViewProjectionMatrix;"
				+

				"attribute vec3 a_vertex;" + "attribute vec3 a_normal;"
				+ "attribute vec4 a_color;" + "attribute vec2 a_texcoord;" +

				"varying vec3 v_vertex;" + "varying vec3 v_normal;"
				+ "varying vec4 v_color;" + "varying vec2 v_texcoord;" +
				"void main() {" + "v_vertex=a_vertex;"
				+ "vec3 n_normal=normalize(a_normal);"
				+ "v_normal=n_normal;" + "v_color=a_color;"
				+ "v_texcoord=a_texcoord;" +

				"gl_Position = u_modelViewProjectionMatrix * vec4(a_vertex,1.0);}";

		// fragment shader
		fragmentShaderCode = "precision mediump float;" +
				"uniform sampler2D u_texture; \n"
				+ "uniform vec3 u_camera;" + "uniform vec3 u_lightPosition;"

				+ "varying vec3 v_vertex;" + "varying vec3 v_normal;"
				+ "varying vec4 v_color;" + "varying vec2 v_texcoord;"

				+ "void main() {" + "vec3 n_normal=normalize(v_normal);"
				+ "vec3 lightvector = normalize(u_lightPosition - v_vertex);"
				+
				"vec3 lookvector = normalize(u_camera - v_vertex);" +
				"float ambient=0.2;" + "float k_diffuse=0.8;"

				+ "float k_specular=0.4;"
				+ "float diffuse = k_diffuse * max(dot(n_normal, lightvector), 0.0);"
				+ "vec3 reflectvector = reflect(-lightvector, n_normal);"
				+

				"float specular = k_specular * pow( max(dot(lookvector,reflectvector),0.0), 40.0 );"
				+ "vec4 one=vec4(1.0,1.0,1.0,1);" + "gl_FragColor =  " +
				"v_color * texture2D(u_texture, v_texcoord);" + "}";
		
		//preload
		Texture Bird1a = new Texture(gl, Res, R.drawable.popugay_1a, true);
		// The a and b textures of each pair are the two wing frames that the bird alternates
		// between.
		Texture Bird1b = new Texture(gl, Res, R.drawable.popugay_1b, true);
		Texture Bird2a = new Texture(gl, Res, R.drawable.popugay_2a, true);
		Texture Bird2b = new Texture(gl, Res, R.drawable.popugay_2b, true);
		

		this.Bird1.setShader(Bird1a.getName(), Bird1b.getName(),
				vertexShaderCode, fragmentShaderCode);
		this.Bird2.setShader(Bird2a.getName(), Bird2b.getName(),
				vertexShaderCode, fragmentShaderCode);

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
			float[] modelMatrix, 
			int BkMode) {
	
		// Time is wrapped into the range 0–9999 ms before being handed to the bird.
		long elapsedtime = SystemClock.elapsedRealtime() % 10000;

		// Only the bird for the given mode is updated and drawn, and any other mode draws neither.
		// The idle bird's timestamps go stale, so its first step after a switch back is capped at
		// one full step.
		if (BkMode == 0) {
			this.Bird1.SetTime(elapsedtime);
			this.Bird1.SetSpeedMode(mPrefCloudsSpeed);
			Bird1.setScreenOffset(mScreenOffset);
			this.Bird1.draw(gl, 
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
		if (BkMode == 1) {
			this.Bird2.SetTime(elapsedtime);
			this.Bird2.SetSpeedMode(mPrefCloudsSpeed);
			Bird2.setScreenOffset(mScreenOffset);
			this.Bird2.draw(gl, 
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
	}

	public void SurfaceChanged(GL10 gl, boolean XlargeMode, Resources Res) {

	}

	public void RotateZ(int angleInDegrees, float[] modelMatrix) {

	}

	public void setScreenOffset(float camDevOffset) {
		// Stores half the offset; Bird then halves it again.
		this.mScreenOffset = camDevOffset/2.0f;
	}

	public void setCloudsSpeed(int prefCloudsSpeed) {
		mPrefCloudsSpeed = prefCloudsSpeed;
	}

}
