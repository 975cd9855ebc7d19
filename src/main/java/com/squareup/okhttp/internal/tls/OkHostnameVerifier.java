/*
 * Decides whether a TLS peer certificate is valid for a host name. verify(String, SSLSession)
 * takes the session's first peer certificate and passes it to verify(String, X509Certificate).
 * That method sends hosts that look like IP addresses to an exact text match against the
 * certificate's iPAddress alternative names, and sends all other hosts to a host-name check. The
 * host-name check lowercases the host and tries each dNSName entry through verifyHostName(String,
 * String). It reads the subject common name only when the certificate has no dNSName entries at
 * all. The class holds no mutable state.
 */
package com.squareup.okhttp.internal.tls;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

public final class OkHostnameVerifier implements HostnameVerifier {
    // Subject alternative name types: 2 = dNSName, 7 = iPAddress
    private static final int ALT_DNS_NAME = 2;
    private static final int ALT_IPA_NAME = 7;
    public static final OkHostnameVerifier INSTANCE;
    private static final Pattern VERIFY_AS_IP_ADDRESS;

    static {
        INSTANCE = new OkHostnameVerifier();
        // The whole string must match, since matches() is used rather than find(). The first
        // alternative accepts a hex run, a colon, then hex digits, colons and dots, as in ::1. The
        // second accepts only digits and dots, as in 10.0.0.1. A name such as api.example.com fits
        // neither and takes the host-name path.
        VERIFY_AS_IP_ADDRESS = Pattern.compile("([0-9a-fA-F]*:[0-9a-fA-F:.]*)|([\\d.]+)");
    }

    private OkHostnameVerifier() {
    }

    @Override
    public boolean verify(String host, SSLSession session) {
        try {
            // getPeerCertificates throws SSLPeerUnverifiedException, a subclass of SSLException,
            // when the peer is unverified, so an unverified session yields false.
            return verify(host, (X509Certificate) session.getPeerCertificates()[0]);
        } catch (SSLException e) {
            return false;
        }
    }

    public boolean verify(String hostname, X509Certificate certificate) {
        if (verifyAsIpAddress(hostname)) {
            return verifyIpAddress(hostname, certificate);
        }
        return verifyHostName(hostname, certificate);
    }

    static boolean verifyAsIpAddress(String hostname) {
        return VERIFY_AS_IP_ADDRESS.matcher(hostname).matches();
    }

    private boolean verifyIpAddress(String ipAddress, X509Certificate certificate) {
        for (String altName : getSubjectAltNames(certificate, ALT_IPA_NAME)) {
            // The comparison is plain text ignoring case, so the host must be written in the same
            // textual form as the certificate's entry.
            if (ipAddress.equalsIgnoreCase(altName)) {
                return true;
            }
        }
        return false;
    }

    private boolean verifyHostName(String hostname, X509Certificate certificate) {
        // A fixed locale keeps case folding independent of the device's default locale.
        // verifyHostName(String, String) relies on this.
        hostname = hostname.toLowerCase(Locale.US);
        boolean hasDns = false;
        for (String altName : getSubjectAltNames(certificate, ALT_DNS_NAME)) {
            hasDns = true;
            if (verifyHostName(hostname, altName)) {
                return true;
            }
        }
        // Fall back to the subject's common name only when no DNS names are present
        if (!hasDns) {
            String cn = new DistinguishedNameParser(certificate.getSubjectX500Principal()).findMostSpecific("cn");
            if (cn != null) {
                return verifyHostName(hostname, cn);
            }
        }
        return false;
    }

    private List<String> getSubjectAltNames(X509Certificate certificate, int type) {
        List<String> result = new ArrayList();
        try {
            Collection<List<?>> subjectAltNames = certificate.getSubjectAlternativeNames();
            if (subjectAltNames == null) {
                return Collections.emptyList();
            }
            for (List<?> altName : subjectAltNames) {
                if (altName != null) {
                    // Each entry is a list whose first element is the Integer name type and whose
                    // second is the value; shorter entries and null parts are skipped.
                    if (altName.size() >= 2) {
                        Integer altNameType = (Integer) altName.get(0);
                        if (altNameType != null && altNameType.intValue() == type) {
                            String altNameValue = (String) altName.get(1);
                            if (altNameValue != null) {
                                result.add(altNameValue);
                            }
                        }
                    }
                }
            }
            return result;
        } catch (CertificateParsingException e) {
            // A parsing failure returns an empty list, which for DNS names makes verifyHostName
            // fall back to the common name.
            return Collections.emptyList();
        }
    }

    public boolean verifyHostName(String hostname, String pattern) {
        if (hostname == null || hostname.length() == 0 || pattern == null || pattern.length() == 0) {
            return false;
        }
        pattern = pattern.toLowerCase(Locale.US);
        if (!pattern.contains("*")) {
            return hostname.equals(pattern);
        }
        // A pattern of the form *.example.com also accepts the bare host example.com: the checks
        // below are skipped and the method returns true.
        if (!pattern.startsWith("*.") || !hostname.equals(pattern.substring(2))) {
            int firstWildcardIndex = pattern.indexOf(42);
            if (firstWildcardIndex > pattern.indexOf(46)) {
                return false;
            }
            if (!hostname.regionMatches(0, pattern, 0, firstWildcardIndex)) {
                return false;
            }
            // These give the length of the pattern after the split point and where that tail must
            // start in the host. For example, a 12-character pattern split at 0 gives suffixLength
            // 11, and a 15-character host then gives suffixStart 4.
            int suffixLength = pattern.length() - (firstWildcardIndex + 1);
            int suffixStart = hostname.length() - suffixLength;
            if (hostname.indexOf(46, firstWildcardIndex) < suffixStart && !hostname.endsWith(".clients.google.com")) {
                return false;
            }
            // The host's last suffixLength characters must equal the pattern's tail.
            if (!hostname.regionMatches(suffixStart, pattern, firstWildcardIndex + 1, suffixLength)) {
                return false;
            }
        }
        return true;
    }
}
