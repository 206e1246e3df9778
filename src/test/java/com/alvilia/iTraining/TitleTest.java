/*
 * Robolectric checks of the title screen: it is the manifest's launcher, greets with the DAO's
 * message, opens each screen from its button, holds Back while a training run is under way, and
 * changes its message when the phone is shaken while a touch is held. Every MediaPlayer the
 * screens create is collected in players, so a test can finish the sound a button started by
 * firing its completion listener.
 */
package com.alvilia.iTraining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TitleTest {
    /**
     * Filled by the shadow's create listener, so index 0 is the first player created since the
     * last clear.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void media() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The start: the launcher activity of the manifest, and what its screen shows. */
    @Test
    public void launcherShowsGreetingAndMenu() {
        Context context = RuntimeEnvironment.getApplication();
        // Resolved from the manifest, so this fails if another activity is marked as the launcher.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(iTrainingTitle.class.getName(), launch.getComponent().getClassName());
        Activity title = Robolectric.buildActivity(iTrainingTitle.class, launch).setup().get();

        String message = text(title, R.id.title_message);
        // Printed for a reader of the test output; nothing asserts on these lines.
        System.out.println("iTraining title screen\nmessage: " + message);
        for (int id : new int[] {R.id.title1, R.id.title2, R.id.title3, R.id.title4, R.id.title_help}) {
            System.out.println("button: " + text(title, id));
        }
        DatabaseOpenHelper helper = new DatabaseOpenHelper(context);
        // On the same database, GetMessage(false, ...) must give exactly the text the screen
        // shows.
        assertEquals(new TrainingDAO(helper.getReadableDatabase()).GetMessage(false, context), message);
        // Any of the four MessageHour strings is accepted as the start of the greeting.
        assertTrue(message.startsWith(context.getString(R.string.MessageHour1))
                || message.startsWith(context.getString(R.string.MessageHour2))
                || message.startsWith(context.getString(R.string.MessageHour3))
                || message.startsWith(context.getString(R.string.MessageHour4)));
        helper.close();
    }

    @Test
    public void trainingButtonsOpenResultUnderTheTraining() {
        int[] buttons = {R.id.title1, R.id.title2, R.id.title3};
        Class<?>[] screens = {iTrainingMain1.class, iTrainingMain2.class, iTrainingMain3.class};
        for (int i = 0; i < 3; i++) {
            // Cleared per round so players.get(0) is the sound this round's click creates.
            players.clear();
            ActivityController<iTrainingTitle> controller = Robolectric.buildActivity(iTrainingTitle.class).setup();
            iTrainingTitle title = controller.get();
            // The click only starts a sound; completing it by hand and running the looper lets the
            // title start the training screen.
            title.findViewById(buttons[i]).performClick();
            shadowOf(players.get(0)).invokeCompletionListener();
            ShadowLooper.idleMainLooper();
            // Started intents are popped in order: the training screen first, then ResultActivity,
            // both started by the title.
            assertEquals(screens[i].getName(), shadowOf(title).getNextStartedActivity().getComponent().getClassName());
            assertEquals(ResultActivity.class.getName(),
                    shadowOf(title).getNextStartedActivity().getComponent().getClassName());

            // Back is ignored until the title screen comes back.
            assertTrue(title.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            title.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            // Back was consumed, so the title is not finishing.
            assertFalse(title.isFinishing());
            // Pause then resume is the return to the title: its message becomes MessageReturn and
            // Back finishes the activity again.
            controller.pause().resume();
            assertEquals(title.getString(R.string.MessageReturn), text(title, R.id.title_message));
            title.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            title.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertTrue(title.isFinishing());
        }
    }

    @Test
    public void recordAndHelpButtonsOpenTheirScreens() {
        iTrainingTitle title = Robolectric.buildActivity(iTrainingTitle.class).setup().get();
        title.findViewById(R.id.title4).performClick();
        assertEquals(RecordActivity.class.getName(), shadowOf(title).getNextStartedActivity().getComponent().getClassName());
        title.findViewById(R.id.title_help).performClick();
        assertEquals(HelpActivity.class.getName(), shadowOf(title).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shakesWhileTheCornerIsHeldChangeTheMessage() {
        // Only create runs first, so the accelerometer can be added to the sensor manager before
        // start and resume.
        ActivityController<iTrainingTitle> controller = Robolectric.buildActivity(iTrainingTitle.class).create();
        SensorManager sensors = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        iTrainingTitle title = controller.start().resume().visible().get();
        String greeting = text(title, R.id.title_message);

        long now = SystemClock.uptimeMillis();
        // Touch held at (780, 460); no ACTION_UP follows, so it stays down for every shake.
        title.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 780, 460, 0));
        for (int shake = 1; shake <= 101; shake++) {
            // Each shake is one reading of 15 and one of −5 on the x axis.
            for (float x : new float[] {15f, -5f}) {
                shadowOf(sensors).sendSensorEventToListeners(
                        SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {x, 0, 0}).build());
            }
            // After 50 shakes the greeting is unchanged and the 51st changes it, so the message
            // needs more than 50.
            if (shake == 50) {
                assertEquals(greeting, text(title, R.id.title_message));
            } else if (shake == 51) {
                assertEquals("もー。\n揺らしすぎ。", text(title, R.id.title_message));
            }
        }
        // After 101 shakes the message has moved on again.
        assertTrue(text(title, R.id.title_message).startsWith("Congratulations"));
    }
}
