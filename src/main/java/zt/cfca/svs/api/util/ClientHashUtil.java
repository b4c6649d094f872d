/*
 * Computes message digests and returns them Base64-encoded. The RSA form hashes with a named
 * algorithm; the SM2 form uses the public key from a certificate.
 */
package zt.cfca.svs.api.util;

import cfca.sadk.algorithm.common.Mechanism;
import cfca.sadk.algorithm.sm2.SM2PublicKey;
import cfca.sadk.util.Base64;
import cfca.sadk.util.HashUtil;
import cfca.sadk.x509.certificate.X509Cert;

import java.math.BigInteger;

/**
 * 与Hash相关的方法类
 */

public class ClientHashUtil
{
	/**
	 *Hash接口
	 */
	public static String srcToHashBASE64RSA(byte[] src,String hashAlg) throws Exception
    {
		Mechanism mechanism = new Mechanism(hashAlg);
		byte[] srcDigest = HashUtil.RSAHashMessageByBC(src, mechanism, false);
		return new String(Base64.encode(srcDigest));
	}
	
	/**
	 *Hash接口
	 */
	public static String srcToHashBASE64SM2(byte[] src,String certDataBase64) throws Exception
    {
		// The string's bytes are passed straight to the X509Cert constructor.
		return srcToHashBASE64SM2(src,new X509Cert(certDataBase64.getBytes()));
	}
	
	/**
	 *Hash接口
	 */
	public static String srcToHashBASE64SM2(byte[] src,X509Cert x509Cert) throws Exception
	{
		// The cast requires the certificate to hold an SM2 public key; otherwise it throws
		// ClassCastException.
		SM2PublicKey sm2PublicKey = (SM2PublicKey) x509Cert.getPublicKey();
        BigInteger pubX = sm2PublicKey.getPubX_Int();
        BigInteger pubY = sm2PublicKey.getPubY_Int();
        // The SM2 digest includes a Z value derived from the key coordinates pubX and pubY, so the
        // same data hashes differently under different certificates.
        byte[] srcDigest = HashUtil.SM2HashMessageByBCWithZValue(null, src, pubX, pubY);
		return new String(Base64.encode(srcDigest));
	}
}
