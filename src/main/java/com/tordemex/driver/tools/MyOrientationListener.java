/*
 * Listens for sensor events between start() and stop() and turns each one into a compass heading
 * passed to a single listener. A rotation vector event yields the rotation matrix directly.
 * Otherwise the latest accelerometer and magnetic readings are kept and combined. The azimuth is
 * converted to degrees in 0 to 360, and only changes of at least one degree are passed on.
 */
package com.tordemex.driver.tools;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Compass heading in degrees (0 = north, clockwise) from the rotation vector sensor, or from
 * accelerometer + magnetic field when the device has no rotation vector.
 */
public class MyOrientationListener implements SensorEventListener {

    private final SensorManager sensorManager;
    private OnOrientationListener onOrientationListener;
    private final float[] gravity = new float[3];
    private final float[] geomagnetic = new float[3];
    private final float[] rotation = new float[9];
    private final float[] orientation = new float[3];
    /**
     * NaN until the first report, so the first heading always passes the change check: any
     * difference with NaN is NaN, and NaN < 1 is false.
     */
    private float lastX = Float.NaN;

    public MyOrientationListener(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void start() {
        if (sensorManager == null) {
            return;
        }
        // The two-sensor pair is used only when no rotation vector sensor exists. With neither
        // sensor present, nothing is registered and no heading is ever reported.
        Sensor vector = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (vector != null) {
            sensorManager.registerListener(this, vector, SensorManager.SENSOR_DELAY_UI);
        } else {
            register(Sensor.TYPE_ACCELEROMETER);
            register(Sensor.TYPE_MAGNETIC_FIELD);
        }
    }

    private void register(int type) {
        Sensor sensor = sensorManager.getDefaultSensor(type);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            // A single call unregisters every sensor registered above.
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int type = event.sensor.getType();
        if (type == Sensor.TYPE_ROTATION_VECTOR) {
            SensorManager.getRotationMatrixFromVector(rotation, event.values);
        } else {
            // Only the first three values are copied: the x, y and z axes.
            System.arraycopy(event.values, 0,
                    type == Sensor.TYPE_ACCELEROMETER ? gravity : geomagnetic, 0, 3);
            // False until both sensors have reported.
            if (!SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
                return;
            }
        }
        SensorManager.getOrientation(rotation, orientation);
        // The azimuth runs from -180 to 180 degrees. Adding 360 and taking the remainder maps -90
        // to 270, and 45 stays 45.
        float x = (float) ((Math.toDegrees(orientation[0]) + 360) % 360);
        // Report only changes of a degree or more.
        if (onOrientationListener != null && !(Math.abs(x - lastX) < 1)) {
            lastX = x;
            onOrientationListener.onOrientationChanged(x);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void setOnOrientationListener(OnOrientationListener onOrientationListener) {
        this.onOrientationListener = onOrientationListener;
    }

    public interface OnOrientationListener {
        void onOrientationChanged(float x);
    }
}
