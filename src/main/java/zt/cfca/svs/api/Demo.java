/*
 * Interactive console client for certificate synchronisation. main takes the server IP from its
 * first argument, shows a menu and sends each choice to a method that reads file paths or DNs from
 * standard input. That method calls SVBusiness_ZT and hands the reply to dealResponse, which
 * judges it by its ErrorCode element. Certificate files are parsed as X.509 and re-encoded as
 * Base64 before upload. The constructor loads ClientEnvironment, which must happen before the
 * first request.
 */
package zt.cfca.svs.api;

import cfca.sadk.util.Base64;
import cfca.sadk.x509.certificate.X509Cert;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

import zt.cfca.svs.api.util.XmlUtil;

public class Demo {
    private SVBusiness_ZT svBusiness = null;
    /**
     * Static reader over standard input, created in the constructor and used by the upload,
     * replace and delete prompts.
     */
    private static BufferedReader reader = null;

    /**
     * demo 的构造函数初始化 加载客户端的配置信息
     **/
    public Demo(String ip) {

        try {
            // Loads port and connectTimeout from the "config" bundle; a failure is only printed,
            // so the ClientEnvironment defaults stay in effect.
            ClientEnvironment.initClientEnvironment("config");
        } catch (Exception e) {
            e.printStackTrace();
        }
        //demo提供对server端的调用
        svBusiness = new SVBusiness_ZT(ip);

        reader = new BufferedReader(new InputStreamReader(System.in));

    }

    public static void main(String args[]) throws IOException {


        // args[0] must hold the server IP; with no argument this throws before the menu appears.
        Demo demo = new Demo(args[0]);

        String choose = printMessage();
        while (true) {
            try {
                // "0" and "00" both run the empty test; any other unlisted choice does nothing and
                // the menu is shown again.
                if ("0".equals(choose) || "00".equals(choose)) {
                    //空转
                    demo.emptyTest();
                } else if ("90".equals(choose)) {
                    //上传用户公钥证书
                    demo.uploadUserCert();
                } else if ("91".equals(choose)) {
                    //替换用户公钥
                    demo.replaceUserCert();
                } else if ("92".equals(choose)) {
                    //删除用户公钥
                    demo.deleteUserCert();
                } else if ("99".equals(choose)) {
                    System.exit(0);
                }
                System.out.println("");
                choose = printMessage();
            } catch (Exception e) {
                System.out.println("证书同步操作API测试失败,错误信息是 : " + e.getMessage() + " 请重新尝试!");
                System.out.println("");
                choose = printMessage();
            }
        }
    }

    private static String printMessage() {
        System.out.println();

        System.out.println("*****************************************");
        System.out.println("          签名验签服务器功能测试程序（证书同步操作）       ");
        System.out.println("*****************************************");

        System.out.println("\t00:\t空转测试");
        System.out.println("----------------------------------------------");

        System.out.println("\t90:\t上传用户公钥证书");
        System.out.println("\t91:\t替换用户公钥证书");
        System.out.println("\t92:\t删除用户公钥证书");
        System.out.println("----------------------------------------------");
        System.out.println("\t99:\t退出测试");
        System.out.println("*****************************************");

        System.out.println("请输入选项:");

        String choose = null;
        // A new reader on System.in is created for each menu read.
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                System.in));

        try {
            // At end of input readLine returns null and trim throws; the exception is printed and
            // null is returned, which matches no option.
            choose = reader.readLine().trim();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return choose;
    }

    /**
     * 空转方法调用 发送空转报文请求
     */
    public void emptyTest() throws Exception {
        String typeInfo = "空转报文测试  ";
        String response = svBusiness.emptyTest();

        dealResponse(response, typeInfo);
    }

    /**
     * 处理服务器返回包的信息
     *
     * @param response 服务器返回包
     * @param typeInfo 操作类型信息
     */
    private boolean dealResponse(String response, String typeInfo) {
        System.out.println();

        // SVBusiness_ZT returns an empty reply when sending or reading failed, so it is flagged as
        // a possible communication problem. It then falls through and is reported as a failure
        // because no ErrorCode is found.
        if ("".equals(response)) {
            System.out.println("Socket 可能发生 通讯异常");
        }
        // Example: a reply containing <ErrorCode>0</ErrorCode> yields "0" and counts as success;
        // any other code, or none, is printed together with ErrorDesc.
        String errorCode = XmlUtil.getNodeText(response, "ErrorCode");
        //若errorCode为0，则代表操作成功
        if ("0".equals(errorCode)) {
            System.out.println(typeInfo + "成功");

            return true;
        } else {
            System.out.println(typeInfo + "失败");
            System.out.println("失败信息为:" + errorCode + " 错误信息为:" + XmlUtil.getNodeText(response, "ErrorDesc"));

            return false;
        }
    }

    /**
     * 上传用户公钥证书 上传用户公钥证书的请求和响应方法的调用
     */
    public void uploadUserCert() throws Exception {
        System.out.println("请输入要上传的证书文件：");
        String uploadCertPath = reader.readLine().trim();
        // readCert returns null after printing the cause when the file cannot be opened or read.
        byte[] certByte = readCert(uploadCertPath);

        String certBase64 = certCodingChange(certByte);
        String typeInfo = "上传用户公钥证书  ";
        String response = svBusiness.uploadUserCert(certBase64);

        dealResponse(response, typeInfo);
    }

    /**
     * 替换用户公钥证书 替换用户公钥证书的请求和响应方法的调用
     */
    public void replaceUserCert() throws Exception {

        System.out.println("请输入要替换的证书DN：");
        // The old DN names the stored certificate that the new one replaces; it is sent as typed,
        // only trimmed.
        String oldCertDN = reader.readLine().trim();

        System.out.println("请输入要上传的证书文件：");
        String uploadCertPath = reader.readLine().trim();
        byte[] certByte = readCert(uploadCertPath);

        String certBase64 = certCodingChange(certByte);
        String typeInfo = "替换用户公钥证书  ";
        String response = svBusiness.replaceUserCert(oldCertDN, certBase64);

        dealResponse(response, typeInfo);
    }

    /**
     * 删除用户公钥证书 删除用户公钥证书的请求和响应方法的调用
     */
    public void deleteUserCert() throws Exception {

        System.out.println("请输入删除的证书DN：");
        String deleteCertDN = reader.readLine().trim();

        String typeInfo = "删除用户公钥证书  ";
        String response = svBusiness.deleteUserCert(deleteCertDN);

        dealResponse(response, typeInfo);
    }

    /**
     * 读取指定证书的内容
     *
     * @param filePath 证书文件的路径
     * @return 证书的byte[]
     */
    private byte[] readCert(String filePath) {
        FileInputStream fis = null;

        try {
            File file = new File(filePath);
            fis = new FileInputStream(file);
            // The array is sized from available() and filled by a single read call.
            int length = fis.available();
            byte[] certByte = new byte[length];
            fis.read(certByte);

            return certByte;
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }

        // Reached only after a FileNotFoundException or IOException has been printed.
        return null;
    }

    /**
     * 将证书的byte[]转成base64String，存储进xml,传给服务器。
     *
     * @return 转成base64的编码
     */
    private String certCodingChange(byte[] certByte) throws Exception {

        // The bytes are parsed into an X509Cert, and its getEncoded result, not the raw file
        // bytes, is Base64-encoded; any exception from parsing propagates to the main loop.
        X509Cert cert = new X509Cert(certByte);
        return new String(Base64.encode(cert.getEncoded()));
    }
}
