// Stand-in for Conceal's key chain: an AES key made with SecureRandom on first use and kept, base64, in the
// SharedPreferences file "crypto".
package com.facebook.crypto.keychain;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.facebook.crypto.exception.KeyChainException;

import java.security.SecureRandom;

/**
 * Keeps one 16-byte key: reused once stored, else made and committed. It gives only getCipherKey,
 * unlike Conceal's key chain, which also gives MAC keys and IVs and destroys keys.
 */
public class SharedPrefsBackedKeyChain {
    private static final String CIPHER_KEY = "cipher_key";
    private final SharedPreferences prefs;

    public SharedPrefsBackedKeyChain(Context context) {
        prefs = context.getSharedPreferences("crypto", Context.MODE_PRIVATE);
    }

    public synchronized byte[] getCipherKey() throws KeyChainException {
        String stored = prefs.getString(CIPHER_KEY, null);
        try {
            if (stored != null) {
                return Base64.decode(stored, Base64.NO_WRAP);
            }
        } catch (IllegalArgumentException e) {
            throw new KeyChainException(e);
        }
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        if (!prefs.edit().putString(CIPHER_KEY, Base64.encodeToString(key, Base64.NO_WRAP)).commit()) {
            throw new KeyChainException(new IllegalStateException("key not saved"));
        }
        return key;
    }
}
