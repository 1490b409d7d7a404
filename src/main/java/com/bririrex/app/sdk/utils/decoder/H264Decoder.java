/*
 * Decodes H.264 in software through VideoLib and turns each decoded picture into an RGB565 Bitmap
 * held in a pool of ten CacheBitmap slots. init must run first because it creates the native
 * decoder and the slots. decodeFrame feeds NAL data to native code, then toImg copies any ready
 * frame into a free slot and stamps it with a display time. getShowCacheBitmap hands out the busy
 * slot with the smallest time. The drop flags, the first-frame flag and the valid-slot count link
 * these steps, and destory releases the native decoder and recycles the bitmaps.
 */
package com.bririrex.app.sdk.utils.decoder;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.Surface;

import com.bririrex.app.sdk.player.VPlayerConfig;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.video.VideoLib;

import java.nio.ByteBuffer;

/**
 * 功 能：软解码h264解码器。
 */
public class H264Decoder extends AbsH264Decoder {
    private static final String TAG              = "SoftH264Decoder";
    
    //for jni
    public static final int COLOR_FORMAT_YUV420  = 0;
    public static final int COLOR_FORMAT_RGB565LE= 1;
    public static final int COLOR_FORMAT_BGR32   = 2;
    long startDecodeTime;
    private VideoLib videoLib;
    /**
     * Both direct buffers are handed to native code; each is replaced by a larger one when a
     * bigger NAL or frame arrives and is never shrunk.
     */
    private ByteBuffer nalBuffer = ByteBuffer.allocateDirect(102040);
    private ByteBuffer frameBuffer = ByteBuffer.allocateDirect(40960);
    public static final int CACHE_SIZE = 10;
    private CacheBitmap cacheBitmap = null;
    /**
     * A slot with isFree false holds a decoded picture waiting to be shown; toImg fills free slots
     * and getShowCacheBitmap reads busy ones.
     */
    public  CacheBitmap[] cacheBitmapArray = new CacheBitmap[CACHE_SIZE];
    private boolean getFistIframe = false;
    private long baseDTS = 0;
    private long dropNum = 0;
    public static final int FRAME_DATE = 33333;  // 帧间隔时间(微秒)。 1*1000*1000/30=33333us
    public static final int DTS_DELAY = 50000;   // 显示延时(微秒)
    
    @Override
    public void init() {
        // A second call is ignored, so the native decoder and the slots are created once until
        // destory clears isInited.
        if (isInited) {
            return;
        }
        videoLib = new VideoLib();
        // The RGB565 output chosen here matches the Bitmap.Config.RGB_565 used in toImg, where the
        // pixels are copied byte for byte.
        videoLib.nativeDecoderInit(COLOR_FORMAT_RGB565LE, encodeType);
        for (int i = 0; i < CACHE_SIZE; i++) {
            CacheBitmap cmap = new CacheBitmap();
            cacheBitmapArray[i] = cmap;
        }
        cacheBitmap = new CacheBitmap();
        initData();
        isInited = true;
    }

    /**
     * Returns the lowest-index free slot; when all ten are busy it raises both drop flags and
     * returns null, so toImg stores nothing for that frame.
     */
    public CacheBitmap getFreeCacheBitmap() {
        for (int j = 0; j < CACHE_SIZE; j++) {
            if (cacheBitmapArray[j] != null && cacheBitmapArray[j].isFree) {
                return cacheBitmapArray[j];
            }
        }
        isNeedDrop = true;
        isNeedDropImage = true;
        if (VPlayerConfig.IS_SHOW_DECODER_LOG)
            Log.v(TAG, "getFree over cache.");
        return null;
    }

    /*
     * 获取要显示的位图。
     */
    @Override
    public CacheBitmap getShowCacheBitmap() {
        if (VPlayerConfig.IS_SHOW_DECODER_LOG){
            Log.v(TAG, "getShowCacheBitmap---" + System.currentTimeMillis());
        }
        CacheBitmap show = null;
        CacheBitmap tempshow = null;
        // Finds the busy slot with the smallest dts, and tempshow is the candidate it last
        // replaced. For busy dts values 300, 100, 200 in slot order, show ends as 100 and tempshow
        // as 300; if the first busy slot is already the smallest, tempshow stays null.
        for (int j = 0; j < CACHE_SIZE; j++) {
            if (cacheBitmapArray[j] != null && !cacheBitmapArray[j].isFree) {
                if (null == show)
                {
                    show = cacheBitmapArray[j];
                }
                else if(cacheBitmapArray[j].dts < show.dts)
                {
                    tempshow = show;
                    show = cacheBitmapArray[j];                     
                }
            }
        }
        
        // A pending drop frees tempshow, but only when two candidates were seen; otherwise the
        // flag stays set for the next call.
        if(isNeedDropImage)
        {
            if(show != null && tempshow != null)
            {
                isNeedDropImage = false;
                tempshow.isFree = true;
                validCacheBitmapNum--;
                if (VPlayerConfig.IS_SHOW_DECODER_LOG)
                {
                    Log.v(TAG, "drop one image.");
                }
            }
        }
        
        if (null == show) {
            isNeedDrop = true;
            if (VPlayerConfig.IS_SHOW_DECODER_LOG){
                dropFrameStatic ++ ;
                Log.v(TAG, "null show，dropFrameStatic:"+dropFrameStatic);
            }
        }else{
            if (VPlayerConfig.IS_SHOW_DECODER_LOG){
                Log.v(TAG, "one show.");
            }
        }
        return show;
    }

    /**
     * Returns null when native code has no frame, the copy fails, the size is not positive, no
     * slot is free, or no first frame has been reported and frameType is not 0.
     */
    private CacheBitmap toImg(int frameType) {
        boolean frameReady = videoLib.isFrameReady();
        if(!frameReady){
            if (VPlayerConfig.IS_SHOW_DECODER_LOG)
                Log.v(TAG, "img is not ready.");
            return null;
        }
        int bytesNeeded = videoLib.getOutputByteSize();
        if(bytesNeeded > frameBuffer.capacity())
        {
            frameBuffer = ByteBuffer.allocateDirect(bytesNeeded);
        }
        frameBuffer.rewind();
        long bytesWritten = videoLib.decodeFrameToDirectBuffer(frameBuffer);
        if (-1 == bytesWritten)
        {
            if (VPlayerConfig.IS_SHOW_DECODER_LOG){
                VLog.v(TAG, "decodeFrameToDirectBuffer error.");
            }
            return null;
        }
        
        if(0 >= videoLib.getFrameWidth() || 0 >= videoLib.getFrameHeight())
        {
            return null;
        }
        
        // The first picture anchors display time to the wall clock in microseconds; each later
        // picture is placed FRAME_DATE after the one before.
        if(0 == baseDTS) {
            baseDTS = System.currentTimeMillis() * 1000;
        }
        
        CacheBitmap cmap = null;
        if (null != (cmap = getFreeCacheBitmap())) {
            if(null == cmap.bitmap || cmap.bitmap.getWidth() != videoLib.getFrameWidth()
                    || cmap.bitmap.getHeight() != videoLib.getFrameHeight()){
                cmap.bitmap = Bitmap.createBitmap(videoLib.getFrameWidth(), videoLib.getFrameHeight(), Bitmap.Config.RGB_565);
            }
            if(null == cmap.bitmap){
                if (VPlayerConfig.IS_SHOW_DECODER_LOG) Log.v(TAG, "get picture faild.");
                return null;
            }
            // The slot is still free here, so returning leaves it unused and baseDTS unchanged.
            if (!isFirstFrameDecoded) {
                if(0 != frameType)
                {
                    VLog.i(TAG, "toImage frameType = " + frameType + ", return null.");
                    return null;
                }
                VLog.i(TAG, "first toImage frameType = " + frameType);
            }
            cmap.bitmap.copyPixelsFromBuffer(frameBuffer);
            if (VPlayerConfig.IS_SHOW_DECODER_LOG) Log.v(TAG, "decode one picture.");
            cmap.isFree = false;
            validCacheBitmapNum ++;
            // Example: with baseDTS 5,000,000,000 µs the first picture gets dts 5,000,050,000 and
            // the next gets 5,000,083,333.
            cmap.dts = baseDTS + DTS_DELAY;
            if (VPlayerConfig.IS_SHOW_DECODER_LOG) Log.v(TAG, "cmap.dts=" + cmap.dts);
        }
        // This also runs when no slot was free, so a frame that was not stored still uses up its
        // time step and later pictures keep their spacing.
        baseDTS += FRAME_DATE;
        return cmap;
    }

    @Override
    public void decodeFrame(int frameType, byte[] nal_unit, int offset, int end) {
        if (VPlayerConfig.IS_SHOW_DECODER_LOG) startDecodeTime = System.currentTimeMillis();
        if (encodeType == 0) {
           if (frameType == 0) {
               handleIFrame(nal_unit, offset, end, frameType);
           }else{
               decNalUnits(nal_unit, offset, end);
               //收到图片
               notifyRecFramImg(toImg(frameType), frameType);
           }                                              
        } else {
            decNalUnits(nal_unit, offset, end);
           //收到图片
           notifyRecFramImg(toImg(frameType), frameType);
        }
        if (VPlayerConfig.IS_SHOW_DECODER_LOG) {
            Log.v(TAG, "decodeFrame time = " + (System.currentTimeMillis() - startDecodeTime));
        }
    }
    
    /**
     * 按起始码拆分I帧，逐个解码其中的NAL单元。
     */
    private void handleIFrame(byte[] nal_unit, int offset, int end, int frameType){
        // Scans for 00 00 00 01 start codes. The code at offset is skipped, and each later one
        // sends the bytes since lastOffset to the decoder. Once four have been counted, the rest
        // of the buffer goes in one call. Example with codes at 0, 20, 30 and 40: [0,20), [20,30),
        // [30,40), then [40,end).
        int lastOffset = offset;
        int headersCount = 0;
        int m;
        for(m=offset;m<end;){
            if(headersCount < 4){
                // Reads m+1..m+3 only when they lie before end.
                if(m + 3 < end && nal_unit[m] == 0x00 && nal_unit[m+1] == 0x00 
                   && nal_unit[m+2] == 0x00 && (nal_unit[m+3] == 0x01)){
                    headersCount++;
                    if(m == offset){
                        m += 4;
                        if(m < nal_unit.length)
                        {
                            int typeH264 = nal_unit[m]&0x1f;
                            if (VPlayerConfig.IS_SHOW_DECODER_LOG)
                            Log.v(TAG, "in I Frame typeH264:"+typeH264);
                        }
                        continue;
                    }
                    //开始解码
                    decNalUnits(nal_unit, lastOffset,m);
                    //收到图片
                    notifyRecFramImg(toImg(frameType), frameType);
                    lastOffset = m;
                    m += 4;
                    if(m < nal_unit.length){
                        int typeH264 = nal_unit[m]&0x1f;
                        if (VPlayerConfig.IS_SHOW_DECODER_LOG)
                        Log.v(TAG, "in I Frame typeH264:"+typeH264);
                    }
                    continue;
                }
                m++;
            }else{
                decNalUnits(nal_unit, lastOffset,end);
                //收到图片
                notifyRecFramImg(toImg(frameType), frameType);
                break;
            }
        }
        // Sends the tail after the last start code when the scan reached the end, so a buffer with
        // no start code is fed whole; an empty range sends nothing.
        if(m >= end && lastOffset < end){
            decNalUnits(nal_unit, lastOffset,end);
            //收到图片
            notifyRecFramImg(toImg(frameType), frameType);
        }
    }
    
    private void notifyRecFramImg(CacheBitmap map){
        // Fires once per init: formatChanged with the bitmap size, then onDecodeFristFrame.
        // Setting isNeedDropImage makes the next getShowCacheBitmap free one extra slot if it can.
        // Without a listener isFirstFrameDecoded stays false, so toImg keeps accepting only
        // frameType 0.
        if (null != map && mDecodeListener != null && !isFirstFrameDecoded) {
            isFirstFrameDecoded = true;
            isNeedDropImage = true;
            VMediaVideoFormater formater = new VMediaVideoFormater();
            formater.width = map.bitmap.getWidth();
            formater.height = map.bitmap.getHeight();
            mDecodeListener.formatChanged(formater);
            mDecodeListener.onDecodeFristFrame(map);
        }
    }

    private void notifyRecFramImg(CacheBitmap map, int frameType){
        if (null != map && !isFirstFrameDecoded) {
            VLog.i(TAG, "notifyRecFramImg first frame = " + frameType);
        }
        notifyRecFramImg(map);
    }
    
    private void decNalUnits(byte[] nal_unit, int offset, int end){
        // Copies [offset,end) into the direct buffer from its start, and native code is told
        // exactly how many bytes belong to this call.
        int nalSize = end - offset;
        if (nalSize > nalBuffer.capacity()) {
            nalBuffer = ByteBuffer.allocateDirect(nalSize);
        }
        nalBuffer.rewind();
        nalBuffer.put(nal_unit, offset, nalSize);
        videoLib.nalUnitsFromDirectBuffer(nalBuffer, nalSize, 0);
    }

    @Override
    protected void finalize() throws Throwable {
        destory();
        super.finalize();
    }

    /**
     * Resets timing and frees every slot without recycling bitmaps, so existing bitmaps are reused;
     * toImg replaces one whose size differs from the frame's.
     */
    @Override
    public void initData() {
        baseDTS = 0;
        frame_length = 0;
        dropFrameStatic = 0;
        iframeMaxSize = 32 * 1024;
        isFirstFrameDecoded = false;
        for (CacheBitmap itm : cacheBitmapArray) {
            if (itm != null) {
                itm.isFree = true;
            }
        }
        validCacheBitmapNum = 0;
        if (null != cacheBitmap)
            cacheBitmap.isFree = true;
    }

    /**
     * 初始化位图缓冲区，设置所有位图缓存区为空闲状态。
     */
    @Override
    public void resetBitmapBuff() {
        for (CacheBitmap itm : cacheBitmapArray) {
            if (itm != null) {
                itm.isFree = true;
            }
        }
    }

    @Override
    public synchronized void destory() {
        // super.destory runs even when not inited; everything after it needs the native decoder
        // and the slots that init created.
        super.destory();
        if (!isInited)
            return;
        VLog.v(TAG, "need img drop statis:" + dropFrameStatic);
        // initData frees every slot before the bitmaps are recycled and set to null, so toImg
        // creates new bitmaps after a later init.
        initData();
        videoLib.nativeDecoderDestroy();
        if (null != cacheBitmap && null != cacheBitmap.bitmap) {
            cacheBitmap.bitmap.recycle();
            cacheBitmap = null;
        }
        for (CacheBitmap itm : cacheBitmapArray) {
            if (itm != null && null != itm.bitmap) {
                itm.bitmap.recycle();
                itm.bitmap = null;
            }
        }
        isInited = false;
    }
    
    @Override
    public void decodeEnd(int reason) {
        // Because destory clears isInited, the listener receives decodeEnd only once and is then
        // dropped.
        if (isInited) {
            destory();
            if (mDecodeListener != null) {
                mDecodeListener.decodeEnd(reason);
                mDecodeListener = null;
            }
            VLog.v(TAG, "soft decoder dstory.");
        }
    }
    
    @Override
    public boolean isHwDecode() {
        return false;
    }

    @Override
    public void setSurface(Surface surface) {
    }
}
