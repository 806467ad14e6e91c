package com.cs.csgamesdk.util;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.cs.csgamesdk.widget.FloatMenuManager;

/**
 * Listens for a shake while the float menu is closed. A shake turns the menu back on, shows it
 * over the activity given to getInstance and stops listening.
 */
public class SensorManagerHelper implements SensorEventListener {
    /**
     * Acceleration, in m/s² beyond gravity, that counts as a shake.
     */
    private static final float SHAKE_THRESHOLD = 15f;
    private static SensorManagerHelper instance;

    private final Context context;
    private final SensorManager sensorManager;

    private SensorManagerHelper(Context context) {
        this.context = context;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    /**
     * Starts listening, once; later calls return the listening helper.
     */
    public static synchronized SensorManagerHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SensorManagerHelper(context);
        }
        return instance;
    }

    public static synchronized void stop() {
        if (instance != null) {
            instance.sensorManager.unregisterListener(instance);
            instance = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        double force = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        if (force > SHAKE_THRESHOLD) {
            stop();
            SharedPreferenceUtil.savePreference(context, "is_open_float_menu", true);
            if (context instanceof Activity) {
                FloatMenuManager.getInstance().showFloatMenu((Activity) context);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
