/*
 * Wraps Android video tools for transcoding, muting, mixing or replacing audio, and grabbing
 * frames as JPEG files or bitmaps. Concat, split, delete and plain audio mixing are handed to the
 * VideoLib singleton. Compression and audio work build a VideoResampler or
 * VideoResamplerWithOverlay from one SamplerClip, then pass in output size, bit rate, frame rate,
 * key-frame interval and an audio operation code taken from the probed input. The class is a
 * lazily created singleton, so the two resampler fields are shared by every caller. stop,
 * stopAsync and setAddOverlayBitmap act on whichever job is held in those fields when they are
 * called.
 */
package com.bririrex.app.sdk.utils.video;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.video.mc.MediaHelper;
import com.bririrex.app.sdk.utils.video.mc.SamplerClip;
import com.bririrex.app.sdk.utils.video.mc.VideoOptOverlay;
import com.bririrex.app.sdk.utils.video.mc.VideoResampler;
import com.bririrex.app.sdk.utils.video.mc.VideoResamplerWithOverlay;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class VideoMcLib {
    private static String TAG = "VideoMcLib";
    /**
     * Resampler for the non-overlay jobs. zipVideoInner and transcodingVideoInner set it to null
     * again in their finally blocks, so stopAsync only reaches it while start() is running.
     */
    private VideoResampler videoResampler;
    /**
     * Overlay resampler. It is never released or set to null after a job, so setAddOverlayBitmap
     * and stop can still reach the last one created.
     */
    private VideoResamplerWithOverlay videoResamplerWithOverlay;
    private VideoOptOverlay videoOptOverlay;
    private static VideoMcLib sInstance;
    /**
     * Key-frame interval handed to the overlay resampler. The non-overlay paths pass a fixed 1, so
     * the setter below only changes output from zipVideoInnerAndOverlay.
     */
    private int outputIFrameInterval = 1;

    public void setOutputIFrameInterval(int outputIFrameInterval) {
        this.outputIFrameInterval = outputIFrameInterval;
    }

    /**
     * Creates the shared instance on first use. The null check is repeated inside a lock on the
     * class, so two threads that race past the first check still build only one instance.
     */
    public static VideoMcLib getInstance(){
        if(sInstance ==null){
            synchronized (VideoMcLib.class){
                if(sInstance == null)
                    sInstance = new VideoMcLib();
            }
        }
        return sInstance;
    }

    /**
     * Hands the work to VideoLib and logs how many milliseconds the call took. The return value
     * from VideoLib is passed back unchanged.
     */
    private  int extractImgsFromVideo(float cycle, String videoPath, final String thumbPath) {
        VLog.v(TAG, "extractImgsFromVideo begin");
        long curTime =System.currentTimeMillis();
        int ret =  VideoLib.getInstance().extractImgsFromVideo(cycle, videoPath, thumbPath);
        VLog.v(TAG,"extractImgsFromVideo end :cost=" + (System.currentTimeMillis() - curTime));
        return ret;
    }

    /**
     * Writes one frame as a JPEG at quality 100. Returns 0 on success, -3 when no frame could be
     * decoded, and -6 when any exception is thrown.
     */
    public static int getImgFromVideo(String videoPath, String thumbPath, long timeMs) {
        VLog.v(TAG, "getImgFromVideo--> inputFile " + videoPath);
        Bitmap captureBitmap = null;
        Uri imageSourceUri = Uri.parse("file://" + videoPath);
        long curTime = System.currentTimeMillis();
        BufferedOutputStream bos = null;
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(imageSourceUri.getPath());
            int duration = MediaHelper.GetDuration(imageSourceUri);
            // timeMs goes straight to getFrameAtTime, which takes microseconds. The cap is
            // therefore duration*1000 in long. For example, a duration of 5000 caps any larger
            // request at 5,000,000.
            if (timeMs > duration*1000L) {
                timeMs = duration*1000L;
            }
            captureBitmap = mediaMetadataRetriever.getFrameAtTime(timeMs);

            // A null bitmap, or one that is already recycled, falls through to the -3 return
            // below, and no file is opened.
            if (captureBitmap != null && !captureBitmap.isRecycled()) {
                File imgFile = new File(thumbPath);
                bos = new BufferedOutputStream(new FileOutputStream(imgFile));
                captureBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
                VLog.v(TAG, "GetThumbnailFromVideo ok<---end:cost:" + (System.currentTimeMillis() - curTime));
                return 0;
            }
            else
            VLog.v(TAG, "GetThumbnailFromVideo faild<---end:cost:" + (System.currentTimeMillis() - curTime));
            return -3;
        } catch (Exception e)
        {
            VLog.e(TAG, e);
            return -6;
        }
        finally {
            // This runs on every return path. The decoded bitmap is recycled here, so it must not
            // be handed out, and the stream is closed even when compress or flush throws.
            if (captureBitmap != null)
                captureBitmap.recycle();
            IoUtils.closeSilently(bos);
        }
    }

    /**
     * Receives each frame as soon as extractImgsFromVideo adds it to the result list, before the
     * whole scan finishes.
     */
    public interface OnExtractImgListener {
        void onExtractImg(Bitmap bit);
    }


    /**
     * Samples frames at a fixed step through the clip. Returns them in time order and reports each
     * one to the optional callback. The retriever is opened once and reused for every frame.
     */
    public List<Bitmap> extractImgsFromVideo(float cycle, String videoPath, boolean thumbnail, OnExtractImgListener callBack) {
        VLog.v(TAG, "getThumbnailsFromVideo-->");
        Uri imageSourceUri = Uri.parse("file://" + videoPath);
        long curTime = System.currentTimeMillis();
        final MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(imageSourceUri.getPath());
        int duration = MediaHelper.GetDuration(imageSourceUri);
        // cycle is in seconds and becomes a millisecond step. For example, cycle 0.5 gives 500, so
        // a 10000 duration yields 20 frames at 0, 500, …, 9500.
        int mediaMetadataApproveTime = (int)(1000*cycle);
        if (cycle <= 0 ) {
            // With no positive cycle, the step is sized so the clip gives about 10000 frames. For
            // example, a duration of 60000 gives a step of 6 and 10000 frames. The floor of 1
            // keeps short clips from dividing by zero.
            mediaMetadataApproveTime = Math.max(1, duration/ 10000);
        }
        // Integer division drops the last partial step. A duration shorter than one step gives an
        // empty list.
        int imgCount = duration / mediaMetadataApproveTime;
        Bitmap bitmap = null;
        List<Bitmap> bitmaps = new ArrayList<>(imgCount);
        for (int i=0; i< imgCount; i ++)
        {
            long thumbTime = System.currentTimeMillis();
            // The frame time is built in milliseconds and multiplied by 1000 to get the
            // microseconds getFrameAtTime expects. The multiplication by 1000 is done in long.
            bitmap = mediaMetadataRetriever.getFrameAtTime(i*mediaMetadataApproveTime*1000L);
            VLog.v(TAG, "get thumb <---end:cost:" + (System.currentTimeMillis() - thumbTime));
            if (thumbnail)
            {
                // In thumbnail mode, frames that fail to decode are skipped, so the list can be
                // shorter than imgCount.
                if (bitmap == null)
                    continue;
                // Every thumbnail is forced to 96x54 without filtering, whatever the source aspect
                // ratio.
                Bitmap cbm = Bitmap.createScaledBitmap(bitmap, 96, 54, false);
                VLog.v(TAG, "cbm Height=" + cbm.getHeight() + ",cbm Width="+ cbm.getWidth());
                bitmaps.add(cbm);
                if (callBack != null)
                    callBack.onExtractImg(cbm);
            }
            else
            {
                // In full-size mode, a failed decode is added as null and also passed to the
                // callback as null.
                bitmaps.add(bitmap);
                if (callBack != null)
                    callBack.onExtractImg(bitmap);
            }
            VLog.v(TAG, "compress thumb <---end:cost:" + (System.currentTimeMillis() - thumbTime));
        }
        VLog.v(TAG, "getThumbnailsFromVideo <---end:cost:" + (System.currentTimeMillis() - curTime));
        return bitmaps;
    }

    /**
     * Delegates to VideoLib. Its return code comes back unchanged.
     */
    public int concatVideo(String videoPath1, String videoPath2, String outputVideoPath) {
        return VideoLib.getInstance().concatVideo(videoPath1, videoPath2, outputVideoPath);
    }

    /**
     * Only has an effect after zipVideoInnerAndOverlay has created the overlay resampler. Before
     * that, the bitmap is ignored.
     */
    public void setAddOverlayBitmap(Bitmap bitmap) {
        VLog.v(TAG, "setAddOverlayBitmap videoOptOverlay = " + videoResamplerWithOverlay + ", bitmap = " + bitmap);
        if (videoResamplerWithOverlay != null)
            videoResamplerWithOverlay.setOverlayBitmap(bitmap);
    }

    /**
     * Stops both resamplers if they exist. The overlay one stays in its field afterwards.
     */
    public void stop() {
        if (videoResampler != null)
            videoResampler.stop();
        if (videoResamplerWithOverlay != null)
            videoResamplerWithOverlay.stop();
    }

    /**
     * Re-encodes through the overlay resampler with sizes and rates taken from the input. Returns
     * -1 for an empty input path, -5 if start() throws after the job was stopped, -2 for any other
     * failure, and 0 otherwise. Unlike zipVideoInner, it does not check the output file after
     * encoding.
     */
    public int zipVideoInnerAndOverlay(String inputVideoFile, String outPutFile, String inputAudioFile, int audioCtrlType, boolean keepSameParam, VideoResampler.VideoResamplerListener callback) {
        // The old output is deleted before the input is checked, so a call that returns -1 still
        // removes an existing file at outPutFile.
        File f = new File(outPutFile);
        if (f.exists()) {
            f.delete();
        }

        if (inputVideoFile == null || inputVideoFile.isEmpty()){
            return -1;
        }
        Uri inputVideoUri = Uri.parse("file://" + inputVideoFile);
        Uri inputAudioUri = null;
        if (inputAudioFile != null && !inputAudioFile.isEmpty()){
            inputAudioUri = Uri.parse("file://" + inputAudioFile);
        }

        // A previous overlay job is stopped before its field is replaced, so two overlay jobs
        // never write at once through this instance.
        if (videoResamplerWithOverlay != null) {
            videoResamplerWithOverlay.stop();
        }
        videoResamplerWithOverlay = new VideoResamplerWithOverlay();
        videoResamplerWithOverlay.addSamplerClip(new SamplerClip(inputVideoUri, inputAudioUri), callback);
        videoResamplerWithOverlay.setOutput(Uri.parse("file://" + outPutFile));

        int tempWidth = MediaHelper.GetWidth(inputVideoUri);
        int tempHeigth = MediaHelper.GetHeight(inputVideoUri);
        int tempBitRate = MediaHelper.GetBitRate(inputVideoUri);
        int tempFramRate = MediaHelper.GetFrameRate(inputVideoUri);
        int tempDuration = MediaHelper.GetDuration(inputVideoUri);

        VLog.v(TAG,"orgin info{Width="+tempWidth+",Height="+tempHeigth+
                ",tempBitRate="+tempBitRate+",tempFramRate="+tempFramRate
                +",tempDuration="+tempDuration+"}");

        // Probe values that are zero or negative are replaced with defaults: 1920x1080, 25 fps and
        // the default duration.
        if (tempWidth <= 0) {
            tempWidth = 1920;
        }
        if (tempHeigth <= 0) {
            tempHeigth = 1080;
        }
        if (tempBitRate <= 0) {
            // Fallback bit rate of 6,291,456 bits per second. The cap on the next lines can lower
            // it further.
            tempBitRate = 2*1024*1024*3;
        }
        if(tempFramRate <= 0) {
            tempFramRate = 25;
        }
        if (tempDuration <= 0)
            tempDuration = VideoResampler.DEFAULT_DUTION;

        // The cap is worked out from the source size before the size is clamped. For example,
        // 3840x2160 with keepSameParam false is capped at 10,485,760 and then encoded at
        // 1920x1080.
        tempBitRate = Math.min(tempBitRate, getMaxBitRate(tempWidth, tempHeigth, keepSameParam));
        if (!keepSameParam) {
            tempWidth = Math.min(tempWidth, 1920);
            tempHeigth = Math.min(tempHeigth, 1080);
            tempFramRate = Math.min(tempFramRate, 25);
        }
        VLog.v(TAG,"target info{Width="+tempWidth+",Height="+tempHeigth+
                ",tempBitRate="+tempBitRate+",tempFramRate="+tempFramRate
                +",audioType="+audioCtrlType
                +", outputIFrameInterval = " + outputIFrameInterval
                + "}");
        videoResamplerWithOverlay.setOutputResolution(tempWidth, tempHeigth);
        videoResamplerWithOverlay.setOutputBitRate(tempBitRate);
        videoResamplerWithOverlay.setOutputFrameRate(tempFramRate);
        videoResamplerWithOverlay.setOutputIFrameInterval(outputIFrameInterval);
        videoResamplerWithOverlay.setAudioOprType(audioCtrlType);
        try {
            // start() runs the whole job on the calling thread. isStoped() tells a stop requested
            // by another thread apart from a real failure.
            videoResamplerWithOverlay.start();
        } catch (Throwable e) {
            VLog.e("--1---"+TAG, e);
            if(videoResamplerWithOverlay.isStoped()){
                VLog.i(TAG, "return ERR_JNI_STOP_CONVERT when excetion!");
                return -5;
            }
            return -2;
        } 
        return 0;
    }

    /**
     * Same flow as zipVideoInnerAndOverlay, without the overlay. It also releases the resampler
     * when done and then checks that the output file exists and has a plausible size.
     */
    private int zipVideoInner(String inputVideoFile, String outPutFile, String inputAudioFile, int audioCtrlType, boolean keepSameParam, VideoResampler.VideoResamplerListener callback) {
        File f = new File(outPutFile);
        if (f.exists()) {
            f.delete();
        }

        if (inputVideoFile == null || inputVideoFile.isEmpty()){
            return -1;
        }
        Uri inputVideoUri = Uri.parse("file://" + inputVideoFile);
        Uri inputAudioUri = null;
        if (inputAudioFile != null && !inputAudioFile.isEmpty()){
            inputAudioUri = Uri.parse("file://" + inputAudioFile);
        }

        if (videoResampler != null) {
            videoResampler.stop();
        }
        videoResampler = new VideoResampler();
        videoResampler.addSamplerClip(new SamplerClip(inputVideoUri, inputAudioUri), callback);
        videoResampler.setOutput(Uri.parse("file://" + outPutFile));

        int tempWidth = MediaHelper.GetWidth(inputVideoUri);
        int tempHeigth = MediaHelper.GetHeight(inputVideoUri);
        int tempBitRate = MediaHelper.GetBitRate(inputVideoUri);
        int tempFramRate = MediaHelper.GetFrameRate(inputVideoUri);
        int tempDuration = MediaHelper.GetDuration(inputVideoUri);

        VLog.v(TAG,"orgin info{Width="+tempWidth+",Height="+tempHeigth+
                ",tempBitRate="+tempBitRate+",tempFramRate="+tempFramRate
                +",tempDuration="+tempDuration+"}");

        if (tempWidth <= 0) {
            tempWidth = 1920;
        }
        if (tempHeigth <= 0) {
            tempHeigth = 1080;
        }
        if (tempBitRate <= 0) {
            tempBitRate = 2*1024*1024*3;
        }
        if(tempFramRate <= 0) {
            tempFramRate = 25;
        }
        if (tempDuration <= 0)
            tempDuration = VideoResampler.DEFAULT_DUTION;

        tempBitRate = Math.min(tempBitRate, getMaxBitRate(tempWidth, tempHeigth, keepSameParam));
        if (!keepSameParam) {
        	// Only height is tested, so orientation matters. 3840x2160 becomes 2560x1440, while a
        	// portrait 2160x3840 becomes 2160x1440 because each side is clamped on its own.
        	if(tempHeigth >= 2160)
        	{
				tempWidth = Math.min(tempWidth, 2560);
				tempHeigth = Math.min(tempHeigth, 1440);
				tempFramRate = Math.min(tempFramRate, 25);
        	}else
        	{
				tempWidth = Math.min(tempWidth, 1920);
				tempHeigth = Math.min(tempHeigth, 1080);
				tempFramRate = Math.min(tempFramRate, 25);
        	}

        }
        VLog.v(TAG,"target info{Width="+tempWidth+",Height="+tempHeigth+
                ",tempBitRate="+tempBitRate+",tempFramRate="+tempFramRate
                +",audioType="+audioCtrlType
                +", outputIFrameInterval = " + outputIFrameInterval
                + "}");
        videoResampler.setOutputResolution(tempWidth, tempHeigth);
        videoResampler.setOutputBitRate(tempBitRate);
        videoResampler.setOutputFrameRate(tempFramRate);
        // A fixed interval of 1 is used here, not the outputIFrameInterval field.
        videoResampler.setOutputIFrameInterval(1);
        videoResampler.setAudioOprType(audioCtrlType);
        try {
            videoResampler.start();
        } catch (Throwable e) {
            VLog.e(TAG, e);
            if(videoResampler.isStoped()){
                VLog.i(TAG, "return ERR_JNI_STOP_CONVERT when excetion!");
                return -5;
            }
            return -2;
        } finally {
            // This runs before any return above takes effect. It always stops and releases the
            // resampler and clears the field, so stopAsync becomes a no-op once the job ends.
            if (videoResampler != null) {
                videoResampler.stop();
                try {
                    videoResampler.releaseOutputResources();
                } catch (Exception e) {
                    VLog.e(TAG, e);
                }
                videoResampler=null;
            }
        }
        // Reject missing output or output whose bit rate is implausibly low
        try {
            f = new File(outPutFile);
            if (!f.exists()) {
                return -2;
            }
            // Average bits per second, using long arithmetic to avoid overflow. For example,
            // 1,000,000 bytes over a duration of 10000 gives 8,000,000*1000/10000 = 800,000. Any
            // output below MINI_RATE is deleted and reported as -2. Exceptions during this check
            // are swallowed, and the method then returns 0.
            if (f.length() * 8l * 1000l / tempDuration < VideoResampler.MINI_RATE) {
                VLog.i(TAG, "return ERR_JNI_NO_OUTPUT when < MINI_RATE!");
                f.delete();
                return -2;
            }
        } catch (Exception e) {
        }

        return 0;
    }

    /**
     * openAudio chooses the path. True goes through the overlay resampler and false through the
     * plain resampler. Both use audio code 0, no extra audio file, and size and rate limits
     * applied.
     */
    public int zipVideo(String inputVideoFile, String outPutFile,
                        boolean openAudio, VideoResampler.VideoResamplerListener callback) {
        if (openAudio) {
            return zipVideoInnerAndOverlay(inputVideoFile, outPutFile, null, 0, false, callback);
        }else {
            return zipVideoInner(inputVideoFile, outPutFile, null, 0, false, callback);
        }
    }
    
    /**
     * Audio code 1 with size and rate limits applied. The flag chooses between the overlay and
     * plain resampler.
     */
    public int zipAndMuteVideo(String inputVideoFile, String outPutFile,
            boolean isAddOverlay, VideoResampler.VideoResamplerListener callback) {
if(isAddOverlay)
	return zipVideoInnerAndOverlay(inputVideoFile, outPutFile, null, 1, false, callback);
else
	return zipVideoInner(inputVideoFile, outPutFile, null, 1, false, callback);
}

    /**
     * Audio code 1 with keepSameParam true. The source size and frame rate are kept, and only the
     * larger bit-rate cap applies.
     */
    public int muteVideo(String inputVideoFile, String outPutFile, boolean isAddOverlay, VideoResampler.VideoResamplerListener callback) {
        if(isAddOverlay)
        	return zipVideoInnerAndOverlay(inputVideoFile, outPutFile, null, 1, true, callback);
        else
        	return zipVideoInner(inputVideoFile, outPutFile, null, 1, true, callback);
    }

    /**
     * Audio code 0 with keepSameParam true. The stream is re-encoded at source size and frame
     * rate.
     */
    public int keepVideo(String inputVideoFile, String outPutFile, boolean isAddOverlay, VideoResampler.VideoResamplerListener callback) {
            if(isAddOverlay)
            	return zipVideoInnerAndOverlay(inputVideoFile, outPutFile, null, 0, true, callback);
            else
            	return zipVideoInner(inputVideoFile, outPutFile, null, 0, true, callback);
    }

    /**
     * cycle is in seconds and is converted to milliseconds for MediaHelper. The bitmap comes
     * straight from MediaHelper, with no file written.
     */
    public Bitmap extractImgFromVideo(String videoPath, float cycle) {
        return MediaHelper.getThumbnailFromVideo(Uri.parse("file://"+videoPath), (long)(cycle*1000));
    }

    /**
     * Delegates to VideoLib with the range bounds fb and fe as given. Its return code comes back
     * unchanged.
     */
    public int splitVideo(int fb, int fe, String inputFile, String outputFile) {
        return VideoLib.getInstance().splitVideo(fb, fe, inputFile, outputFile);
    }

    public int delVideo(int fb, int fe, String inputFile, String outputFile) {
        return VideoLib.getInstance().delVideo(fb, fe, inputFile, outputFile);
    }

    public int mixAudio(String videoFile, String audioFile, String outFile, float leftChanelMixPercent) {
        return VideoLib.getInstance().mixAudio(videoFile, audioFile, outFile, leftChanelMixPercent);
    }

    /**
     * Audio code 2 with the given audio file and size and rate limits applied.
     */
    public int zipAndMixAudio(String inputVideoFile, String inputAudioFile, String outPutFile,
                              long musicTime, boolean isAddOverlay, VideoResampler.VideoResamplerListener callback) {
        if (isAddOverlay)
            return  zipVideoInnerAndOverlay(inputVideoFile, outPutFile, inputAudioFile, 2, false, callback);
        else
            return  zipVideoInner(inputVideoFile, outPutFile, inputAudioFile, 2, false, callback);
    }

    /**
     * Audio code 3 with keepSameParam true, so the source size and frame rate are kept.
     */
    public int replaceAudio(String videoFile, String audioFile, String outFile, float leftChanelMixPercent, boolean isAddOverlay, VideoResampler.VideoResamplerListener callback) {
        if (isAddOverlay)
            return zipVideoInnerAndOverlay(videoFile, outFile, audioFile, 3, true, callback);
        else
            return zipVideoInner(videoFile, outFile, audioFile, 3, true, callback);
    }

    /**
     * Audio code 3 like replaceAudio, but with keepSameParam false, so output is limited to
     * 1920x1080 or 2560x1440 at 25 fps or less.
     */
    public int zipAndReplaceAudio(String inputVideoFile, String inputAudioFile, String outPutFile,
                                  long musicTime, boolean isAddOverlay, VideoResampler.VideoResamplerListener callback) {
        VLog.d(TAG, "inputVideoFile:" + inputVideoFile);
        VLog.d(TAG, "inputAudioFile:" + inputAudioFile);
        VLog.d(TAG, "outPutFile:" + outPutFile);
        VLog.d(TAG, "isAddOverlay:" + isAddOverlay);

        if (isAddOverlay)
            return  zipVideoInnerAndOverlay(inputVideoFile, outPutFile, inputAudioFile, 3, false, callback);
        else
            return  zipVideoInner(inputVideoFile, outPutFile, inputAudioFile, 3, false, callback);
    }

    /**
     * Reaches only the non-overlay resampler. It does nothing once that job has finished and
     * cleared the field.
     */
    public void stopAsync() {
        if (videoResampler == null) return;
        videoResampler.stop();
    }


    /**
     * Picks a bit-rate ceiling from the long and short sides, so portrait and landscape get the
     * same cap. open selects the higher value in each tier.
     */
    private static int getMaxBitRate(int width, int height, boolean open) {

        // Tiers are checked from largest to smallest. For example, 1920x1080 returns 6,291,456
        // when open is false and 8,388,608 when open is true, while 1280x720 with open true gives
        // 6,291,456.
        if (Math.max(width,height) >= 3840 &&  Math.min(width,height) >= 2160)
            return open ? 15*1024*1024 : 10*1024*1024;
        else if (Math.max(width,height) >= 2560 &&  Math.min(width,height) >= 1600)
            return open ? 10*1024*1024 : 8 * 1024 * 1024;
        else if (Math.max(width,height) >= 2560 &&  Math.min(width,height) >= 1440)
            return open ? 10*1024*1024 : 8 * 1024 * 1024;
        else if (Math.max(width,height) >= 1920 &&  Math.min(width,height) >= 1080)
            return open ? 8*1024*1024 : 6 * 1024 * 1024;
        else if (Math.max(width,height) >= 1280 &&  Math.min(width,height) >= 720)
            return open ? 6*1024*1024 : 4 * 1024 * 1024;
        // Anything smaller than 1280x720 on either side gets 4,194,304, whatever the value of
        // open.
        return 4 * 1024 * 1024;
    }

    /**
     * Re-encodes video only, with no audio file and no audio code set. Size, frame rate and bit
     * rate are kept as probed, with no clamp or cap. Cleanup, the output check and the return
     * codes follow zipVideoInner.
     */
    public int transcodingVideoInner(String inputVideoFile, String outPutFile, VideoResampler.VideoResamplerListener callback) {
        File f = new File(outPutFile);
        if (f.exists()) {
            f.delete();
        }

        if (inputVideoFile == null || inputVideoFile.isEmpty()){
            return -1;
        }
        Uri inputVideoUri = Uri.parse("file://" + inputVideoFile);

        if (videoResampler != null) {
            videoResampler.stop();
        }
        videoResampler = new VideoResampler();
        videoResampler.addSamplerClip(new SamplerClip(inputVideoUri, null), callback);
        videoResampler.setOutput(Uri.parse("file://" + outPutFile));

        int tempWidth = MediaHelper.GetWidth(inputVideoUri);
        int tempHeigth = MediaHelper.GetHeight(inputVideoUri);
        int tempBitRate = MediaHelper.GetBitRate(inputVideoUri);
        int tempFramRate = MediaHelper.GetFrameRate(inputVideoUri);
        int tempDuration = MediaHelper.GetDuration(inputVideoUri);

        VLog.v(TAG,"orgin info{Width="+tempWidth+",Height="+tempHeigth+
                ",tempBitRate="+tempBitRate+",tempFramRate="+tempFramRate
                +",tempDuration="+tempDuration+"}");

        if (tempWidth <= 0) {
            tempWidth = 1920;
        }
        if (tempHeigth <= 0) {
            tempHeigth = 1080;
        }
        // A missing bit rate falls back to the higher cap for the source size. For example,
        // 1920x1080 gives 8,388,608.
        if (tempBitRate <= 0) {
            tempBitRate = getMaxBitRate(tempWidth, tempHeigth,true);
        }
        if(tempFramRate <= 0) {
            tempFramRate = 25;
        }
        if (tempDuration <= 0)
            tempDuration = VideoResampler.DEFAULT_DUTION;

        VLog.v(TAG,"target info{Width="+tempWidth+",Height="+tempHeigth+
                ",tempBitRate="+tempBitRate+",tempFramRate="+tempFramRate
                + ", outputIFrameInterval = " + outputIFrameInterval + "}");
        videoResampler.setOutputResolution(tempWidth, tempHeigth);
        videoResampler.setOutputBitRate(tempBitRate);
        videoResampler.setOutputFrameRate(tempFramRate);
        videoResampler.setOutputIFrameInterval(1);
        // Forces the H.264 encoder on the resampler for this path only.
        videoResampler.setForceEncoderH264(true);
        try {
            videoResampler.start();
        } catch (Throwable e) {
            VLog.e(TAG, e);
            if(videoResampler.isStoped()){
                VLog.i(TAG, "return ERR_JNI_STOP_CONVERT when excetion!");
                return -5;
            }
            return -2;
        } finally {
            if (videoResampler != null) {
                videoResampler.stop();
                try {
                    videoResampler.releaseOutputResources();
                } catch (Exception e) {
                    VLog.e(TAG, e);
                }
                videoResampler=null;
            }
        }
        // Reject missing output or output whose bit rate is implausibly low
        try {
            f = new File(outPutFile);
            if (!f.exists()) {
                return -2;
            }
            if (f.length() * 8l * 1000l / tempDuration < VideoResampler.MINI_RATE) {
                VLog.i(TAG, "return ERR_JNI_NO_OUTPUT when < MINI_RATE!");
                f.delete();
                return -2;
            }
        } catch (Exception e) {
        }

        return 0;
    }
}
