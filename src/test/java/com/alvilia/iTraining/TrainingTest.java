/*
 * Robolectric checks of the three training screens: taps count push-ups, orientation readings
 * count sit-ups and accelerometer readings count squats. Each check reads today's row back through
 * TrainingDAO, where every counted repetition adds 0.54 kcal. Sensors are added to the shadow
 * SensorManager between create and start so the screen finds them, and created MediaPlayers are
 * collected so a test can see a sound playing.
 */
package com.alvilia.iTraining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TrainingTest {
    /**
     * Players in creation order; the last is the sound of the latest repetition.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void media() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /** Today's row as the training screens store it. */
    static TrainingData today() {
        DatabaseOpenHelper helper = new DatabaseOpenHelper(RuntimeEnvironment.getApplication());
        // null while no row exists for today, which the sensor tests use to show nothing was
        // counted yet.
        TrainingData data = new TrainingDAO(helper.getReadableDatabase())
                .findByDate(new SimpleDateFormat("yyyy/MM/dd").format(Calendar.getInstance().getTime()));
        helper.close();
        return data;
    }

    private static AnimeSurfaceView anime(Activity a) {
        // The animation view is the first child of the content frame.
        return (AnimeSurfaceView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static void tap(Activity a) {
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point and time form one tap at (400, 240).
        a.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, 240, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 400, 240, 0));
    }

    /** Builds a training screen with the given sensor in place before it resumes. */
    private <T extends Activity> T withSensor(Class<T> screen, Sensor sensor) {
        ActivityController<T> controller = Robolectric.buildActivity(screen).create();
        // Added after create and before start, so the sensor exists when the screen starts and
        // resumes.
        shadowOf((SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE)).addSensor(sensor);
        return controller.start().resume().visible().get();
    }

    private static void send(Activity a, Sensor sensor, float... values) {
        // Delivers one reading to every listener registered for that sensor.
        shadowOf((SensorManager) a.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build());
    }

    @Test
    public void eachTapHalfASecondApartCountsAPushUp() {
        iTrainingMain1 screen = Robolectric.buildActivity(iTrainingMain1.class).setup().get();
        // The animation waits for the first tap.
        assertFalse(anime(screen).isStart());
        tap(screen);
        // The first tap plays a sound and starts the animation.
        assertTrue(players.get(players.size() - 1).isPlaying());
        assertTrue(anime(screen).isStart());
        tap(screen);
        // The second tap, with no time passed, counts the first push-up.
        assertEquals(1, (int) today().PushUp);

        // The looper clock moves 600 ms, past half a second, so the next tap counts.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        tap(screen);
        TrainingData row = today();
        assertEquals(2, (int) row.PushUp);
        assertEquals(0, (int) row.SitUp);
        assertEquals(0, (int) row.Squat);
        // 2 push-ups × 0.54 = 1.08 kcal.
        assertEquals(1.08f, row.KCal, 0.001f);
    }

    @Test
    public void lyingThenSittingUpCountsASitUp() {
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        iTrainingMain2 screen = withSensor(iTrainingMain2.class, orientation);
        // Pitch 180 reads as lying down and stores nothing yet.
        send(screen, orientation, 0, 180, 0);
        assertEquals(null, today());
        // Pitch 10 reads as sitting up and completes one sit-up.
        send(screen, orientation, 0, 10, 0);
        TrainingData row = today();
        assertEquals(1, (int) row.SitUp);
        assertEquals(0, (int) row.PushUp);
        assertEquals(0.54f, row.KCal, 0.001f);
        assertTrue(players.get(players.size() - 1).isPlaying());
        assertTrue(anime(screen).isStart());
    }

    @Test
    public void goingDownThenPushingUpCountsASquat() {
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        iTrainingMain3 screen = withSensor(iTrainingMain3.class, accelerometer);
        // Lighter than gravity while going down, then heavier while pushing up, 20 ms apart.
        for (int i = 0; i < 15; i++) {
            // 8 m/s² is lighter than gravity's 9.8; 15 readings span 300 ms of looper time.
            send(screen, accelerometer, 0, 0, 8f);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        // Going down alone does not count a squat.
        assertEquals(null, today());
        for (int i = 0; i < 15; i++) {
            // 14 m/s², heavier than gravity, completes the squat.
            send(screen, accelerometer, 0, 0, 14f);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        TrainingData row = today();
        assertEquals(1, (int) row.Squat);
        assertEquals(0, (int) row.SitUp);
        assertEquals(0.54f, row.KCal, 0.001f);
        assertTrue(anime(screen).isStart());
    }
}
