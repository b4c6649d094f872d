/*
 * Client for the certificate synchronisation transactions. Each public method wraps its arguments
 * in the body tags from ConstantZT, picks a transaction code and passes both to
 * sendAndGetResponse. That method builds the full request XML and opens a new socket to the stored
 * IP with the port and timeout from ClientEnvironment. It exchanges one request and one reply,
 * then closes the socket, so calls share no connection state.
 */
package zt.cfca.svs.api;

import java.net.Socket;

import zt.cfca.svs.api.util.ConstantZT;
import zt.cfca.svs.api.util.IOUtil;
import zt.cfca.svs.api.util.XmlUtil;

/**
 * 证书同步操作
 * 空转、上传用户公钥证书、替换用户公钥证书、删除用户公钥证书 <br>
 * 以下接口报文的固定头： <br>
 * * <Request><Head><TxCode>0000</TxCode></Head><Body> <br>
 * 对应的body报文为： <br>
 * * （空包） <br>
 */

public class SVBusiness_ZT {

    /**
     * Server address fixed at construction; every request goes to it.
     */
    private String ip;

    public SVBusiness_ZT(String ip) {
        this.ip = ip;
    }

    public String getVersion() {
        return ConstantZT.VERSION;
    }

    /**
     * 空转报文
     *
     * @return 服务器返回的报文
     */
    public String emptyTest() throws Exception {
        return sendAndGetResponse(ConstantZT.TXCODE_0000,
                ConstantZT.EMPTY,ip);
    }

    /**
     * 上传用户公钥证书 报文类
     *
     * @return 服务器返回的报文
     */
    public String uploadUserCert(String certBase64)
            throws Exception {
        // Example: certBase64 "MIIB..." gives the body <CertBase64>MIIB...</CertBase64>.
        String bodyContent = new StringBuffer()
                .append(ConstantZT.CERTBASE_START_INDEX).append(certBase64)
                .append(ConstantZT.CERTBASE_END_INDEX).toString();

        return sendAndGetResponse(ConstantZT.TXCODE_5005, bodyContent,ip);
    }

    /**
     * 替换用户公钥证书
     *
     * @return 服务器返回的报文
     */
    public String replaceUserCert(String oldCertDN, String certBase64)

            throws Exception {
        // The OldCertDN element is placed before CertBase64 in the body.
        String bodyContent = new StringBuffer()
                .append(ConstantZT.OLDDN_START_INDEX).append(oldCertDN)
                .append(ConstantZT.OLDDN_END_INDEX)
                .append(ConstantZT.CERTBASE_START_INDEX).append(certBase64)
                .append(ConstantZT.CERTBASE_END_INDEX).toString();

        return sendAndGetResponse(ConstantZT.TXCODE_5007, bodyContent,ip);
    }

    /**
     * 删除用户公钥证书
     *
     * @return 服务器返回的报文
     */
    public String deleteUserCert(String certDN)
            throws Exception {
        String bodyContent = new StringBuffer()
                .append(ConstantZT.DN_START_INDEX).append(certDN)
                .append(ConstantZT.DN_END_INDEX).toString();

        return sendAndGetResponse(ConstantZT.TXCODE_5008, bodyContent,ip);
    }

    private String sendAndGetResponse(String txCode, String bodyContent,String ip)
            throws Exception {

        String requestXml = XmlUtil.makeRequestXml(txCode, bodyContent);
        // Starts as empty bytes, so a failed exchange returns an empty string instead of throwing.
        byte[] response = ConstantZT.EMPTY.getBytes();

        //与服务器建立一个socket连接
        Socket socket = IOUtil.createNewSocket(ip,
                ClientEnvironment.port,
                ClientEnvironment.connectTimeout);

        // A null socket means no connection could be made, which is reported by the exception
        // below.
        if (socket != null) {
            try {
                //与服务器socket建立连接后，将requestXml写往服务器
                IOUtil.sendLengthValue(socket.getOutputStream(),
                        requestXml.getBytes(ConstantZT.DEFAULT_CHARSET));
                //将服务器返回的responseXml读出来
                response = IOUtil.readLengthValue(socket.getInputStream());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closed in finally so the socket is released whether or not the exchange
                // succeeded.
                socket.close();
            }
            // The reply is decoded with the same UTF-8 charset used to encode the request.
            return new String(response, ConstantZT.DEFAULT_CHARSET);
        }
        throw new Exception("没有可用的服务器");
    }
}
