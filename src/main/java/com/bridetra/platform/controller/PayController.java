/*
 * Drives the payment views through the shared PlatformManager view manager, and relays order-check
 * outcomes to the callback saved by startAction. startAction stores the action code and callback
 * and shows the default view. showPayView chooses a payment view from the event type.
 * onOrderCheckResult builds a response with ResponseBuilder and hands it to the saved callback.
 */
package com.bridetra.platform.controller;

import com.bridetra.platform.IDKSDKCallBack;
import com.bridetra.platform.PlatformManager;
import com.bridetra.platform.response.ResponseBuilder;
import com.bridetra.platform.type.EventType;
import com.bridetra.platform.type.ViewType;
import com.bridetra.platform.util.Logger;

public class PayController implements com.bridetra.platform.listener.OrderCheckListener {
    private int actionCode = 0;
    /**
     * Replaced on each startAction call; while it is null, onOrderCheckResult sends nothing.
     */
    private IDKSDKCallBack callback = null;

    public void startAction(int actionCode, IDKSDKCallBack callback) {
        this.callback = callback;
        this.actionCode = actionCode;
        PlatformManager.getInstance().getViewManager().showDefaultView();
    }

    public void showPayView(ViewType viewType, EventType eventType, Object data, int extra) {

        Logger.getLogger("PayController").d("viewType = " + viewType);
        // Only eventType decides which view is shown, and viewType is only logged. An event type
        // with no case here shows nothing.
        switch (eventType) {
            case ET_GoKubiPayUI:
                PlatformManager.getInstance().getViewManager().showView(ViewType.VT_PayKuBiView, data);
                break;
            case ET_GoAlipayUI:
                PlatformManager.getInstance().getViewManager().showView(ViewType.VT_PayAlipayView, data);
                break;
            case ET_GoTenpayUI:
                PlatformManager.getInstance().getViewManager().showView(ViewType.VT_PayTenPayView, data);
                break;
            case ET_GoDepositUI:
                PlatformManager.getInstance().getViewManager().showView(ViewType.VT_PayBankCardView, data);
                break;
            case ET_GoMO9PayUI:
                PlatformManager.getInstance().getViewManager().showView(ViewType.VT_PayMo9View, data);
                break;
            case ET_GoChargePayUI:
                PlatformManager.getInstance().getViewManager().showView(ViewType.VT_PayPhoneCardView, data);
                break;
            case ET_GoGamePayUI:
                PlatformManager.getInstance().getViewManager().showView(ViewType.VT_PayToyCardView, data);
                break;
            case ET_GoCreditPayUI:
                PlatformManager.getInstance().getViewManager().showView(ViewType.VT_PayCreditcardView, data);
                break;
        }
    }

    @Override
    public void onOrderCheckResult(boolean needQuery, String data) {
        String response;
        if (this.callback != null) {
            if (needQuery) {
                response = ResponseBuilder.getInstance().build(0, "需要查询订单状态", data);
                this.callback.onResponse(response);
            } else {
                response = ResponseBuilder.getInstance().build(-1, "无需查询订单状态", "");
                this.callback.onResponse(response);
            }
        }
    }
}
