package com.melsanex.epocdevice.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.FloatMath;

import com.melsanex.epocutil.EPOCLogger;

/**
 * Detects shakes of the device.
 */
public class ShakeDetector implements SensorEventListener
{
    /*
     * The gForce that is necessary to count as a shake,
     * in units of earth's gravity.
     */
    private static final float SHAKE_THRESHOLD_GRAVITY = 2.0f;
    
    /**
     * The number of milliseconds that must elapse after
     * the last counted shake before the shake counter resets.
     */
    private static final int SHAKE_COUNT_RESET_TIME_MS = 3000;
    
    /**
     * The debounce time between shakes, in milliseconds.
     */
    private static final int SHAKE_DEBOUNCE_TIME_MS = 500;
    
    /**
     * Starts at 0, so the first strong reading always passes both the debounce and the reset
     * checks and counts as shake 1.
     */
    private long mShakeTimestamp;
    private int mShakeCount;
    private OnShakeListener mListener;
    
    public void setOnShakeListener(OnShakeListener listener)
    {
        this.mListener = listener;
    }
    
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
        // We don't need this method... we just need the sensor change
    }
    
    @Override
    public void onSensorChanged(SensorEvent sensorEvent)
    {
        // If we aren't listening for it, then why 
        // take any event for it?
        if(mListener != null)
        {
            // Just safety.  If this isn't an acceleration sensor,
            // then bail
            boolean isAccelerationSensor =
                sensorEvent.values != null &
                (sensorEvent.values.length >= 3);
            
            // Events with fewer than three values cannot supply x, y and z, so they are ignored.
            if(isAccelerationSensor)
            {
                /*
                 * Note on units -- we are getting raw data as m/s^2.
                 * The gravity of earth is 9.80665 m/s^2, so we need
                 * to divide all 3 values by 9.80665 to convert those
                 * values to units of earth's gravitational field.
                 */
                float x = sensorEvent.values[0];
                float y = sensorEvent.values[1];
                float z = sensorEvent.values[2];
                
                // So, now we do that conversion and get units of 'g'
                float xNormalized = x / SensorManager.GRAVITY_EARTH;
                float yNormalized = y / SensorManager.GRAVITY_EARTH;
                float zNormalized = z / SensorManager.GRAVITY_EARTH;
                
                // To get the acceleration, we do this equation:
                // 
                // acceleration = sqrt(x^2 + y^2 + z^2)
                // 
                // This will get us our overall acceleration
                float gForce =
                    FloatMath.sqrt(
                        (xNormalized*xNormalized) + 
                        (yNormalized*yNormalized) + 
                        (zNormalized*zNormalized)
                    );
                
                // If the shake was strong enough (by our threshold),
                // and the shake debounce time has elapsed,
                // then we have a 'user initiated shake'
                boolean isShakeStrongEnough = 
                    gForce > SHAKE_THRESHOLD_GRAVITY;

                // A device at rest reads about 1 g, so only motion that pushes the magnitude
                // strictly above 2 g counts. For example, (0, 0, 19.6133) m/s^2 gives exactly 2.0
                // g and is not a shake.
                if(isShakeStrongEnough)
                {
                    long nowTimestamp = System.currentTimeMillis();
                    
                    /*
                     * Has the debounce time elapsed since the last
                     * counted shake?  If yes, continue.
                     */
                    boolean hasShakeCooldownTimeExpired = 
                        mShakeTimestamp + SHAKE_DEBOUNCE_TIME_MS <= nowTimestamp;
                    
                    // Readings inside the 500 ms window are dropped without updating the
                    // timestamp. A continuous shake therefore counts at most once per half second.
                    if(hasShakeCooldownTimeExpired)
                    {                        
                        /*
                         * Did the shake counter reset timeout expire since
                         * the last counted shake?  If so, reset the counter
                         * to 0, because the user is starting a new shake count.
                         */
                    	boolean hasShakeResetTimeoutExpired = 
                    	    mShakeTimestamp + SHAKE_COUNT_RESET_TIME_MS < nowTimestamp;
                    	
                    	// The comparison is strict. Counted shakes at 0 ms and 3000 ms give count
                    	// 2, but a gap of 3001 ms starts again at 1.
                    	if(hasShakeResetTimeoutExpired)
                    	{
                    	    // More than 3 seconds have to elapse between successive
                    	    // shakes to start a count over.  So if you shake, wait 2 
                    	    // seconds, and shake again, the counter goes to shake 
                    	    // #2 instead of being reset.
                    		mShakeCount = 0;
                    	}
                    	
                    	/*
                    	 *  Make sure to note down the timestamp so that we
                    	 *  don't detect shakes too rapidly.
                    	 */
                        mShakeTimestamp = nowTimestamp;
                        // Incremented after any reset, so the first shake of a new series reports
                        // 1, matching the listener contract.
                        mShakeCount++;
                        
                        EPOCLogger.d("Shake is strong enough to count!  Shake number " + mShakeCount);
                        
                        // Reached only for counted shakes. With no listener set, readings change
                        // neither the count nor the timestamp.
                        mListener.onShake(mShakeCount);
                    }
                }
            }
        }
    }
    
    /**
     * Returns true if the device has an accelerometer and
     * therefore is capable of detecting shakes.
     * 
     * @param context The context of the calling app.
     * @return true if the device can detect shakes.
     */
    public static boolean hasShakeSensor(Context context)
    {
        boolean returnValue = false;
        if(context != null)
        {
            // A null context, a missing SensorManager or no accelerometer all give false.
            SensorManager sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
            if(sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null)
            {
                returnValue = true;
            }
        }
        return returnValue;
    }
    
    public interface OnShakeListener
    {
        /**
         * Called when a user-driven shake is detected.
         * 
         * @param shakeCount This number starts at 1 and then goes up with 
         *   each shake detected.
         */
        public void onShake(int shakeCount);
    }
}
