/*
 * Response returning the OrderInfo created by the order save request.
 */
package com.quarero.me.model.response.avatar;

import com.quarero.me.http.HttpBaseRes;
import com.quarero.me.model.bean.avatar.OrderInfo;

public class SaveOrderInfoRes extends HttpBaseRes {
    public OrderInfo result;
}
