/*
 * Checks how network results become CommonException values. run wraps a request in
 * HttpRxObservable.getObservable, subscribes an HttpRxObserver that stores the response or the
 * exception in a field, and then pumps the Robolectric main looper until one of them is set. error
 * applies ExceptionFunc alone and reads the mapped error on the test thread. The retry test adds
 * RetryWhenNetworkException and counts how often the source is subscribed.
 */
package com.quarero.newRetail.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quarero.app.common.BaseApp;
import com.quarero.app.common.network.exception.ApiException;
import com.quarero.app.common.network.exception.CommonException;
import com.quarero.app.common.network.exception.RetryWhenNetworkException;
import com.quarero.app.common.network.func.ExceptionFunc;
import com.quarero.newRetail.model.VehicleBaseResponse;
import com.quarero.newRetail.network.observer.HttpRxObservable;
import com.quarero.newRetail.network.observer.HttpRxObserver;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class NetworkErrorMappingTest {

    /**
     * JUnit makes a new instance for each test, so both fields start null and run's loop waits for
     * whichever gets set.
     */
    private CommonException failure;
    private Object success;

    private <T extends VehicleBaseResponse> void run(Observable<T> request) throws InterruptedException {
        // Results are delivered through the main looper, which Robolectric runs only when the loop
        // below idles it.
        HttpRxObservable.getObservable(request, null).subscribe(new HttpRxObserver<T>(BaseApp.getInstance(), "test", false) {
            @Override
            protected void onSuccess(T response) {
                success = response;
            }

            @Override
            protected void onFail(CommonException e) {
                failure = e;
            }
        });
        // The loop gives up after 500 passes of 10 ms, about five seconds. If neither field is set
        // by then, the assertions fail on null.
        for (int i = 0; i < 500 && failure == null && success == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static HttpException http(int code) {
        // Response.error builds an error response with this status code, and HttpException carries
        // it.
        return new HttpException(Response.error(code, ResponseBody.create(MediaType.parse("application/json"), "{}")));
    }

    @Test
    public void backendFailureBecomesApiExceptionWithItsCodeAndText() throws Exception {
        // The response arrives through Observable.just as a normal value, yet it must end in
        // onFail. So returnSuccess false in the body marks the failure, and returnErrCode and
        // returnErrMsg become the exception's code and message.
        VehicleBaseResponse failed = new com.google.gson.Gson().fromJson(
                "{\"returnSuccess\":false,\"returnErrCode\":\"E42\",\"returnErrMsg\":\"vin unknown\",\"code\":1}", VehicleBaseResponse.class);
        run(Observable.just(failed));
        // String.valueOf(failure) is the assertion message, so a wrong exception type or null
        // shows in the report.
        assertTrue(String.valueOf(failure), failure instanceof ApiException);
        assertEquals("E42", failure.getCode());
        assertEquals("vin unknown", failure.getMessage());
        assertNull(success);
    }

    @Test
    public void http403KeepsItsCodeSoTheScreenCanOfferReLogin() throws Exception {
        // The 403 becomes code "403", and the HttpException is kept as the cause.
        run(Observable.<VehicleBaseResponse>error(http(403)));
        assertEquals("403", failure.getCode());
        assertTrue(failure.getCause() instanceof HttpException);
    }

    @Test
    public void localErrorsGetCodesAndCommonExceptionsPassUnchanged() throws Exception {
        // SocketTimeoutException is itself an IOException, so getting 1001 and not 1000 shows that
        // timeouts are told apart before the general I/O case.
        assertEquals("1001", error(new SocketTimeoutException()).getCode());
        assertEquals("1000", error(new IOException("reset")).getCode());
        assertEquals("500", error(http(500)).getCode());
        ApiException api = new ApiException("7", "x");
        // An error that is already a CommonException is passed on as the same object, not wrapped.
        assertSame(api, error(api));
    }

    private static CommonException error(Throwable t) throws Exception {
        // materialize turns the terminal error into a Notification, so blockingFirst returns it
        // instead of throwing. The cast relies on ExceptionFunc emitting a CommonException.
        return (CommonException) Observable.error(t).onErrorResumeNext(new ExceptionFunc<>())
                .materialize().blockingFirst().getError();
    }

    @Test
    public void retriesOnlyNetworkFailuresAndOnlyTheGivenCount() {
        AtomicInteger calls = new AtomicInteger();
        // defer runs the lambda again on each resubscription by retryWhen, so calls counts
        // attempts.
        Throwable end = Observable.defer(() -> {
            calls.incrementAndGet();
            return Observable.error(new IOException("down"));
        }).onErrorResumeNext(new ExceptionFunc<>()).retryWhen(new RetryWhenNetworkException(1))
                .materialize().blockingFirst().getError();
        // A retry count of 1 gives the first attempt plus one retry, 2 calls in all. The final
        // error is still the mapped code 1000.
        assertEquals(2, calls.get());
        assertEquals("1000", ((CommonException) end).getCode());

        calls.set(0);
        Observable.defer(() -> {
            calls.incrementAndGet();
            return Observable.error(http(403));
        }).onErrorResumeNext(new ExceptionFunc<>()).retryWhen(new RetryWhenNetworkException(2))
                .materialize().blockingFirst();
        // An HTTP 403 is not retried even with a count of 2: a single call is made.
        assertEquals(1, calls.get());
    }
}
