package com.zalnofen.dreammarket.event;

/** Asks the upgrade tab to look up upgrades again. */
public class UpgradeRefreshEvent {
}
