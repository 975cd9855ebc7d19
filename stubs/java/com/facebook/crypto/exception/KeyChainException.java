// Stand-in for Conceal's exception thrown when the key chain cannot give a key.
package com.facebook.crypto.exception;

public class KeyChainException extends Exception {
    public KeyChainException(Throwable cause) {
        super(cause);
    }
}
