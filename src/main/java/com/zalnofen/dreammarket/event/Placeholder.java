package com.zalnofen.dreammarket.event;

/** Asks the featured list to redraw. */
public class Placeholder {
}
