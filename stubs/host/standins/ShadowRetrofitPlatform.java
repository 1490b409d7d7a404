package standins;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Constructor;

/**
 * Host adaptation (not product code): Retrofit picks its Android platform by the VM's name
 * ("Dalvik"), which a Robolectric run on the JVM does not have, so its callbacks would come on
 * OkHttp's threads instead of the main thread as on a device. With this shadow (a test's
 * {@code @Config(shadows = ShadowRetrofitPlatform.class)}; retrofit2 is instrumented, see
 * robolectric.properties) Retrofit builds on its own Android platform, whose callbacks go through
 * the main looper.
 */
@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
public class ShadowRetrofitPlatform {
    private static Object android;

    @Implementation
    protected static synchronized Object get() throws Exception {
        if (android == null) {
            Constructor<?> c = Class.forName("retrofit2.Platform$Android").getDeclaredConstructor();
            c.setAccessible(true);
            android = c.newInstance();
        }
        return android;
    }
}
