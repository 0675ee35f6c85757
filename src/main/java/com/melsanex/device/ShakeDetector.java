/*
 * Turns raw accelerometer readings into counted shake events for one listener. Each reading passed
 * to onSensorChanged is converted to total g-force. When it exceeds the threshold and falls
 * outside the debounce window, a running count goes up by one and is passed to the listener. The
 * last counted timestamp and the count persist between readings, so shakes spaced 0.5 to 3 seconds
 * apart keep counting up, and a longer gap starts again at 1.
 */
package com.melsanex.device;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.FloatMath;

import com.melsanex.Epoc;

public class ShakeDetector implements SensorEventListener {

  /**
   * Once more than 3000 ms pass after the last counted shake, the next shake restarts the count.
   */
  private static final int SHAKE_COUNT_RESET_TIME_MS = 3000;
  private static final int SHAKE_DEBOUNCE_TIME_MS = 500;

  private static final float SHAKE_THRESHOLD_GRAVITY = 2.0f;

  private OnShakeListener mListener;
  private long mShakeTimestamp;
  private int mShakeCount;

  public interface OnShakeListener {
    public void onShake(int shakeCount);
  }

  public void setOnShakeListener(OnShakeListener listener) {
    this.mListener = listener;
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
    // ignored
  }

  @Override
  public void onSensorChanged(SensorEvent event) {

    if (mListener != null && (event.values != null & event.values.length >= 3)) {
      float x = event.values[0];
      float y = event.values[1];
      float z = event.values[2];

      // Dividing each axis by standard gravity expresses it in g. For example, a device at rest
      // reading (0, 0, 9.81) gives gForce 1.0, well under the 2.0 threshold.
      float gX = x / SensorManager.GRAVITY_EARTH;
      float gY = y / SensorManager.GRAVITY_EARTH;
      float gZ = z / SensorManager.GRAVITY_EARTH;

      // gForce will be close to 1 when there is no movement.

      float gForce = FloatMath.sqrt(gX * gX + gY * gY + gZ * gZ);

      if (gForce > SHAKE_THRESHOLD_GRAVITY) {
        final long now = System.currentTimeMillis();
        // ignore shake events too close to each other (500ms)
        if (mShakeTimestamp + SHAKE_DEBOUNCE_TIME_MS > now) {
          return;
        }

        // reset the shake count after 3 seconds of no shakes
        if (mShakeTimestamp + SHAKE_COUNT_RESET_TIME_MS < now) {
          mShakeCount = 0;
        }

        // The timestamp changes only when a shake is counted, so readings dropped by the debounce
        // check never extend either window. For example, shakes at 0 ms, 300 ms and 1000 ms give
        // counts 1, ignored, 2, and a shake at 5000 ms gives 1.
        mShakeTimestamp = now;
        mShakeCount++;

        Epoc.log.d("Shake is strong enough to count!  Shake number " + mShakeCount);

        mListener.onShake(mShakeCount);
      }
    }
  }

  /**
   * Returns false when the context is null, when no SensorManager is returned, or when it reports
   * no default accelerometer.
   */
  public static boolean hasShakeSensor(Context context) {
    boolean returnValue = false;

    if (context != null) {
      SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
      if (sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null) {
        returnValue = true;
      }
    }
    return returnValue;
  }
}
