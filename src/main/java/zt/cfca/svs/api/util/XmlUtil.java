/*
 * Builds and reads the XML messages exchanged with the server by plain string concatenation and
 * searching, with no XML parser. makeRequestXml wraps a transaction code and a body. The sign and
 * verify builders form bodies by nesting calls to narrower overloads, and the ByHash variants send
 * a ClientHashUtil digest in place of Base64 source. getNodeText extracts one element's text from
 * a reply.
 */
package zt.cfca.svs.api.util;

import cfca.sadk.util.Base64;
import cfca.sadk.x509.certificate.X509Cert;

/**
 * 报文解析相关的方法类
 */
public class XmlUtil
{
	/**
	 * 从返回的包中获取制定nodeName的nodeText
	 */
	public static String getNodeText(String xmlString, String nodeName)
	{
		String beginName = new StringBuffer().append("<").append(nodeName).append(">").toString();
		String endName = new StringBuffer().append("</").append(nodeName).append(">").toString();
		// Only the first occurrence of each tag is used; repeated or nested elements of the same
		// name are not told apart.
		int beginIndex = xmlString.indexOf(beginName);
		if(beginIndex==-1)
		{
			// A missing start or end tag yields the empty string rather than null, so callers can
			// compare the result without a null check.
			return "";
		}
		
		int endIndex = xmlString.indexOf(endName);
		if(endIndex==-1)
		{
			return "";
		}
		
		// Example: for "<R><ErrorCode>0</ErrorCode></R>" and "ErrorCode", beginIndex is 3 and the
		// start tag is 11 characters, so the text runs from 14 to endIndex 15, giving "0".
		String nodeValue = xmlString.substring(beginIndex+beginName.length(), endIndex);
		return nodeValue;
	}
	
	/**
	 * 构造请求的xml包
	 */
	public static String makeRequestXml(String txCode, String bodyContent)
	{
		// Example: txCode "0000" with an empty body gives
		// <Request><Head><TxCode>0000</TxCode></Head><Body></Body></Request>.
		return new StringBuffer().append("<Request><Head><TxCode>").append(txCode).append("</TxCode></Head><Body>").append(bodyContent).append("</Body></Request>").toString();
	}
	
	/**
	 * 签名请求的body，指定hash算法
	 */
	public static String makeSignBodyContent(String serviceID, byte[] source, String hashAlg)
	{
		// HashAlg is placed ahead of ServiceID and SrcBase64, which come from the two-argument
		// overload.
		return new StringBuffer().append("<HashAlg>").append(hashAlg).append("</HashAlg>").append(makeSignBodyContent(serviceID, source)).toString();
	}
	/**
	 * 签名请求的body，不指定hash算法
	 */
	public static String makeSignBodyContent(String serviceID, byte[] source)
	{
		// The raw source bytes are Base64-encoded here; the ByHash variants send a digest instead.
		String srcBase64 = new String(Base64.encode(source));
		return new StringBuffer().append("<ServiceID>").append(serviceID).append("</ServiceID>").append("<SrcBase64>").append(srcBase64).append("</SrcBase64>").toString();
	}
	
	/**
	 * 签名请求的body 会将要签名的数据做Hash处理
	 */
	public static String makeSignBodyContentByHash(String serviceID, byte[] source, String hashAlg) throws Exception
	{
		// Only the RSA digest of source is sent, under SrcHashBase64 instead of SrcBase64.
		String srcBase64 = ClientHashUtil.srcToHashBASE64RSA(source, hashAlg);
		return new StringBuffer().append("<ServiceID>").append(serviceID).append("</ServiceID>").append("<SrcHashBase64>").append(srcBase64).append("</SrcHashBase64>").toString();
	}
	/**
	 * 签名请求的body 国密算法，会将要签名的数据做Hash处理
	 */
	public static String makeSignBodyContentByHash(String serviceID,byte[] source,X509Cert x509Cert) throws Exception
	{
		String srcBase64 = ClientHashUtil.srcToHashBASE64SM2(source, x509Cert);
		// The SM2 digest is also printed to standard output.
		System.out.println("sm2 hash= " + srcBase64);
		return new StringBuffer().append("<ServiceID>").append(serviceID).append("</ServiceID>").append("<SrcHashBase64>").append(srcBase64).append("</SrcHashBase64>").toString();
	}
	
	/**
	 * 用户公钥证书验签的包，指定hash算法
	 */
	public static String makeVerifyBodyContent(String hashAlg, byte[] source, String signatureBase64, String verifyCertType)
	{
		 // Element order is HashAlg, SrcBase64, SignatureBase64, VerifyCertType.
		 return new StringBuffer().append("<HashAlg>").append(hashAlg).append("</HashAlg>").append(
				 makeVerifyBodyContent(source,signatureBase64, verifyCertType)).toString();
	}
	
	/**
	 * 用户公钥证书验签的包
	 * signatureBase64待验签签名，VerifyCertType验签时使用的证书，指定hash算法
	 */
	public static String makeVerifyBodyContent(String hashAlg,String signatureBase64,
			String verifyCertType)
	{
		 // Takes no source, so the body carries only HashAlg, SignatureBase64 and VerifyCertType;
		 // the String or byte[] type of the second argument decides which overload is chosen.
		 return new StringBuffer().append("<HashAlg>").append(hashAlg).append("</HashAlg>").append(
				 makeVerifyBodyContent(signatureBase64, verifyCertType)).toString();
	}
	/**
	 * 用户公钥证书验签的包
	 */
	public static String makeVerifyBodyContent(byte[] source, String signatureBase64, String verifyCertType)
	{
		String srcBase64 = new String(Base64.encode(source));
		return new StringBuffer().append("<SrcBase64>").append(srcBase64).append("</SrcBase64>").append(
				makeVerifyBodyContent(signatureBase64, verifyCertType)).toString();
	}
	/**
	 * 数字签名验证（不对原文进行拼接）的接口的包
	 */
	public static String makeVerifyBodyContent(String signatureBase64,
			String verifyCertType)
	{
		 // Innermost builder; every other verify body ends with these two elements.
		 return new StringBuffer().append("<SignatureBase64>").append(signatureBase64).append("</SignatureBase64>").append(
				 "<VerifyCertType>").append(verifyCertType).append("</VerifyCertType>").toString();
	}
	
	/**
	 * 用户公钥证书验签的包 将原文做hash处理
	 */
	public static String makeVerifyBodyContentByHash(String hashAlg,byte[] source,String signatureBase64,
			String verifyCertType) throws Exception
	{
		// Order is SrcHashBase64, SignatureBase64, VerifyCertType; hashAlg selects the digest but
		// is not itself written into the body.
		String srcBase64 = ClientHashUtil.srcToHashBASE64RSA(source, hashAlg);
		return new StringBuffer().append("<SrcHashBase64>").append(srcBase64).append("</SrcHashBase64>").append(
				makeVerifyBodyContent(signatureBase64, verifyCertType)).toString();
	}
	/**
	 * 用户公钥证书验签的包 国密算法，将原文做hash处理
	 */
	public static String makeVerifyBodyContentByHash(X509Cert x509Cert,byte[] source,String signatureBase64,
			String verifyCertType) throws Exception
	{
		// SM2 variant: the digest depends on the certificate's public key, and no HashAlg element
		// is written.
		String srcBase64 = ClientHashUtil.srcToHashBASE64SM2(source, x509Cert);
		return new StringBuffer().append("<SrcHashBase64>").append(srcBase64).append("</SrcHashBase64>").append(
				makeVerifyBodyContent(signatureBase64, verifyCertType)).toString();
	}
	
}
