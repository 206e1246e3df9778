/*
 * Checks which food text KCALlText.getKCALText picks for a kcal value, with band edges exclusive
 * and 1 or NaN giving an empty string.
 */
package com.alvilia.iTraining;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KCALlTextTest {

    @Test
    public void firstBandBelowTheValueNamesTheFood() {
        Context context = RuntimeEnvironment.getApplication();
        // 1000.5 lies above the 1000 edge and gets the higher band, while exactly 1000 falls to
        // the band below it.
        assertEquals("和牛サーロインステーキ200g相当", KCALlText.getKCALText(1000.5f, context));
        assertEquals("カツカレー相当", KCALlText.getKCALText(1000f, context));
        assertEquals("あんみつ相当", KCALlText.getKCALText(250.5f, context));
        assertEquals("わかめのすまし汁相当", KCALlText.getKCALText(1.01f, context));
        assertEquals("", KCALlText.getKCALText(1f, context));
        assertEquals("", KCALlText.getKCALText(Float.NaN, context));
    }
}
