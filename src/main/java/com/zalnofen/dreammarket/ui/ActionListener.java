package com.zalnofen.dreammarket.ui;

/**
 * A page told that it was selected (MainActivity calls it on every page change).
 */
public interface ActionListener {
    void onAction();
}
