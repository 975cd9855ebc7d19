package com.squareup.okhttp.internal.tls;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import javax.security.auth.x500.X500Principal;

/**
 * Reads attribute values from a distinguished name in its RFC 2253 form, where the most specific
 * relative name comes first.
 */
final class DistinguishedNameParser {
    private final String dn;

    DistinguishedNameParser(X500Principal principal) {
        dn = principal.getName(X500Principal.RFC2253);
    }

    /**
     * Returns the first value of the attribute type (e.g. "cn", any case), unescaped, or null when
     * the name has none. A hex-encoded value ("#...") is returned as written.
     */
    String findMostSpecific(String attributeType) {
        int i = 0;
        int n = dn.length();
        while (i < n) {
            int eq = dn.indexOf('=', i);
            if (eq < 0) {
                return null;
            }
            String type = dn.substring(i, eq).trim();
            ByteArrayOutputStream value = new ByteArrayOutputStream();
            boolean quoted = false;
            for (i = eq + 1; i < n; i++) {
                char ch = dn.charAt(i);
                if (ch == '"') {
                    quoted = !quoted;
                    continue;
                }
                if (!quoted && (ch == ',' || ch == ';' || ch == '+')) {
                    break;
                }
                if (ch == '\\' && i + 1 < n) {
                    ch = dn.charAt(++i);
                    // \XX is one byte of the value's UTF-8 form.
                    if (i + 1 < n && Character.digit(ch, 16) >= 0 && Character.digit(dn.charAt(i + 1), 16) >= 0) {
                        value.write(Integer.parseInt(dn.substring(i, i + 2), 16));
                        i++;
                        continue;
                    }
                }
                int end = Character.isHighSurrogate(ch) && i + 1 < n ? i + 2 : i + 1;
                byte[] bytes = dn.substring(i, end).getBytes(StandardCharsets.UTF_8);
                value.write(bytes, 0, bytes.length);
                i = end - 1;
            }
            i++;
            if (type.equalsIgnoreCase(attributeType)) {
                return new String(value.toByteArray(), StandardCharsets.UTF_8);
            }
        }
        return null;
    }
}
