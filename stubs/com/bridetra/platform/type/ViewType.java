/*
 * Stand-in for the Bridetra platform SDK (sign-in and billing), which no registry serves.
 * Only the members the Bridetra plugin and PayController call; no server is reached.
 */
package com.bridetra.platform.type;

public enum ViewType {
    VT_PayKuBiView, VT_PayAlipayView, VT_PayTenPayView, VT_PayBankCardView,
    VT_PayMo9View, VT_PayPhoneCardView, VT_PayToyCardView, VT_PayCreditcardView
}
