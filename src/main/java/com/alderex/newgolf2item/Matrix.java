/*
 * Keeps one transform in values and changes it in place; multiply writes each product into temp
 * first and copies it back, so passing this matrix's own values as m still reads the old entries.
 */
package com.alderex.newgolf2item;

/** 4x4 float matrix, column-major as GL takes it; angles in degrees. Each operation post-multiplies. */
final class Matrix {
	float[] values;
	float[] temp;
	private GameView gameView;

	Matrix(GameView gameView) {
		this.gameView = gameView;
		this.values = new float[16];
		this.temp = new float[16];
		setIdentity();
	}

	final void setIdentity() {
		// The diagonal entries are indices 0, 5, 10 and 15, the only ones where i % 5 == 0.
		for (int i = 0; i < 16; i++)
			this.values[i] = (i % 5 == 0) ? 1.0F : 0.0F;
	}

	final void set(float[] src) {
		System.arraycopy(src, 0, this.values, 0, 16);
	}

	final void set(Matrix src) {
		set(src.values);
	}

	// this = this * m
	final void multiply(float[] m) {
		// Entry (r, c) sits at c * 4 + r and is row r of values times column c of m, so m is
		// applied after the existing transform.
		for (int c = 0; c < 4; c++)
			for (int r = 0; r < 4; r++)
				this.temp[c * 4 + r] = this.values[r] * m[c * 4] + this.values[4 + r] * m[c * 4 + 1]
						+ this.values[8 + r] * m[c * 4 + 2] + this.values[12 + r] * m[c * 4 + 3];
		System.arraycopy(this.temp, 0, this.values, 0, 16);
	}

	final void multiply(Matrix m) {
		multiply(m.values);
	}

	final void translate(float x, float y, float z) {
		// Adds x, y and z times columns 0 to 2 into column 3, which is the same as multiplying by
		// a translation matrix.
		for (int r = 0; r < 4; r++)
			this.values[12 + r] += this.values[r] * x + this.values[4 + r] * y + this.values[8 + r] * z;
	}

	final void scale(float x, float y, float z) {
		// Scaling columns 0, 1 and 2 is the same as post-multiplying by a diagonal scale matrix;
		// column 3 stays as it is.
		for (int r = 0; r < 4; r++) {
			this.values[r] *= x;
			this.values[4 + r] *= y;
			this.values[8 + r] *= z;
		}
	}

	final void rotate(float degrees, float x, float y, float z) {
		float len = (float) Math.sqrt(x * x + y * y + z * z);
		// A zero-length axis leaves the matrix unchanged instead of dividing by zero.
		if (len == 0.0F)
			return;
		x /= len;
		y /= len;
		z /= len;
		double a = Math.toRadians(degrees);
		float s = (float) Math.sin(a);
		float c = (float) Math.cos(a);
		float t = 1.0F - c;
		// Axis-angle matrix written column by column; for 90 degrees about (0, 0, 1), s = 1 and c
		// = 0, so column 0 is (0, 1, 0, 0).
		multiply(new float[] { t * x * x + c, t * x * y + s * z, t * x * z - s * y, 0.0F,
				t * x * y - s * z, t * y * y + c, t * y * z + s * x, 0.0F,
				t * x * z + s * y, t * y * z - s * x, t * z * z + c, 0.0F,
				0.0F, 0.0F, 0.0F, 1.0F });
	}
}
