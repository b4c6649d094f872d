/*
 * Stand-in for the CFCA signature/verification server (SVS), which no registry serves: it answers the
 * certificate sync requests that SVBusiness_ZT sends (0000, 5005, 5007, 5008), one request a connection, in
 * the frames that IOUtil writes, and keeps the users' certificates in memory under their subject DNs.
 * Start: mvn -q compile exec:java -Dexec.mainClass=svs.SvsServer [-Dexec.args=PORT], port 8000 by default.
 */
package svs;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.util.encoders.Base64;
import zt.cfca.svs.api.util.ConstantZT;
import zt.cfca.svs.api.util.IOUtil;
import zt.cfca.svs.api.util.XmlUtil;

public class SvsServer {

    private final Map<X500Name, Certificate> certs = new HashMap<X500Name, Certificate>();

    public static void main(String[] args) throws Exception {
        ServerSocket serverSocket = new ServerSocket(args.length > 0 ? Integer.parseInt(args[0]) : 8000);
        System.out.println("SVS stand-in listening on port " + serverSocket.getLocalPort());
        new SvsServer().serve(serverSocket);
    }

    /** Answers one request a connection until the server socket is closed. */
    public void serve(ServerSocket serverSocket) throws Exception {
        while (!serverSocket.isClosed()) {
            Socket socket = serverSocket.accept();
            try {
                String request = new String(IOUtil.readLengthValue(socket.getInputStream()), ConstantZT.DEFAULT_CHARSET);
                IOUtil.sendLengthValue(socket.getOutputStream(), answer(request).getBytes(ConstantZT.DEFAULT_CHARSET));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                socket.close();
            }
        }
    }

    private String answer(String request) {
        String txCode = XmlUtil.getNodeText(request, "TxCode");
        try {
            if (ConstantZT.TXCODE_0000.equals(txCode)) {
                return response(txCode, 0, "成功");
            } else if (ConstantZT.TXCODE_5005.equals(txCode)) {
                Certificate cert = certificate(request);
                if (certs.containsKey(cert.getSubject())) {
                    return response(txCode, 3, "证书已存在: " + cert.getSubject());
                }
                certs.put(cert.getSubject(), cert);
                return response(txCode, 0, "成功");
            } else if (ConstantZT.TXCODE_5007.equals(txCode)) {
                X500Name oldDN = new X500Name(XmlUtil.getNodeText(request, "OldCertDN"));
                Certificate cert = certificate(request);
                if (certs.remove(oldDN) == null) {
                    return response(txCode, 4, "证书不存在: " + oldDN);
                }
                certs.put(cert.getSubject(), cert);
                return response(txCode, 0, "成功");
            } else if (ConstantZT.TXCODE_5008.equals(txCode)) {
                X500Name dn = new X500Name(XmlUtil.getNodeText(request, "CertDN"));
                if (certs.remove(dn) == null) {
                    return response(txCode, 4, "证书不存在: " + dn);
                }
                return response(txCode, 0, "成功");
            }
            return response(txCode, 1, "不支持的交易码: " + txCode);
        } catch (Exception e) {
            return response(txCode, 2, "请求内容有误: " + e.getMessage());
        }
    }

    private static Certificate certificate(String request) {
        return Certificate.getInstance(Base64.decode(XmlUtil.getNodeText(request, "CertBase64")));
    }

    private static String response(String txCode, int errorCode, String errorDesc) {
        return "<Response><Head><TxCode>" + txCode + "</TxCode></Head><Body><ErrorCode>" + errorCode
                + "</ErrorCode><ErrorDesc>" + errorDesc + "</ErrorDesc></Body></Response>";
    }
}
