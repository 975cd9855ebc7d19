/*
 * Declares an empty public class with no fields or methods.
 */
package com.zalnofen.dreammarket.download;

public class DownloadPlaceholder {
}
