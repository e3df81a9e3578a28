package com.estimote.sdk.service.internal.filters;

import java.util.concurrent.TimeUnit;

/**
 * Two-state Kalman filter over [rssi, slope]. Each call predicts forward by the time elapsed since
 * the previous call, then corrects with the new reading. Once the gap exceeds timeToResetMs, the
 * filter restarts from INITIAL_RSSI.
 */
public class PredictiveVarianceFilter implements SignalFilter {

    // PARAMETERS constants
    // time scale s.t. velocity over time noise in set in seconds
    // i.e.: 2 * [k] for every TIME_SCALE seconds
    private static final double TIME_SCALE = 0.2; // so *5 slope
    private static final double RSSI_MODEL_NOISE = 2;
    private static final double RSSI_VELOCITY_MODEL_NOISE = 2;
    private static final double RSSI_MEASUREMENT_NOISE_VARIANCE = 81;
    private static final double INITIAL_RSSI = -128;
    /**
     * The huge starting variance makes the first gain nearly 1, e.g. 1e8 / (1e8 + 81) ≈ 0.9999992,
     * so the first reading almost fully replaces INITIAL_RSSI.
     */
    private static final double INITIAL_VARIANCE = 100000000;

    // P, F, Q, R, H, I and x are matrices used in the algorithm
    private double[][] x = new double[2][1]; // state [rssi, slope]
    private double[][] P = new double[2][2]; // covariance matrix for given state
    private double[][] F = new double[2][2]; // transition matrix
    private double[][] H = new double[1][2]; // predictor matrix
    private double[][] Q = new double[2][2]; // predictor covariance
    private double[][] R = new double[1][1]; // measurement covariance
    private double[][] I = new double[2][2]; // identity matrix

    private double filteredRssi;

    private Long lastUpdateTime;

    private final long timeToResetMs;

    /**
     * Creates new instance, using given period after which rssi value is reset to initial rssi value.
     *
     * @param timeToResetMs time in milliseconds
     */
    public PredictiveVarianceFilter(long timeToResetMs) {
        this.timeToResetMs = timeToResetMs;
        x[0][0] = INITIAL_RSSI;
        x[1][0] = 0; // slope
        filteredRssi = x[0][0];

        // reset of parameters
        P[0][0] = INITIAL_VARIANCE;
        P[1][0] = 0;
        P[0][1] = 0;
        P[1][1] = INITIAL_VARIANCE;

        F[0][0] = 1;
        F[1][0] = 0;
        F[0][1] = 0;
        F[1][1] = 1;

        H[0][0] = 1;
        H[0][1] = 0;

        Q[0][0] = RSSI_MODEL_NOISE;
        Q[1][0] = 0;
        Q[0][1] = 0;
        Q[1][1] = RSSI_VELOCITY_MODEL_NOISE;

        R[0][0] = RSSI_MEASUREMENT_NOISE_VARIANCE;

        // initialise identity matrix
        I[0][0] = 1;
        I[1][1] = 1;
        I[0][1] = 0;
        I[1][0] = 0;
    }

    @Override
    public int filter(int rssi, long currentTimeMillis) {

        // if we already have measurements
        if (lastUpdateTime != null) {

            // reset on time
            if ((currentTimeMillis - lastUpdateTime) > timeToResetMs) {
                x[0][0] = INITIAL_RSSI;
                x[1][0] = 0;

                // reset of parameters
                P[0][0] = INITIAL_VARIANCE;
                P[1][0] = 0;
                P[0][1] = 0;
                P[1][1] = INITIAL_VARIANCE;
            }

            // SYSTEM METHOD UPDATE - Kalman Time Update
            // how much (in seconds) time of 'velocity' (movement) elapsed - (milliseconds are converted to seconds)
            double dt = (currentTimeMillis - lastUpdateTime) / (double) TimeUnit.SECONDS.toMillis(1);

            // S_k+1 = F * S_k
            F[0][1] = dt;

            // We use here a simple model with just temporal covariance.
            Q[0][0] = (dt / TIME_SCALE) * RSSI_MODEL_NOISE;
            // Noise grows linearly with dt, e.g. dt = 1 gives (1 / 0.2) * 2 = 10 on both
            // diagonals.
            Q[1][1] = (dt / TIME_SCALE) * RSSI_VELOCITY_MODEL_NOISE;

            // (5)   X = F * X;
            x = MathUtils.mul(F, x);

            // (6)   P = F * P * F^T + Q
            P = MathUtils.add(
                    MathUtils.mul(MathUtils.mul(F, P), MathUtils.transpose(F)),
                    Q);

            // in case of ill-conditioned matrix we need to correct P, since we do not get 100$ identical double values
            P[1][0] = (P[1][0] + P[0][1]) / 2;
            P[0][1] = P[1][0];
        }

        // Set only after the prediction, because that step needs the previous timestamp. The first
        // call skips prediction and only corrects.
        lastUpdateTime = currentTimeMillis;

        // CORRECTION PHASE
        // (1)   y = measurement - (H * X)
        double[][] y = new double[1][1];
        y[0][0] = rssi - MathUtils.mul(H, x)[0][0];
        // (2)   S = (H * P * H^T) + R
        double[][] S = (MathUtils.add(MathUtils.mul(MathUtils.mul(H, P), MathUtils.transpose(H)), R));
        // (3)   K = (P * H^T) * (S^-1)
        double[][] K = (MathUtils.mul(
                MathUtils.mul(P, MathUtils.transpose(H)),
                MathUtils.inverse(S)));
        // (4)   X += K * y
        x = MathUtils.add(x, MathUtils.mul(K, y));
        // (7)   P = (I - (K * H)) * P
        P = MathUtils.mul(MathUtils.sub(I,
                MathUtils.mul(K, H)),
                P);

        // update filtered rssi (x[0][0]), and round it to int type
        filteredRssi = x[0][0];

        // The cast truncates toward zero, e.g. -70.6 becomes -70.
        return (int) filteredRssi;
    }

}
