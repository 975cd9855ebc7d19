package com.zalnofen.dreammarket.event;

/** Asks a special's screen to redraw its list. */
public class RefreshEvent {
}
