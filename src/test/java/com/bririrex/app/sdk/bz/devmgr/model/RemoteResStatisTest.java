package com.bririrex.app.sdk.bz.devmgr.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RemoteResStatisTest {

    /** A camera on the new statistics that reports no size per video: 150 MB a file, as the day list counts. */
    @Test
    public void videoSizeCountsEachFileAt150MbWhenTheCameraGivesNoSize() {
        RemoteResStatis statis = new RemoteResStatis();
        statis.isUseNewStatis = true;
        statis.singleVideoSize = 0;
        statis.playbackFileNum = 3;
        // 3 files × 150 MiB = 471,859,200 bytes; the long factor keeps larger counts from
        // overflowing int.
        assertEquals(3 * 150L * 1024 * 1024, statis.getVideoSize());
    }
}
