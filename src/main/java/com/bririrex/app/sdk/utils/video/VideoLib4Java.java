/*
 * Cuts a time range out of an MP4 file, or keeps only that range, using mp4parser, and reads track
 * handler types and the movie duration by walking box headers directly. fetchVideo keeps the range
 * and delVideo removes it and joins the two remaining parts. Both first move the cut times onto
 * key frames with correctTimeToSyncSample, then turn those times into sample indices for each
 * track, and finally rebuild the movie and write it to a new file. getTrackInfo, isContainAudio
 * and getDuration share a recursive scan that enters moov-level container boxes and skips all
 * other boxes, and boxBodySize guards every box length the scan reads.
 */
package com.bririrex.app.sdk.utils.video;

import android.text.TextUtils;

import com.coremedia.iso.IsoTypeReader;
import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.video.mc.MediaHelper;
import com.bririrex.app.sdk.utils.video.utils.VideoUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class VideoLib4Java {
    private final String logTag = VideoLib4Java.class.getSimpleName();
    
    /**
     * fetch某个时间段内的视频
     * @param videoFilePath 源视频
     * @param videoTinyPath fetch后的视频
     * @param cutFromMs 开始fetch的时间点(ms)
     * @param cutEndMs 结束fetch的时间点
     * @return 返回 0 表示成功，否则失败
     */
    public int fetchVideo(String videoFilePath, String videoTinyPath, double cutFromMs, double cutEndMs){
        Movie movie;
        Container mp4Container;
        FileOutputStream fos = null;
        FileChannel fc = null;
        // Bad arguments throw IllegalArgumentException instead of returning -1, so callers must
        // handle both outcomes.
        if(TextUtils.isEmpty(videoFilePath) || TextUtils.isEmpty(videoTinyPath)){
            throw new IllegalArgumentException("file path can't be null!!!!");
        }

        File videoFile = new File(videoFilePath);
        if(!videoFile.exists()) {
            throw new IllegalArgumentException("the source file is not exist!!!!");
        }

        // Equal start and end times are rejected too, because a range of zero length would produce
        // no samples.
        if(cutFromMs >= cutEndMs){
            throw new IllegalArgumentException("the startTimeMs is larger than endTimeMs!!!!");
        }
        File fileTiny = new File(videoTinyPath);
        // Any old output is removed first; the result of delete is not checked.
        if(fileTiny.exists()) {
            fileTiny.delete();
        }
        // Makes sure the parent directory of the output path exists before the file is written.
        FileUtils.createIfNoExists(FileUtils.getFileUrlNoName(videoTinyPath));
        try {
            movie = MovieCreator.build(videoFilePath);
            List<Track> movTracks = movie.getTracks();
            // The original tracks are kept in movTracks and the movie is emptied, so only the
            // cropped tracks added below end up in the output.
            movie.setTracks(new LinkedList<Track>());
            // Milliseconds become seconds to match the duration/timescale arithmetic, e.g. 2500 ms
            // gives 2.5.
            double cutFrom = cutFromMs/1000;
            double cutEnd = cutEndMs/1000;
            //按关键帧校正裁剪时间
            for(Track track : movTracks) {
                // Corrections are applied in track order, each one starting from the result of the
                // one before, and the loop stops at the first video track, so that track's key
                // frames set the final times.
                if(track.getSyncSamples()!=null && track.getSyncSamples().length > 0){
                    cutFrom = correctTimeToSyncSample(track, cutFrom, false);
                    cutEnd = correctTimeToSyncSample(track, cutEnd, true);
                    if(track.getHandler().equals("vide")) {
                        break;
                    }
                }
            }
            //处理原视频/音频
            for(Track track : movTracks) {
                long currentSample = 0;
                //当前视频时间轴
                double currentTime = 0;
                //上一个视频时间轴
                double lastTime = -1;
                long startSample = -1;
                long endSample = -1;
                // PCM audio tracks are never cropped, so they are only logged and left out of the
                // output.
                boolean pcmAudio = track.getHandler().equals("soun") && MediaHelper.isAudioPcm(videoFilePath);
                for(int i = 0; i< track.getSampleDurations().length; i++) {
                    long delta = track.getSampleDurations()[i];

                    // The check currentTime > lastTime skips samples that start at the same time
                    // as the one before, so zero-length samples are never chosen. With 1 s samples
                    // starting at 0, 1, 2 and 3, cutFrom 2.0 gives startSample 2 and cutEnd 3.5
                    // gives endSample 3.
                    if(currentTime > lastTime && currentTime <= cutFrom) {
                        startSample = currentSample;
                    }
                    if(currentTime > lastTime && currentTime <= cutEnd) {
                        endSample = currentSample;
                    }
                    lastTime = currentTime;

                    // A sample's duration is in timescale units, so dividing by the timescale
                    // gives seconds.
                    currentTime += (double)delta / (double)track.getTrackMetaData().getTimescale();
                    currentSample++;
                }
                // A track is dropped when neither index gets past 0, for example when a range
                // starting at 0 also ends inside the first sample.
                if((startSample > 0 || endSample > 0) && !pcmAudio) {
                    movie.addTrack(new CroppedTrack(track, startSample, endSample));
                }else
                    VLog.v(logTag, "fetchVideo: "+track.getHandler()+" "+startSample+" "+endSample);
            }
            mp4Container = new DefaultMp4Builder().build(movie);
            fos = new FileOutputStream(videoTinyPath);
            fc = fos.getChannel();
            mp4Container.writeContainer(fc);
            return 0;
        } catch (Exception e) {
            VLog.e(logTag, e.getMessage(), e);
        } finally {
            IoUtils.closeSilently(fc);
            IoUtils.closeSilently(fos);
        }
        return -1;
    }
    
    /**
     * Unlike fetchVideo, this method takes its times in seconds, does no argument checks and
     * returns -4 on any failure.
     */
    public int delVideo(float cutFrom, float cutEnd, String videoFilePath, String videoTinyPath){
        Movie movie;
        Container mp4Container;
        FileOutputStream fos = null;
        FileChannel fc = null;
        File videoTinyFile = new File(videoTinyPath);
        if(videoTinyFile.exists()) {
            videoTinyFile.delete();
        }
        try {
            movie = MovieCreator.build(videoFilePath);
            List<Track> tracks = movie.getTracks();
            movie.setTracks(new LinkedList<Track>());

            double startTime = cutFrom;
            double endTime = cutEnd;
            boolean timeCorrected = false;

            // Here we try to find a track that has sync samples. Since we can only start decoding
            // at such a sample we SHOULD make sure that the start of the new fragment is exactly
            // such a frame
            for (Track track : tracks) {
                if (track.getSyncSamples() != null && track.getSyncSamples().length > 0) {
                    // Only one track with sync samples is supported; a second one throws here, is
                    // caught below and returns -4.
                    if (timeCorrected) {
                        // This exception here could be a false positive in case we have multiple tracks
                        // with sync samples at exactly the same positions. E.g. a single movie containing
                        // multiple qualities of the same video (Microsoft Smooth Streaming file)
                        throw new RuntimeException("The startTime has already been corrected by another track with SyncSample. Not Supported.");
                    }
                    startTime = correctTimeToSyncSample(track, startTime, false);
                    endTime = correctTimeToSyncSample(track, endTime, true);
                    timeCorrected = true;
                }
            }

            for (Track track : tracks) {
                long currentSample = 0;
                double currentTime = 0;
                long startSample = -1;
                long endSample = -1;
                long sampleCount = track.getSampleDurations().length;
                for (int i = 0; i < sampleCount; i++) {
                    long delta = track.getSampleDurations()[i];

                    // startSample becomes the last sample that starts at or before startTime. The
                    // loop stops at the first sample that starts after endTime, so endSample is
                    // the last one that starts at or before it. With 1 s samples, times 2 and 4
                    // give startSample 2 and endSample 4.
                    if (currentTime <= startTime) {
                        // current sample is still before the new starttime
                        startSample = currentSample;
                    }
                    if (currentTime > endTime) {
                        // current sample is after the end of the cropped video
                        break;
                    }
                    endSample = currentSample;
                    currentTime += (double) delta / (double) track.getTrackMetaData().getTimescale();
                    currentSample++;
                }
                //AppendTrack 把裁剪区间前后两段拼接到同一轨道
                AppendTrack app = new AppendTrack(new CroppedTrack(track, 0, startSample), new CroppedTrack(track, endSample, sampleCount - 1));
                movie.addTrack(app);
            }

            mp4Container = new DefaultMp4Builder().build(movie);
            videoTinyFile.createNewFile();
            fos = new FileOutputStream(videoTinyFile);
            fc = fos.getChannel();
            mp4Container.writeContainer(fc);
            return 0;
        } catch (Exception e) {
            VLog.e(logTag, e.getMessage(), e);
        } finally {
            IoUtils.closeSilently(fc);
            IoUtils.closeSilently(fos);
        }
        return -4;
    }
    
    /**
     * Records the start time of each sync sample, then returns either the last sync time that is
     * not after cutHere (next false) or the first sync time after it (next true). With sync
     * samples at 0, 2 and 4 s and cutHere 3, false gives 2 and true gives 4; a cutHere of 4 or
     * more gives 4 in both modes.
     */
    public static double correctTimeToSyncSample(Track track, double cutHere, boolean next) {
        double[] timeOfSyncSamples = new double[track.getSyncSamples().length];
        long currentSample = 0;
        double currentTime = 0;
        for (int i = 0; i < track.getSampleDurations().length; i++) {
            long delta = track.getSampleDurations()[i];

            // The binary search needs the sync sample table to be sorted. The index it finds puts
            // each time at the same position as its sample number in that table.
            if (Arrays.binarySearch(track.getSyncSamples(), currentSample + 1) >= 0) {
                // samples always start with 1 but we start with zero therefore +1
                timeOfSyncSamples[Arrays.binarySearch(track.getSyncSamples(), currentSample + 1)] = currentTime;
            }
            currentTime += (double) delta / (double) track.getTrackMetaData().getTimescale();
            currentSample++;

        }
        // Starting from 0 means a cut before the first sync sample, with next false, falls back to
        // time 0.
        double previous = 0;
        for (double timeOfSyncSample : timeOfSyncSamples) {
            if (timeOfSyncSample > cutHere) {
                if (next) {
                    return timeOfSyncSample;
                } else {
                    return previous;
                }
            }
            previous = timeOfSyncSample;
        }
        // An empty sync table would fail here, which is why both callers check the length first.
        return timeOfSyncSamples[timeOfSyncSamples.length - 1];
    }

    /**
     * An unreadable or malformed file makes getTrackInfo return null, and this method then returns
     * false.
     */
    public boolean isContainAudio(String videoPath) {
        String[] types = getTrackInfo(videoPath);
        if (types != null && types.length > 0) {
            for (String type : types) {
                if (type.equals("soun")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @return hdlr --> soun/vide/hint
     */
    public String[] getTrackInfo(String videoPath) {
        FileInputStream stream = null;
        List<String> track = new ArrayList<>();
        try {
            stream = new FileInputStream(new File(videoPath));
            collectHandlerTypes(stream, track);
        } catch (IOException e) {
            // An invalid box size also ends up here, because boxBodySize throws IOException.
            return null;
        } finally {
            IoUtils.closeSilently(stream);
        }
        return track.toArray(new String[track.size()]);
    }
    
    /**
     * Each box header is a 32-bit size followed by a four-character type. For container boxes the
     * recursive call reads on from the current position without skipping, so it scans the children
     * and then every box after them until the stream ends.
     */
    private void collectHandlerTypes(InputStream stream, List<String> tracks) throws IOException {
        while (stream.available() > 0) {
            byte[] header = new byte[8];
            stream.read(header);
            long size = VideoUtil.readUint32(header, 0);
            String boxtype = new String(header, 4, 4, "utf-8");

            if (boxtype.equals("moov") || boxtype.equals("mdia") || boxtype.equals("trak")) {
                collectHandlerTypes(stream, tracks);
            } else if (boxtype.equals("hdlr")) {
                // An hdlr body holds a 4-byte version and flags field, then a 4-byte pre_defined
                // field, then the handler type, so the type is read at offset 8 and the body needs
                // at least 12 bytes.
                byte[] data = new byte[boxBodySize(size, stream, 12)];
                stream.read(data);
                String handlerType = new String(data, 8, 4);
                tracks.add(handlerType); // vide soun hint
            } else {
                stream.skip(boxBodySize(size, stream, 0));
            }
        }
    }

    /**
     * Sizes below the header plus the required body are rejected, and so are sizes longer than the
     * bytes left in the stream; this includes the special values 0 and 1. For example, size 20
     * with a minimum of 12 is accepted and gives 12.
     */
    private static int boxBodySize(long size, InputStream stream, int minBodySize) throws IOException {
        if (size < 8 + minBodySize || size - 8 > stream.available()) {
            throw new IOException("invalid box size: " + size);
        }
        return (int) (size - 8);
    }

    /**
     * The duration is read in whole seconds and multiplied by 1000, so the result has only
     * one-second precision; it is 0 when the file is unreadable or has no mvhd box.
     */
    public long getDuration(String filePath) {
        long duration = 0;
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(new File(filePath));
            duration = readMovieDuration(stream);
        } catch (IOException e) {
            // unreadable file: duration stays 0
        } finally {
            IoUtils.closeSilently(stream);
        }
        return duration * 1000;
    }

    /**
     * @return duration(s)
     */
    private long readMovieDuration(InputStream stream) throws IOException {
        while (stream.available() > 0) {
            byte[] header = new byte[8];
            stream.read(header);
            long size = VideoUtil.readUint32(header, 0);
            String boxtype = new String(header, 4, 4, "utf-8");
            if (boxtype.equals("moov")) {
                // The first moov box decides the result, including 0 when that box has no mvhd box
                // inside.
                return readMovieDuration(stream);
            } else if (boxtype.equals("mvhd")) {
                byte[] data = new byte[boxBodySize(size, stream, 20)];
                stream.read(data);
                ByteBuffer buffer = ByteBuffer.wrap(data);
                int version = IsoTypeReader.readUInt8(buffer);
                // A version 1 body needs 32 bytes: 4 for version and flags, 8 each for creation
                // and modification time, 4 for the timescale and 8 for the duration.
                if (version == 1 && data.length < 32) {
                    throw new IOException("invalid mvhd size: " + size);
                }
                long timescale = 0;
                long duration = 0;
                if (version == 1) {
                    buffer.position(20);
                    timescale = IsoTypeReader.readUInt32(buffer);
                    duration = buffer.getLong();
                } else {
                    // In version 0 the two timestamps take 4 bytes each, so the timescale is at 12
                    // and the duration is a 4-byte value right after it.
                    buffer.position(12);
                    timescale = IsoTypeReader.readUInt32(buffer);
                    duration = buffer.getInt();
                }
                if (timescale == 0) {
                    throw new IOException("invalid mvhd timescale");
                }
                // Integer division drops the fraction, e.g. a timescale of 1000 and a duration of
                // 12345 give 12 s.
                return duration / timescale;
            } else {
                stream.skip(boxBodySize(size, stream, 0));
            }
        }
        return 0;
    }
}
