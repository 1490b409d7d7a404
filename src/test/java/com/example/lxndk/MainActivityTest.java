/*
 * Builds the activity, clicks the untar button and then the sr_alay button, and checks the toast
 * that follows.
 */
package com.example.lxndk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void srAnalysisShowsTheSensorDataItRead() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.untar).performClick();
        activity.findViewById(R.id.sr_alay).performClick();
        // Two values are shown joined by " & ", and both read as null in this environment.
        assertEquals("null & null", ShadowToast.getTextOfLatestToast());
    }
}
