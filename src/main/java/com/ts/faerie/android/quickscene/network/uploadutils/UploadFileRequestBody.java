/*
 * Streams a file as the binary body of an OkHttp request. After each chunk it posts the running
 * percentage and the file's total size to the call's LiveData, so an observer can show upload
 * progress while OkHttp writes the body.
 */
package com.ts.faerie.android.quickscene.network.uploadutils;

import androidx.lifecycle.MutableLiveData;

import com.ts.faerie.android.quickscene.base.basebean.Resource;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * File part of an upload that posts its progress (percent of the file written, and the file size)
 * to the LiveData of the call.
 */
public class UploadFileRequestBody<T> extends RequestBody {
    private static final int SEGMENT = 8192;
    private static final int PERCENT = 100;
    private final File mFile;
    private final MutableLiveData<Resource<T>> mLiveData;

    public UploadFileRequestBody(File file, MutableLiveData<Resource<T>> liveData) {
        mFile = file;
        mLiveData = liveData;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("application/octet-stream");
    }

    @Override
    public long contentLength() {
        return mFile.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = contentLength();
        long written = 0;
        try (Source source = Okio.source(mFile)) {
            long read;
            // Reads at most 8192 bytes per pass straight into the sink's buffer. The flush pushes
            // them on before progress is posted, so the percentage follows bytes already handed
            // downstream.
            while ((read = source.read(sink.buffer(), SEGMENT)) != -1) {
                written += read;
                sink.flush();
                // postValue may be called from a thread other than the main one. Math.max keeps
                // the divisor at least 1. Example: 16384 of 40000 bytes gives 1638400 / 40000 =
                // 40.
                mLiveData.postValue(Resource.progress((int) (written * PERCENT / Math.max(total, 1)), total));
            }
        }
    }
}
