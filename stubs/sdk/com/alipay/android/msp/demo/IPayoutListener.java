/*
 * Stand-in for the payment kit's result listener (com.alipay.android.msp.demo.IPayoutListener),
 * as the app's payout listeners implement it.
 */
package com.alipay.android.msp.demo;

import com.solrodor.hunter.entity.vo.OrderInfo;

public interface IPayoutListener {

    void onSuccess(OrderInfo orderInfo);

    void onFail(OrderInfo orderInfo, String message);
}
