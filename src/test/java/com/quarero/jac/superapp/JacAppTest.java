package com.quarero.jac.superapp;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.quarero.newRetail.application.TimaApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JacAppTest {

    @Test
    public void startsAsTheManifestsApplication() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof JacApp);
        assertSame(RuntimeEnvironment.getApplication(), TimaApplication.getInstance());
    }
}
