package com.zalnofen.dreammarket.event;

/** Posted when a package has been installed. */
public class PackageAddedEvent {
}
