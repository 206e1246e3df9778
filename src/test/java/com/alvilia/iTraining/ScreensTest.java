/*
 * Robolectric checks of the result, revise, record and help screens, driven through stored rows,
 * clicks and raw touch events. Helpers write a day's row straight into the database, read what a
 * TextSwitcher shows, and run the main looper until the result count-up reaches its total. The
 * Chart canvas redraws the record view into a bitmap and keeps every drawn text with its x and
 * every rounded rectangle, so day columns and the balloon are found by what was drawn. Each test
 * stores its rows before building the activity it checks.
 */
package com.alvilia.iTraining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void media() {
        // Every media source reports a 1000 ms duration, so players the screens create have media
        // info to load under the shadow.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private static Calendar daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        // Calendar.add rolls across month and year ends, so 15 days back from the 3rd lands in the
        // previous month.
        day.add(Calendar.DATE, -days);
        return day;
    }

    private static String date(Calendar day) {
        // This text is a row's date key, so store and the screens must format dates the same way.
        return new SimpleDateFormat("yyyy/MM/dd").format(day.getTime());
    }

    /**
     * Writes through TrainingDataSet, which replaces any row already held for that date, and
     * closes the helper before any activity opens the database.
     */
    private static void store(int daysAgo, int pushUp, int sitUp, int squat, float kcal) {
        TrainingData data = new TrainingData();
        data.date = date(daysAgo(daysAgo));
        data.PushUp = pushUp;
        data.SitUp = sitUp;
        data.Squat = squat;
        data.KCal = kcal;
        DatabaseOpenHelper helper = new DatabaseOpenHelper(RuntimeEnvironment.getApplication());
        new TrainingDAO(helper.getWritableDatabase()).TrainingDataSet(data);
        helper.close();
    }

    /**
     * The text a TextSwitcher was last given. Robolectric's ViewAnimator shadow keeps its own
     * displayed index, so there setText always writes the view that getNextView gives.
     */
    private static String shown(Activity a, int id) {
        return ((TextView) ((TextSwitcher) a.findViewById(id)).getNextView()).getText().toString();
    }

    /** Waits for the count-up timer of ResultActivity to show the given kcal; false on time-out. */
    private static boolean waitForKcal(Activity result, String kcal, long millis) throws InterruptedException {
        // Wall-clock deadline: a 20000 ms wait becomes 20,000,000,000 ns.
        long end = System.nanoTime() + millis * 1_000_000;
        while (System.nanoTime() < end) {
            // Runs whatever the count-up has posted to the main thread before reading the view;
            // the 20 ms sleep lets time pass before the next round.
            ShadowLooper.idleMainLooper();
            if (shown(result, R.id.kcal).equals(kcal)) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    private static void touch(Activity a, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, metaState 0; dispatching through the activity
        // lets the window route the event to the view under (x, y).
        a.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void resultCountsUpToTodaysTotals() throws Exception {
        // 31+20+5 = 56 repetitions at 0.54 kcal each give 30.24, the total the count-up must reach
        // and show with two decimals.
        store(0, 31, 20, 5, 30.24f);
        Activity result = Robolectric.buildActivity(ResultActivity.class).setup().get();
        assertTrue(waitForKcal(result, "30.24", 20000));
        assertEquals("31", shown(result, R.id.PushupCount));
        assertEquals("20", shown(result, R.id.SitupCount));
        assertEquals("5", shown(result, R.id.SquatCount));
        // The comment is a plain TextView, read directly rather than through shown.
        assertEquals("(コンソメスープ相当)", ((TextView) result.findViewById(R.id.comment)).getText().toString());
    }

    @Test
    public void resultTouchJumpsToTheEndAndButtonOpensRevise() throws Exception {
        // Counting up 300 of each and 486 kcal takes over six seconds without the touch.
        store(0, 300, 300, 300, 486f);
        Activity result = Robolectric.buildActivity(ResultActivity.class).setup().get();
        // A single ACTION_DOWN, never followed by UP, must skip the animation: the 5000 ms limit
        // is below the six seconds the full count needs.
        touch(result, MotionEvent.ACTION_DOWN, 10, 10);
        // 900 repetitions × 0.54 = 486, shown as 486.00.
        assertTrue(waitForKcal(result, "486.00", 5000));
        assertEquals("300", shown(result, R.id.SquatCount));
        assertEquals("(鴨南蛮そば相当)", ((TextView) result.findViewById(R.id.comment)).getText().toString());

        result.findViewById(R.id.button1).performClick();
        // The shadow records the started intent instead of launching it, so the button's target
        // can be read back.
        assertEquals(ReviseActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reviseStoresTheCountsWhenLeft() {
        // Starts from 3 push-ups, 0 sit-ups and 2 squats, 2.7 kcal.
        store(0, 3, 0, 2, 2.7f);
        ActivityController<ReviseActivity> controller = Robolectric.buildActivity(ReviseActivity.class).setup();
        Activity revise = controller.get();
        // Push-ups 3+1+1−1 = 4; the sit-up minus at 0 leaves 0, so counts do not go below zero;
        // squats 2+1 = 3.
        revise.findViewById(R.id.pushup_plus_button).performClick();
        revise.findViewById(R.id.pushup_plus_button).performClick();
        revise.findViewById(R.id.pushup_mainasu_button).performClick();
        revise.findViewById(R.id.situp_mainasu_button).performClick();
        revise.findViewById(R.id.squat_plus_button).performClick();
        assertEquals("4", ((TextView) revise.findViewById(R.id.PushUpCount)).getText().toString());
        assertEquals("0", ((TextView) revise.findViewById(R.id.SitUpCount)).getText().toString());
        assertEquals("3", ((TextView) revise.findViewById(R.id.SquatCount)).getText().toString());

        // The database is checked only after the screen is paused, the point at which it has left
        // the foreground.
        controller.pause();
        TrainingData row = TrainingTest.today();
        assertEquals(4, (int) row.PushUp);
        assertEquals(0, (int) row.SitUp);
        assertEquals(3, (int) row.Squat);
        // 7 repetitions × 0.54 kcal, recalculated from the edited counts rather than kept from the
        // stored 2.7.
        assertEquals(7 * 0.54f, row.KCal, 0.001f);
    }

    /** Draws the chart and keeps each text with its x, and the balloon's bounds. */
    private static class Chart extends Canvas {
        /**
         * Insertion order is kept, so the first entry is the first text drawn; drawing the same
         * text again overwrites its x but keeps its place.
         */
        final Map<String, Float> texts = new LinkedHashMap<>();
        /**
         * Each rect is copied, so later changes the caller makes to its own RectF do not alter
         * what was recorded.
         */
        final List<RectF> balloons = new ArrayList<>();

        Chart(RecordDrawView view) {
            // The bitmap matches the laid-out view, which must already have a non-zero size since
            // createBitmap rejects zero; setup's layout gives it one.
            super(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
            view.draw(this);
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.put(text, x);
            super.drawText(text, x, y, paint);
        }

        @Override
        public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
            balloons.add(new RectF(rect));
            super.drawRoundRect(rect, rx, ry, paint);
        }

        float dayX(Calendar day) {
            // Columns are labelled by day of month; a day that was not drawn yields null and the
            // unboxing throws NullPointerException.
            return texts.get(String.valueOf(day.get(Calendar.DATE)));
        }
    }

    private static RecordDrawView chartOf(Activity record) {
        ViewGroup content = record.findViewById(android.R.id.content);
        // Depends on the layout: the chart is the first child of the content frame's second child.
        return (RecordDrawView) ((ViewGroup) content.getChildAt(1)).getChildAt(0);
    }

    @Test
    public void recordDragScrollsByDays() {
        Activity record = Robolectric.buildActivity(RecordActivity.class).setup().get();
        RecordDrawView view = chartOf(record);
        Chart chart = new Chart(view);
        // Undragged, the leftmost label is the day 15 days back, and the next line checks it is
        // the very first text drawn.
        float first = chart.dayX(daysAgo(15));
        assertEquals(first, chart.texts.values().iterator().next(), 0f);
        assertTrue(chart.texts.containsKey(record.getString(R.string.RecordLine3)));
        // Column width in pixels, from two neighbouring labels.
        float oneDay = chart.dayX(daysAgo(14)) - first;

        // Chart x values are view-local while touches go to the activity, so the view's left edge
        // is added.
        float x = view.getLeft() + 300;
        touch(record, MotionEvent.ACTION_DOWN, x, 300);
        // Dragging right by two columns plus 2 px moves the chart two days back: the label 17 days
        // back then sits where the 15-day label was, and no balloon opens.
        touch(record, MotionEvent.ACTION_MOVE, x + 2 * oneDay + 2, 300);
        touch(record, MotionEvent.ACTION_UP, x + 2 * oneDay + 2, 300);
        chart = new Chart(view);
        assertEquals(first, chart.dayX(daysAgo(17)), 0f);
        assertTrue(chart.balloons.isEmpty());

        // The same drag back in 1 px steps: each column crossed still moves the chart by a day.
        int drag = (int) (2 * oneDay + 2);
        touch(record, MotionEvent.ACTION_DOWN, x, 300);
        // One ACTION_MOVE per pixel, drag moves in all, ending at the start of the first drag.
        for (int step = 1; step <= drag; step++) {
            touch(record, MotionEvent.ACTION_MOVE, x - step, 300);
        }
        touch(record, MotionEvent.ACTION_UP, x - drag, 300);
        // Back at the undragged position.
        assertEquals(first, new Chart(view).dayX(daysAgo(15)), 0f);
    }

    @Test
    public void recordTapOpensTheDaysBalloonAndTapOnItClosesIt() {
        // A row three days back: 5+6+7 = 18 repetitions, 18 × 0.54 = 9.72 kcal.
        store(3, 5, 6, 7, 9.72f);
        Activity record = Robolectric.buildActivity(RecordActivity.class).setup().get();
        RecordDrawView view = chartOf(record);
        // 6 px right of the label's start, inside that day's column.
        float x = view.getLeft() + new Chart(view).dayX(daysAgo(3)) + 6;
        touch(record, MotionEvent.ACTION_DOWN, x, 300);
        touch(record, MotionEvent.ACTION_UP, x, 300);
        Chart chart = new Chart(view);
        // The open balloon shows the full date, the kcal line, the food text for 9.72 kcal and the
        // count 6 padded with four spaces.
        assertTrue(chart.texts.containsKey(date(daysAgo(3))));
        assertTrue(chart.texts.containsKey(record.getString(R.string.Message_Title4) + " : 9.72KCal"));
        assertTrue(chart.texts.containsKey("大根50g相当"));
        assertTrue(chart.texts.containsKey("    6回"));
        assertEquals(1, chart.balloons.size());

        RectF balloon = chart.balloons.get(0);
        // A tap at the balloon's centre x, 50 px below its centre y, closes it and its texts are
        // no longer drawn.
        touch(record, MotionEvent.ACTION_DOWN, view.getLeft() + balloon.centerX(), balloon.centerY() + 50);
        touch(record, MotionEvent.ACTION_UP, view.getLeft() + balloon.centerX(), balloon.centerY() + 50);
        chart = new Chart(view);
        assertFalse(chart.texts.containsKey(date(daysAgo(3))));
        assertTrue(chart.balloons.isEmpty());
    }

    @Test
    public void helpShowsTheHelpPage() throws Exception {
        Activity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        WebView page = (WebView) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file:///android_asset/help.html", shadowOf(page).getLastLoadedUrl());
        // AssetManager.open throws if help.html is not among the assets, so the loaded URL must
        // name a real file.
        help.getAssets().open("help.html").close();
    }
}
