/*
 * Builds an FUTtsEngine aimed at the host that StandIns.me serves. It first checks that the engine
 * loads no expressions and refuses to speak until ExpressionEngine accepts the auth data. After a
 * second prepare, each utterance must yield RIFF audio plus 40 ms frames of 20 mouth-shape
 * weights. The speak helper turns the engine's callback into a CompletableFuture: onComplete
 * becomes an array of identity, audio and frames, and onError becomes an ExecutionException.
 */
package com.faceunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.faceunity.futtsexp.TtsCallback;
import com.faceunity.util.ExpressionConfig;
import com.faceunity.util.ThreadPool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import standins.StandIns;

/** Text to speech audio with mouth shapes, through the speech server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FUTtsEngineTest {

    @Before
    public void start() {
        // Runs before every test, so the host StandIns provides is up before the engine is
        // prepared.
        StandIns.start();
    }

    /**
     * Blocks for up to 20 s on one utterance and returns {identity, audio, expressions}, with the
     * identity set to the word itself. If neither callback fires in time, a TimeoutException ends
     * the test.
     */
    private static Object[] speak(FUTtsEngine engine, String word, String encode) throws Exception {
        CompletableFuture<Object[]> done = new CompletableFuture<>();
        TtsOptions options = new TtsOptions();
        options.setIdentity(word);
        options.setWord(word);
        options.setEncode(encode);
        engine.speak(options, new TtsCallback() {
            @Override
            public void onStart(String identity) {
            }

            @Override
            public void onComplete(String identity, byte[] audio, List<List<Float>> expressions) {
                done.complete(new Object[]{identity, audio, expressions});
            }

            @Override
            public void onError(String identity, String error) {
                // Wrapping the error text in an AssertionError lets the caller read it back as the
                // cause of the ExecutionException that done.get throws.
                done.completeExceptionally(new AssertionError(error));
            }
        });
        return done.get(20, TimeUnit.SECONDS);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void textBecomesAudioAndMouthShapes() throws Exception {
        FUTtsEngine engine = new FUTtsEngine.Builder(RuntimeEnvironment.getApplication())
                .setAuth("host-auth".getBytes(StandardCharsets.UTF_8))
                .setVtaTtsLanguage(FUTtsLanguage.CHINESE)
                .build();
        // The same options are used for both prepare calls; the second call comes after acceptAuth
        // because the first one leaves the engine without expressions.
        PrepareOptions prepare = new PrepareOptions();
        prepare.setHost(StandIns.me.url());
        prepare.setBranch("/tts/synthesize");
        engine.prepare(prepare);
        // by default the engine refuses the auth data, as without a licence: no mouth shapes, no speech
        ThreadPool.InstanceHolder.getInstance().executor.submit(() -> { }).get(20, TimeUnit.SECONDS);
        // With the auth refused, the engine reports no expressions at all.
        assertEquals(0, engine.getExpressionSize());
        // speak fails, and the engine's error text arrives as the cause's message.
        ExecutionException refused = assertThrows(ExecutionException.class, () -> speak(engine, "你好", "Buffer"));
        assertEquals("fail to query expression", refused.getCause().getMessage());
        // once the test accepts it, the engine starts when prepared again
        ExpressionEngine.acceptAuth(true);
        engine.prepare(prepare);
        // the engine's pool thread sizes the weights right after the engine reports its size
        for (int i = 0; i < 100 && (engine.getExpressionSize() == 0 || ExpressionConfig.expressionWeights == null); i++) Thread.sleep(50);
        // Twenty expressions, with one weight slot for each.
        assertEquals(20, engine.getExpressionSize());
        assertEquals(20, ExpressionConfig.expressionWeights.length);

        // Both encodings are held to the same checks, so the audio and the frames must come out
        // alike whichever encoding is asked for.
        for (String encode : new String[]{"Buffer", "base64"}) {
            Object[] r = speak(engine, "你好世界", encode);
            byte[] audio = (byte[]) r[1];
            // The audio must begin with the four ASCII bytes of a RIFF header.
            assertEquals("RIFF", new String(audio, 0, 4, StandardCharsets.US_ASCII));
            List<List<Float>> frames = (List<List<Float>>) r[2];
            // four characters of a tenth of a second each: 400 ms, 10 frames of 40 ms
            assertEquals(10, frames.size());
            // the mouth (jawOpen, the first weight) opens inside each character and closes between
            // them (frame 2 is centred on the end of the first); the other shapes stay still
            assertTrue(frames.get(1).get(0) > 0.5f);
            // Frame 2 must be fully closed, to within 0.001.
            assertEquals(0f, frames.get(2).get(0), 0.001f);
            assertTrue(frames.get(3).get(0) > 0.5f);
            for (List<Float> frame : frames) {
                assertEquals(20, frame.size());
                // Every frame must carry all 20 weights, and a delta of 0 demands that every
                // weight after jawOpen be exactly 0.
                for (int k = 1; k < frame.size(); k++) assertEquals(0f, frame.get(k), 0f);
            }
        }
    }
}
