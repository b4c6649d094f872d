/*
 * Shared constants for the request protocol: version string, charset, default settings, the
 * opening and closing tags of body elements, and the transaction codes placed in the request head.
 */
package zt.cfca.svs.api.util;

/** 接口总体的参数参数 VERSION为接口版本 DEFAULT_CHARSET为报文字符集编码 
 * DEFAULT_PORT为默认端口 DEFAULT_CONNECTTIMEOUT为接口连接超时时间<br>
 * 报文的固定头TXCODE_0000：空转<br> 
 * TXCODE_5005：上传用户公钥证书<br>
 * TXCODE_5007：替换用户公钥证书<br>
 * TXCODE_5008：删除用户公钥证书<br>
 * 
 */


public class ConstantZT {

	//管理端VERSION为接口版本
	public static final String VERSION = "2.4.2.7.ZT";
	//管理端DEFAULT_CHARSET 为报文字符集编码
	public static final String DEFAULT_CHARSET = "UTF-8";
	//管理端DEFAULT_PORT 为默认端口
	public static final String DEFAULT_PORT = "8000";
	//管理端DEFAULT_CONNECTTIMEOUT为接口连接超时时间
	public static final String DEFAULT_CONNECTTIMEOUT = "1000";
	
	//管理端空白常量
	public static final String EMPTY="";
	
	/**
	 * Each START/END pair surrounds one body value; SVBusiness_ZT concatenates them around the
	 * argument, giving for example <CertDN>CN=x</CertDN>.
	 */
	public static final String CERTBASE_START_INDEX="<CertBase64>";
	public static final String CERTBASE_END_INDEX="</CertBase64>";
	
	public static final String OLDDN_START_INDEX="<OldCertDN>";
	public static final String OLDDN_END_INDEX="</OldCertDN>";
	
	public static final String DN_START_INDEX="<CertDN>";
	public static final String DN_END_INDEX="</CertDN>";

	/**
	 * 空转
	 */
	public static final String TXCODE_0000 = "0000";
	/**
	 * 上传用户公钥证书
	 */
	public static final String TXCODE_5005 = "5005";
	/**
	 * 替换用户公钥证书
	 */
	public static final String TXCODE_5007 = "5007";
	/**
	 * 删除用户公钥证书
	 */
	public static final String TXCODE_5008 = "5008";
	
}
