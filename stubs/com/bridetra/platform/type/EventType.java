/*
 * Stand-in for the Bridetra platform SDK (sign-in and billing), which no registry serves.
 * Only the members the Bridetra plugin and PayController call; no server is reached.
 */
package com.bridetra.platform.type;

public enum EventType {
    ET_GoKubiPayUI, ET_GoAlipayUI, ET_GoTenpayUI, ET_GoDepositUI,
    ET_GoMO9PayUI, ET_GoChargePayUI, ET_GoGamePayUI, ET_GoCreditPayUI
}
