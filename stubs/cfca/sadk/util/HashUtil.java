/*
 * Stand-in for the CFCA SADK library's cfca.sadk.util.HashUtil (the library is not served by any registry):
 * only the members that the project calls, doing the work through BouncyCastle.
 */
package cfca.sadk.util;

import cfca.sadk.algorithm.common.Mechanism;
import java.math.BigInteger;
import java.security.MessageDigest;
import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.BigIntegers;

public class HashUtil {

    private static final BouncyCastleProvider BC = new BouncyCastleProvider();
    private static final byte[] DEFAULT_USER_ID = "1234567812345678".getBytes();

    /** The digest of source with the mechanism's algorithm; an unknown algorithm is an error. */
    public static byte[] RSAHashMessageByBC(byte[] source, Mechanism mechanism, boolean ignored) throws Exception {
        return MessageDigest.getInstance(mechanism.getName(), BC).digest(source);
    }

    /**
     * SM3(Z || source), Z = SM3(ENTL || ID || a || b || xG || yG || x || y) as GM/T 0009 sets out;
     * a null userId is the default ID 1234567812345678.
     */
    public static byte[] SM2HashMessageByBCWithZValue(byte[] userId, byte[] source, BigInteger x, BigInteger y) {
        byte[] id = userId == null ? DEFAULT_USER_ID : userId;
        X9ECParameters sm2 = GMNamedCurves.getByName("sm2p256v1");
        SM3Digest digest = new SM3Digest();
        digest.update((byte) (id.length * 8 >> 8));
        digest.update((byte) (id.length * 8));
        digest.update(id, 0, id.length);
        BigInteger[] values = {sm2.getCurve().getA().toBigInteger(), sm2.getCurve().getB().toBigInteger(),
                sm2.getG().getAffineXCoord().toBigInteger(), sm2.getG().getAffineYCoord().toBigInteger(), x, y};
        for (BigInteger value : values) {
            digest.update(BigIntegers.asUnsignedByteArray(32, value), 0, 32);
        }
        byte[] z = new byte[32];
        digest.doFinal(z, 0);
        digest.update(z, 0, z.length);
        digest.update(source, 0, source.length);
        byte[] hash = new byte[32];
        digest.doFinal(hash, 0);
        return hash;
    }
}
