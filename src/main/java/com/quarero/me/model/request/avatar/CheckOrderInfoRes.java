/*
 * Response wrapper whose data carries the payment state of one order.
 */
package com.quarero.me.model.request.avatar;

import com.quarero.me.http.HttpBaseRes;

public class CheckOrderInfoRes extends HttpBaseRes {
    
    public PayResult data;

    public class PayResult {
        public int paymentStatus;

        /**
         * True only when paymentStatus is exactly 1; 0, 2 or any other value gives false.
         */
        public boolean isPaySuccess() {
            return paymentStatus == 1;
        }
    }

}
