/*
 * Feeds hand-built BaseResponse envelopes through the RxUtils.handlerNetWorkResult transformer and
 * inspects the outcome with RxJava's TestObserver. An error code of 0 must unwrap to the result
 * alone. A non-zero code such as 1003 must turn into an ApiException.
 */
package com.prilalio.cartools.util;

import com.prilalio.cartools.model.BaseResponse;
import com.prilalio.libbase.model.exception.ApiException;

import io.reactivex.Observable;

import org.junit.Test;

/** The envelope unwrapping that every Retrofit request of the app goes through. */
public class RxUtilsTest {

    /**
     * Sets the three fields the transformer reads: the error code, the reason text and the result
     * payload.
     */
    private static BaseResponse<String> envelope(int error, String reason, String result) {
        BaseResponse<String> response = new BaseResponse<>();
        response.setError(error);
        response.setReason(reason);
        response.setResult(result);
        return response;
    }

    @Test
    public void successEnvelopeGivesItsResult() {
        // Only the unwrapped result is emitted, and completion follows it.
        Observable.just(envelope(0, "ok", "payload"))
                .compose(RxUtils.<String>handlerNetWorkResult())
                .test()
                .assertValue("payload")
                .assertComplete();
    }

    @Test
    public void errorEnvelopeBecomesApiExceptionWithCodeAndReason() {
        // The result is null here and no value may be emitted. The code and the reason text travel
        // in the exception instead.
        Observable.just(envelope(1003, "设备不在线", null))
                .compose(RxUtils.<String>handlerNetWorkResult())
                .test()
                .assertNoValues()
                .assertError(e -> e instanceof ApiException
                        && ((ApiException) e).getCode() == 1003
                        && "设备不在线".equals(e.getMessage()));
    }
}
