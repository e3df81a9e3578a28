/*
 * Stand-in for the Estimote SDK (not served by any registry): the matrix arithmetic on double[][]
 * that PredictiveVarianceFilter's Kalman steps use (product, sum, difference, transpose, inverse).
 */
package com.estimote.sdk.service.internal.filters;

public final class MathUtils {

	private MathUtils() {
	}

	public static double[][] mul(double[][] a, double[][] b) {
		double[][] c = new double[a.length][b[0].length];
		for (int i = 0; i < a.length; i++)
			for (int j = 0; j < b[0].length; j++)
				for (int k = 0; k < b.length; k++)
					c[i][j] += a[i][k] * b[k][j];
		return c;
	}

	public static double[][] add(double[][] a, double[][] b) {
		double[][] c = new double[a.length][a[0].length];
		for (int i = 0; i < a.length; i++)
			for (int j = 0; j < a[0].length; j++)
				c[i][j] = a[i][j] + b[i][j];
		return c;
	}

	public static double[][] sub(double[][] a, double[][] b) {
		double[][] c = new double[a.length][a[0].length];
		for (int i = 0; i < a.length; i++)
			for (int j = 0; j < a[0].length; j++)
				c[i][j] = a[i][j] - b[i][j];
		return c;
	}

	public static double[][] transpose(double[][] a) {
		double[][] t = new double[a[0].length][a.length];
		for (int i = 0; i < a.length; i++)
			for (int j = 0; j < a[0].length; j++)
				t[j][i] = a[i][j];
		return t;
	}

	/** Gauss-Jordan elimination with partial pivoting on a square matrix. */
	public static double[][] inverse(double[][] a) {
		int n = a.length;
		double[][] m = new double[n][];
		double[][] inv = new double[n][n];
		for (int i = 0; i < n; i++) {
			m[i] = a[i].clone();
			inv[i][i] = 1;
		}
		for (int col = 0; col < n; col++) {
			int pivot = col;
			for (int r = col + 1; r < n; r++)
				if (Math.abs(m[r][col]) > Math.abs(m[pivot][col]))
					pivot = r;
			if (m[pivot][col] == 0)
				throw new ArithmeticException("singular matrix");
			double[] tmp = m[col]; m[col] = m[pivot]; m[pivot] = tmp;
			tmp = inv[col]; inv[col] = inv[pivot]; inv[pivot] = tmp;
			double p = m[col][col];
			for (int j = 0; j < n; j++) {
				m[col][j] /= p;
				inv[col][j] /= p;
			}
			for (int r = 0; r < n; r++)
				if (r != col) {
					double f = m[r][col];
					for (int j = 0; j < n; j++) {
						m[r][j] -= f * m[col][j];
						inv[r][j] -= f * inv[col][j];
					}
				}
		}
		return inv;
	}
}
