// Stand-in for Conceal's native crypto library loader; this stand-in's Crypto uses javax.crypto, so nothing is loaded.
package com.facebook.crypto.util;

public class SystemNativeCryptoLibrary {
}
