/*
 * Checks the hostname verifier against certificates built on the fly with Bouncy Castle, each
 * self-signed, with a subject name and optional subject alternative names. The cases cover IP
 * hosts, DNS names with case and wildcards, and the fallback to the subject's common name.
 */
package com.squareup.okhttp.internal.tls;

import static org.junit.Assert.*;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Test;

public class OkHostnameVerifierTest {
    /**
     * One RSA key pair, made on first use and kept for every certificate in the run, since
     * generating it is the slow step.
     */
    private static KeyPair keys;

    /** A self-signed certificate with the subject and the alternative names (tag, value pairs). */
    private static X509Certificate cert(String subject, Object... altNames) throws Exception {
        if (keys == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            keys = generator.generateKeyPair();
        }
        X500Name name = new X500Name(subject);
        // The certificate is its own issuer and is valid from the epoch until one day (86400000
        // ms) from now, so it is current whenever the test runs.
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name, BigInteger.ONE,
                new Date(0), new Date(System.currentTimeMillis() + 86400000L), name, keys.getPublic());
        if (altNames.length > 0) {
            // Arguments come in tag, value pairs, so the integer division drops an odd trailing
            // argument.
            GeneralName[] names = new GeneralName[altNames.length / 2];
            for (int i = 0; i < names.length; i++) {
                names[i] = new GeneralName((Integer) altNames[2 * i], (String) altNames[2 * i + 1]);
            }
            // The extension is marked non-critical.
            builder.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(names));
        }
        return new JcaX509CertificateConverter().getCertificate(
                builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())));
    }

    @Test
    public void ipHostsMatchOnlyIpAddressEntries() throws Exception {
        X509Certificate cert = cert("CN=10.0.0.1", GeneralName.iPAddress, "10.0.0.1", GeneralName.dNSName, "10.0.0.2");
        assertTrue(OkHostnameVerifier.INSTANCE.verify("10.0.0.1", cert));
        // The second address is listed only as a DNS name, which does not count for an IP host.
        assertFalse(OkHostnameVerifier.INSTANCE.verify("10.0.0.2", cert));
    }

    @Test
    public void dnsNamesAndWildcards() throws Exception {
        X509Certificate cert = cert("CN=ignored.example.net", GeneralName.dNSName, "www.example.com",
                GeneralName.dNSName, "*.foo.com");
        // Matching ignores case, and the wildcard stands for exactly one leftmost label: a.foo.com
        // passes, the bare foo.com is expected to pass too, while a.b.foo.com and names that only
        // begin with foo.com fail.
        assertTrue(OkHostnameVerifier.INSTANCE.verify("WWW.Example.com", cert));
        assertTrue(OkHostnameVerifier.INSTANCE.verify("a.foo.com", cert));
        assertTrue(OkHostnameVerifier.INSTANCE.verify("foo.com", cert));
        assertFalse(OkHostnameVerifier.INSTANCE.verify("a.b.foo.com", cert));
        assertFalse(OkHostnameVerifier.INSTANCE.verify("foo.com.evil.net", cert));
        assertFalse(OkHostnameVerifier.INSTANCE.verify("foo.comx", cert));
        // With DNS names present the common name is not used.
        assertFalse(OkHostnameVerifier.INSTANCE.verify("ignored.example.net", cert));
    }

    @Test
    public void commonNameWhenThereAreNoDnsNames() throws Exception {
        // The escaped comma stays inside the organization value, and of the two common names only
        // the last one is matched.
        X509Certificate cert = cert("CN=outer.example.com, O=Acme\\, Inc., CN=www.example.com");
        assertTrue(OkHostnameVerifier.INSTANCE.verify("www.example.com", cert));
        assertFalse(OkHostnameVerifier.INSTANCE.verify("outer.example.com", cert));
        // A certificate with neither DNS names nor a common name matches no host.
        assertFalse(OkHostnameVerifier.INSTANCE.verify("other.example.com", cert("O=No Name")));
    }
}
