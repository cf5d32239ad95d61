package com.rendalio.powerview.util;

import com.rendalio.powerview.data.api.models.RfNetwork;

import java.security.InvalidParameterException;

import rx.Subscriber;

public class ApiUtil {

    private ApiUtil() {
    }

    /**
     * Converts the hub's RF status into either the network result or an error, so the UI
     * can flow through its error handling when the hub is busy or reports an unexpected state.
     */
    public static final class HubStatusOperator extends RxUtil.OnNextOperator<RfNetwork> {

        private static final int HD_HUB_STATUS_READY = 0;
        private static final int HD_HUB_STATUS_BUSY = 1;

        @Override
        public void onNext(Subscriber<? super RfNetwork> subscriber, RfNetwork networkResult) {

            switch (networkResult.getRfStatus()) {
                case HD_HUB_STATUS_READY: // 0
                    subscriber.onNext(networkResult);
                    subscriber.onCompleted();
                    break;
                case HD_HUB_STATUS_BUSY: // 1
                    subscriber.onError(new Exception("Bridge is busy"));
                    break;
                default:
                    // not valid
                    subscriber.onError(new InvalidParameterException("Unexpected result from bridge."));
                    break;
            }

        }

    }

}
