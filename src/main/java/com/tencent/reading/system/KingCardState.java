package com.tencent.reading.system;

/**
 * Whether the SIM is a king card (the carrier's unmetered plan for Tencent apps). No card check
 * runs in this build, so both stay false.
 */
public class KingCardState {
    public static volatile boolean isKingCard;
    /**
     * Same value as isKingCard.
     */
    public static volatile boolean kingCard;
}
