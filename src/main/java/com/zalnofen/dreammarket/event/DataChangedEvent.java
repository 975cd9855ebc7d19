package com.zalnofen.dreammarket.event;

/** Asks the ranking to redraw its list. */
public class DataChangedEvent {
}
