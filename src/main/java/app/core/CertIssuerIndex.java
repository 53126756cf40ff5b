/*
 * Indexes CA certificates by subject name and finds which one signed a given certificate. The
 * constructor groups certificates that share a subject into insertion-ordered sets. findIssuer
 * looks up the certificate's issuer name and returns the first candidate whose public key verifies
 * its signature, or null.
 */
package app.core;

import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

import kotlin.jvm.internal.Intrinsics;

public final class CertIssuerIndex implements IssuerLookup {
    public final LinkedHashMap issuersByPrincipal;

    public CertIssuerIndex(X509Certificate... caCerts) {
        Intrinsics.checkNotNullParameter(caCerts, "caCerts");
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        for (X509Certificate caCert : caCerts) {
            X500Principal subjectX500Principal = caCert.getSubjectX500Principal();
            Intrinsics.checkNotNullExpressionValue(subjectX500Principal, "caCert.subjectX500Principal");
            // Certificates with the same subject, such as a CA before and after a key change,
            // share one set. An equal certificate given twice is stored once.
            Set set = (Set) linkedHashMap.get(subjectX500Principal);
            if (set == null) {
                set = new LinkedHashSet();
                linkedHashMap.put(subjectX500Principal, set);
            }
            set.add(caCert);
        }
        this.issuersByPrincipal = linkedHashMap;
    }

    @Override // app.core.IssuerLookup
    public final X509Certificate findIssuer(X509Certificate cert) {
        Intrinsics.checkNotNullParameter(cert, "cert");
        X500Principal issuerX500Principal = cert.getIssuerX500Principal();
        Set set = (Set) this.issuersByPrincipal.get(issuerX500Principal);
        if (set == null) {
            return null;
        }
        // Any exception from verify, such as a signature mismatch, just moves on to the next
        // candidate. With two candidates where only the second key signed cert, the first fails
        // and the second is returned.
        for (Object obj : set) {
            X509Certificate candidate = (X509Certificate) obj;
            boolean verified = false;
            try {
                cert.verify(candidate.getPublicKey());
                verified = true;
            } catch (Exception unused) {
            }
            if (verified) {
                return candidate;
            }
        }
        return null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != this) {
            if (obj instanceof CertIssuerIndex) {
                // Map and set equality ignore order, so two indexes built from the same
                // certificates in a different order are equal.
                if (Intrinsics.areEqual(((CertIssuerIndex) obj).issuersByPrincipal, this.issuersByPrincipal)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.issuersByPrincipal.hashCode();
    }
}
