/*
 * Stand-in for the payment kit's checkout (com.alipay.android.msp.demo.HunterAliPay), as
 * CreateOrderActivity, OrderDetailActivity and PayoutTransactionCallback call it. Payment is a
 * service that is not rebuilt here: startPayout answers unpaid (onFail, status stays as it was).
 * The answer comes on the main thread after startPayout returns, as the payment screen's would.
 */
package com.alipay.android.msp.demo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.solrodor.hunter.entity.vo.OrderInfo;

public class HunterAliPay {

    public static final String UNPAID = "unpaid";

    private final Context context;
    private IPayoutListener listener;

    public HunterAliPay(Context context) {
        this.context = context;
    }

    public void setPayoutListener(IPayoutListener listener) {
        this.listener = listener;
    }

    public void startPayout(final OrderInfo orderInfo) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onFail(orderInfo, UNPAID);
            }
        });
    }
}
