/*
 * Checks that the guide's continue button turns the pager's pages. Two clicks reach page index 2
 * without starting anything, and a third click starts MainActivity.
 */
package com.quarero.newRetail.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.viewpager.widget.ViewPager;

import com.quarero.newRetail.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void continueWalksThePagesThenOpensHome() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.mViewPager);
        guide.findViewById(R.id.btn_continue).performClick();
        guide.findViewById(R.id.btn_continue).performClick();
        assertEquals(2, pager.getCurrentItem());
        // null here shows that turning pages started nothing before the last page.
        assertEquals(null, shadowOf(guide).getNextStartedActivity());

        guide.findViewById(R.id.btn_continue).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }
}
