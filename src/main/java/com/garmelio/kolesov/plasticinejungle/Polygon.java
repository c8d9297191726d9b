package com.garmelio.kolesov.plasticinejungle;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A flat textured rectangle in the XY plane, centred on its given point. Every corner has the same
 * normal and colour, and the texture covers the whole rectangle upright.
 */
public class Polygon {

	private FloatBuffer vertexBuffer, normalBuffer, colorBuffer, texcoordBuffer;
	private int mProgram;
	private int mTextureName;
	private int aVertex, aNormal, aColor, aTexcoord;
	private int uMatrix, uTexture, uCamera, uLightPosition;

	/**
	 * depth is taken for the callers' sake: a flat quad has none.
	 */
	public Polygon(float x, float y, float z, float width, float height, float depth,
			float nx, float ny, float nz, float r, float g, float b, float a) {
		float left = x - width / 2, right = x + width / 2;
		float bottom = y - height / 2, top = y + height / 2;
		// triangle strip: top left, bottom left, top right, bottom right
		vertexBuffer = buffer(new float[] {left, top, z, left, bottom, z, right, top, z, right, bottom, z});
		normalBuffer = buffer(new float[] {nx, ny, nz, nx, ny, nz, nx, ny, nz, nx, ny, nz});
		colorBuffer = buffer(new float[] {r, g, b, a, r, g, b, a, r, g, b, a, r, g, b, a});
		// the bitmap's first row is t = 0, so the top corners take it
		texcoordBuffer = buffer(new float[] {0, 0, 0, 1, 1, 0, 1, 1});
	}

	private static FloatBuffer buffer(float[] values) {
		FloatBuffer result = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		result.put(values).position(0);
		return result;
	}

	public void setTexture(int textureName) {
		mTextureName = textureName;
	}

	public void setShader(String vertexShaderCode, String fragmentShaderCode) {
		int vertexShader = compile(GLES20.GL_VERTEX_SHADER, vertexShaderCode);
		int fragmentShader = compile(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode);
		mProgram = GLES20.glCreateProgram();
		GLES20.glAttachShader(mProgram, vertexShader);
		GLES20.glAttachShader(mProgram, fragmentShader);
		GLES20.glLinkProgram(mProgram);

		aVertex = GLES20.glGetAttribLocation(mProgram, "a_vertex");
		aNormal = GLES20.glGetAttribLocation(mProgram, "a_normal");
		aColor = GLES20.glGetAttribLocation(mProgram, "a_color");
		aTexcoord = GLES20.glGetAttribLocation(mProgram, "a_texcoord");
		uMatrix = GLES20.glGetUniformLocation(mProgram, "u_modelViewProjectionMatrix");
		uTexture = GLES20.glGetUniformLocation(mProgram, "u_texture");
		uCamera = GLES20.glGetUniformLocation(mProgram, "u_camera");
		uLightPosition = GLES20.glGetUniformLocation(mProgram, "u_lightPosition");
	}

	private static int compile(int type, String code) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, code);
		GLES20.glCompileShader(shader);
		return shader;
	}

	public void draw(GL10 gl, float xCamera, float yCamera, float zCamera, float xLightPosition, float yLightPosition, float zLightPosition, float[] modelViewProjectionMatrix, float[] projectionMatrix,
			float[] modelViewMatrix, float[] viewMatrix, float[] modelMatrix) {
		Matrix.multiplyMM(modelViewMatrix, 0, viewMatrix, 0, modelMatrix, 0);
		Matrix.multiplyMM(modelViewProjectionMatrix, 0, projectionMatrix, 0, modelViewMatrix, 0);

		GLES20.glUseProgram(mProgram);
		GLES20.glUniformMatrix4fv(uMatrix, 1, false, modelViewProjectionMatrix, 0);
		GLES20.glUniform3f(uCamera, xCamera, yCamera, zCamera);
		GLES20.glUniform3f(uLightPosition, xLightPosition, yLightPosition, zLightPosition);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureName);
		GLES20.glUniform1i(uTexture, 0);

		attribute(aVertex, 3, vertexBuffer);
		attribute(aNormal, 3, normalBuffer);
		attribute(aColor, 4, colorBuffer);
		attribute(aTexcoord, 2, texcoordBuffer);

		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
	}

	private static void attribute(int location, int size, FloatBuffer values) {
		GLES20.glEnableVertexAttribArray(location);
		GLES20.glVertexAttribPointer(location, size, GLES20.GL_FLOAT, false, 0, values);
	}

	/**
	 * Turns the model about the Z axis, in the screen's plane.
	 */
	public void rotate(float angleInDegrees, float[] modelMatrix) {
		Matrix.rotateM(modelMatrix, 0, angleInDegrees, 0.0f, 0.0f, 1.0f);
	}

	/**
	 * Turns the model about the vertical axis: 180 mirrors the sprite left to right.
	 */
	public void rotateX(float angleInDegrees, float[] modelMatrix) {
		Matrix.rotateM(modelMatrix, 0, angleInDegrees, 0.0f, 1.0f, 0.0f);
	}
}
