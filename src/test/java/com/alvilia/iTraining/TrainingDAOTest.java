/*
 * Checks TrainingDAO against the SQLite database: GetImpression's score over recent days with the
 * GetMessage band each score selects, and how TrainingDataAdd and TrainingDataSet merge into a
 * single row per date. days() rebuilds the table from a pattern string before each case, so cases
 * do not see each other's rows.
 */
package com.alvilia.iTraining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class TrainingDAOTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private DatabaseOpenHelper helper;
    private SQLiteDatabase db;
    private TrainingDAO dao;

    @Before
    public void open() {
        // A fresh helper and writable connection per test, closed again in close().
        helper = new DatabaseOpenHelper(context);
        db = helper.getWritableDatabase();
        dao = new TrainingDAO(db);
    }

    @After
    public void close() {
        helper.close();
    }

    private static TrainingData data(String date, int pushUp, int sitUp, int squat, float kcal) {
        TrainingData data = new TrainingData();
        data.date = date;
        data.PushUp = pushUp;
        data.SitUp = sitUp;
        data.Squat = squat;
        data.KCal = kcal;
        return data;
    }

    /** One character a day from today back: F all three at 12 or more, P a push-up, - no row. */
    private void days(String pattern) {
        // Empties the table first, so each case sees only its own pattern.
        db.delete("iTrainingData", null, null);
        Calendar day = Calendar.getInstance();
        for (char c : pattern.toCharArray()) {
            // Character 0 is today, each further character one day earlier.
            String date = new SimpleDateFormat("yyyy/MM/dd").format(day.getTime());
            if (c == 'F') {
                // 12 of each: 36 × 0.54 = 19.44 kcal.
                dao.insert(data(date, 12, 12, 12, 19.44f));
            } else if (c == 'P') {
                dao.insert(data(date, 1, 0, 0, 0.54f));
            }
            day.add(Calendar.DATE, -1);
        }
    }

    private static String repeat(char c, int n) {
        // A new char array holds only '\0', which is replaced by c to give n copies; n = 0 gives
        // an empty string.
        return new String(new char[n]).replace('\0', c);
    }

    @Test
    public void impressionAndItsMessageBands() {
        // Pattern, expected GetImpression and the message GetMessage must end with. In these cases
        // each F day counts 101 and each P day 1 while days run unbroken from today: FFFPPPP gives
        // 3×101+4 = 307, P-P only 1, and 40 Ps stop at 31; patterns opening with 20 empty days
        // give negative scores.
        Object[][] cases = {
                {"", 0, R.string.MessageGood1},
                {"FFFFFFFF", 808, R.string.MessageSuperGood1},
                {"PF", 2, R.string.MessageGood1},
                {"P-P", 1, R.string.MessageGood1},
                {"PPPP", 4, R.string.MessageGood2},
                {"FFFPPPP", 307, R.string.MessageGood3},
                {repeat('P', 12), 12, R.string.MessageGood4},
                {repeat('P', 20), 20, R.string.MessageGood5},
                {repeat('P', 25), 25, R.string.MessageGood6},
                {repeat('P', 40), 31, R.string.MessageGood7},
                {repeat('-', 20) + "PPP", -2, R.string.MessageBad1},
                {repeat('-', 20) + "PPPPPP", -5, R.string.MessageBad2},
                {repeat('-', 20) + "PPPPPPPP", -7, R.string.MessageBad3},
        };
        for (Object[] c : cases) {
            days((String) c[0]);
            // The pattern is the assertion message, naming the failing case.
            assertEquals((String) c[0], c[1], dao.GetImpression());
            assertTrue((String) c[0], dao.GetMessage(false, context).endsWith(context.getString((Integer) c[2])));
        }
    }

    @Test
    public void dataAddSumsAndDataSetReplaces() {
        // Add sums into the existing row: 1+0, 0+2, 0+3 and 0.54+2.7 = 3.24 kcal.
        dao.TrainingDataAdd(data("2026/01/02", 1, 0, 0, 0.54f));
        dao.TrainingDataAdd(data("2026/01/02", 0, 2, 3, 2.7f));
        TrainingData row = dao.findByDate("2026/01/02");
        assertEquals(1, (int) row.PushUp);
        assertEquals(2, (int) row.SitUp);
        assertEquals(3, (int) row.Squat);
        assertEquals(3.24f, row.KCal, 0.001f);

        // Set replaces the whole row for its date, and the other date gets its own row, giving two
        // rows in all.
        dao.TrainingDataSet(data("2026/01/02", 0, 5, 0, 2.7f));
        dao.TrainingDataSet(data("2026/01/03", 4, 0, 0, 2.16f));
        row = dao.findByDate("2026/01/02");
        assertEquals(0, (int) row.PushUp);
        assertEquals(5, (int) row.SitUp);
        assertEquals(2.7f, row.KCal, 0.001f);
        assertEquals(4, (int) dao.findByDate("2026/01/03").PushUp);
        assertEquals(2, dao.findAll().size());
    }
}
