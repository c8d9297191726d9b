/*
 * Draws layered cloud sprites over a background chosen for each frame. onSurfaceCreated builds one
 * vertex and fragment shader source pair, held in static fields, loads three textures and hands
 * each of the three Cloud objects its texture name together with those sources. Each draw reads
 * the current time, plus the speed preference and screen offset stored by the setters. It pushes
 * these into the clouds it draws, then draws them with the caller's camera, light and matrices.
 * Setter values reach the clouds only on the next draw.
 */
package com.garmelio.kolesov.plasticinejungle;

import android.content.res.Resources;
import android.os.SystemClock;

import javax.microedition.khronos.opengles.GL10;

public class Clouds {
	private float mScreenOffset;
	private int mPrefCloudsSpeed;
	private static String vertexShaderCode;
	private static String fragmentShaderCode;

	private Cloud Cloud1 = new Cloud(0.004f, 2.5f, 0, 0.5f);
	private Cloud Cloud2 = new Cloud(0.003f, 2.0f, 0, 1.0f);
	private Cloud Cloud3 = new Cloud(0.002f, 1.5f, 0, 1.5f);

	public Clouds(boolean xLargeMode) {

	}

	public void onSurfaceCreated(GL10 gl, Resources Res) {

		// Passes vertex, normal, colour and texture coordinate on as varyings and places the
		// vertex with the model-view-projection uniform; the normal is normalized here and again
		// in the fragment stage.
		vertexShaderCode = "uniform mat4 u_modelViewProjectionMatrix;" + "attribute vec3 a_vertex;" + "attribute vec3 a_normal;" + "attribute vec4 a_color;" + "attribute vec2 a_texcoord;"
				+ "varying vec3 v_vertex;" + "varying vec3 v_normal;" + "varying vec4 v_color;" + "varying vec2 v_texcoord;" + "void main() {" + "v_vertex=a_vertex;" + "vec3 n_normal=normalize(a_normal);"
				+ "v_normal=n_normal;" + "v_color=a_color;" + "v_texcoord=a_texcoord;"

				+ "gl_Position = u_modelViewProjectionMatrix * vec4(a_vertex,1.0);" + "}";

		// The output colour is the interpolated vertex colour multiplied by the texture sample at
		// the interpolated coordinate.
		fragmentShaderCode = "precision mediump float;"
				+ "uniform sampler2D u_texture; \n"

				+ "uniform vec3 u_camera;" + "uniform vec3 u_lightPosition;" + "varying vec3 v_vertex;" + "varying vec3 v_normal;" + "varying vec4 v_color;" + "varying vec2 v_texcoord;" + "void main() {"

				// Вычисляем нормализаванную нормаль
				+ "vec3 n_normal=normalize(v_normal);"

				// Вычисляем градиент направления от поверхности к источнику
				// света
				+ "vec3 lightvector = normalize(u_lightPosition - v_vertex);"

				// Вычисляем вектор направления от поверхности к камере
				+ "vec3 lookvector = normalize(u_camera - v_vertex);"

				// Диффузный фактор
				+ "float ambient=0.2;"
				+ "float k_diffuse=0.8;"
				+ "float k_specular=0.4;"

				+ "float diffuse = k_diffuse * max(dot(n_normal, lightvector), 0.0);"

				// Отражающая поверхность
				+ "vec3 reflectvector = reflect(-lightvector, n_normal);" + "float specular = k_specular * pow( max(dot(lookvector,reflectvector),0.0), 40.0 );"

				+ "vec4 one=vec4(1.0,1.0,1.0,1);"

				+ "gl_FragColor =  v_color * texture2D(u_texture, v_texcoord);"

				+ "}";

		// Textures are created through gl, and each name goes to its matching Cloud with the same
		// shader sources: cloud_maloe to Cloud1, cloud_srednee to Cloud2 and cloud_bolshoe to
		// Cloud3.
		Texture tex1 = new Texture(gl, Res, R.drawable.cloud_maloe, true);
		Texture tex2 = new Texture(gl, Res, R.drawable.cloud_srednee, true);
		Texture tex3 = new Texture(gl, Res, R.drawable.cloud_bolshoe, true);
		Cloud1.setShader(tex1.getName(), vertexShaderCode, fragmentShaderCode);
		Cloud2.setShader(tex2.getName(), vertexShaderCode, fragmentShaderCode);
		Cloud3.setShader(tex3.getName(), vertexShaderCode, fragmentShaderCode);

	}

	public void draw(GL10 gl, float xCamera, float yCamera, float zCamera, float xLightPosition, float yLightPosition, float zLightPosition, float[] modelViewProjectionMatrix, float[] projectionMatrix,
			float[] modelViewMatrix, float[] viewMatrix, float[] modelMatrix, int bkmode) {
		// Folds the uptime into 0..9999 ms, so the value handed to each cloud wraps every ten
		// seconds; for example 123456 ms becomes 3456.
		long time = SystemClock.elapsedRealtime() % 10000L;

		// bkmode 0 draws only Cloud1, bkmode 1 draws Cloud3 and then Cloud2, and any other value
		// draws no cloud at all.
		if (bkmode == 0) {
			Cloud1.SetTime(time);
			Cloud1.SetSpeedMode(mPrefCloudsSpeed);
			Cloud1.setScreenOffset(mScreenOffset);
			Cloud1.draw(gl, xCamera, yCamera, zCamera, xLightPosition, yLightPosition, zLightPosition, modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
		}

		if (bkmode == 1) {
			Cloud3.SetTime(time);
			Cloud3.SetSpeedMode(mPrefCloudsSpeed);
			Cloud3.setScreenOffset(mScreenOffset);
			Cloud3.draw(gl, xCamera, yCamera, zCamera, xLightPosition, yLightPosition, zLightPosition, modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
			Cloud2.SetTime(time);
			Cloud2.SetSpeedMode(mPrefCloudsSpeed);
			Cloud2.setScreenOffset(mScreenOffset);
			Cloud2.draw(gl, xCamera, yCamera, zCamera, xLightPosition, yLightPosition, zLightPosition, modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
		}

	}

	public void SurfaceChanged(GL10 gl, boolean xLargeMode, Resources res) {

	}

	public void RotateZ(int angleInDegrees, float[] modelMatrix) {
	}

	public void setScreenOffset(float camDevOffset) {
		// Stored negated, so an offset of 0.3 reaches the clouds as -0.3 on the next draw.
		mScreenOffset = -camDevOffset;
	}

	public void setCloudsSpeed(int prefCloudsSpeed) {
		// Forwarded to each drawn cloud through SetSpeedMode on every frame.
		mPrefCloudsSpeed = prefCloudsSpeed;
	}

}
