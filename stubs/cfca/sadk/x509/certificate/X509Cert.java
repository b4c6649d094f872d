/*
 * Stand-in for the CFCA SADK library's cfca.sadk.x509.certificate.X509Cert (the library is not served by any
 * registry): only the members that the project calls, doing the work through BouncyCastle.
 */
package cfca.sadk.x509.certificate;

import cfca.sadk.algorithm.sm2.SM2PublicKey;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import org.bouncycastle.asn1.gm.GMObjectIdentifiers;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Base64;

public class X509Cert {

    private static final BouncyCastleProvider BC = new BouncyCastleProvider();
    private final Certificate certificate;

    /** A certificate given as DER, as PEM, or as bare Base64 text; bytes that are no certificate are refused. */
    public X509Cert(byte[] data) throws Exception {
        if (data.length > 0 && data[0] != 0x30) {
            String text = new String(data, "US-ASCII").replaceAll("-----[^-]*-----", "");
            data = Base64.decode(text.replaceAll("\\s", ""));
        }
        certificate = Certificate.getInstance(data);
    }

    /** The DER encoding of the certificate. */
    public byte[] getEncoded() throws Exception {
        return certificate.getEncoded("DER");
    }

    /** An SM2PublicKey when the key is on the SM2 curve, the ordinary public key otherwise. */
    public PublicKey getPublicKey() throws Exception {
        SubjectPublicKeyInfo info = certificate.getSubjectPublicKeyInfo();
        if (GMObjectIdentifiers.sm2p256v1.equals(info.getAlgorithm().getParameters())) {
            return new SM2PublicKey(info);
        }
        return KeyFactory.getInstance(info.getAlgorithm().getAlgorithm().getId(), BC)
                .generatePublic(new X509EncodedKeySpec(info.getEncoded()));
    }
}
