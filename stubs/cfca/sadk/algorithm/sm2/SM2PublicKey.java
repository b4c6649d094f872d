/*
 * Stand-in for the CFCA SADK library's cfca.sadk.algorithm.sm2.SM2PublicKey (the library is not served by any
 * registry): a public key on the SM2 curve, the X and Y of its point, decoded through BouncyCastle.
 */
package cfca.sadk.algorithm.sm2;

import java.math.BigInteger;
import java.security.PublicKey;
import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.math.ec.ECPoint;

public class SM2PublicKey implements PublicKey {

    private final byte[] encoded;
    private final ECPoint point;

    public SM2PublicKey(SubjectPublicKeyInfo info) throws Exception {
        encoded = info.getEncoded();
        point = GMNamedCurves.getByName("sm2p256v1").getCurve().decodePoint(info.getPublicKeyData().getOctets())
                .normalize();
    }

    public BigInteger getPubX_Int() {
        return point.getAffineXCoord().toBigInteger();
    }

    public BigInteger getPubY_Int() {
        return point.getAffineYCoord().toBigInteger();
    }

    public String getAlgorithm() {
        return "SM2";
    }

    public String getFormat() {
        return "X.509";
    }

    public byte[] getEncoded() {
        return encoded.clone();
    }
}
