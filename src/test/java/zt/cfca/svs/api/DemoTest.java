/*
 * Runs Demo end to end against an SvsServer in the same JVM and checks the printed text. Before
 * each test the server starts on a free loopback port, System.in is replaced by the test's console
 * answers, and System.out is captured. Each test gets a new server with an empty certificate map,
 * so a repeated call within one test reaches the server's refusal path.
 */
package zt.cfca.svs.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cfca.sadk.x509.certificate.X509Cert;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import svs.SvsServer;

public class DemoTest {

    private static final String RSA = "src/test/resources/rsa.pem";
    private static final String SM2 = "src/test/resources/sm2.pem";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final PrintStream stdout = System.out;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private ServerSocket serverSocket;
    private Thread server;

    @Before
    public void startServer() throws Exception {
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        server = new Thread(() -> {
            try {
                // The exception thrown once the server socket is closed ends the thread quietly.
                new SvsServer().serve(serverSocket);
            } catch (Exception closed) {
            }
        });
        // A daemon thread cannot keep the JVM alive while it is still blocked in accept.
        server.setDaemon(true);
        server.start();
        System.setOut(new PrintStream(out, true, "UTF-8"));
    }

    @After
    public void stopServer() throws Exception {
        System.setOut(stdout);
        serverSocket.close();
    }

    /** A Demo whose console answers with the given lines, talking to the stand-in. */
    private Demo demo(String... lines) throws Exception {
        System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes("UTF-8")));
        Demo demo = new Demo("127.0.0.1");
        // Set after new Demo, so this test's port overrides any port assigned while constructing
        // it.
        ClientEnvironment.port = serverSocket.getLocalPort();
        return demo;
    }

    /**
     * Returns all output captured since the test began, so a check after a repeated call also sees
     * the first call's lines.
     */
    private String printed() throws Exception {
        return out.toString("UTF-8");
    }

    @Test
    public void readsClientSettings() throws Exception {
        // Zeroed first, so the asserts show that the values were loaded from the config rather
        // than left over.
        ClientEnvironment.port = 0;
        ClientEnvironment.connectTimeout = 0;
        ClientEnvironment.initClientEnvironment("config");
        assertEquals(8000, ClientEnvironment.port);
        assertEquals(3000, ClientEnvironment.connectTimeout);
    }

    @Test
    public void emptyTest() throws Exception {
        demo().emptyTest();
        assertTrue(printed().contains("空转报文测试  成功"));
    }

    @Test
    public void uploadsOnceAndPrintsTheServersRefusal() throws Exception {
        // Both answers name the same file, so the second upload meets the server's
        // duplicate-subject check and gets error code 3.
        Demo demo = demo(RSA, RSA);
        demo.uploadUserCert();
        assertTrue(printed().contains("上传用户公钥证书  成功"));
        demo.uploadUserCert();
        assertTrue(printed().contains("上传用户公钥证书  失败"));
        assertTrue(printed().contains("失败信息为:3 错误信息为:证书已存在"));
    }

    @Test
    public void replacesByDNWithADerCertificate() throws Exception {
        File der = folder.newFile("sm2.der");
        // A DER copy of the SM2 certificate, so Demo reads a binary file rather than PEM text.
        Files.write(der.toPath(), new X509Cert(Files.readAllBytes(new File(SM2).toPath())).getEncoded());
        // Answers in order: the file to upload, then an old DN and a new file for each replace.
        // The first replace removes the old DN, so the second, naming it again, gets error code 4.
        Demo demo = demo(RSA, "C=CN,O=Test,CN=alice", der.getPath(), "CN=alice,O=Test,C=CN", der.getPath());
        demo.uploadUserCert();
        demo.replaceUserCert();
        assertTrue(printed().contains("替换用户公钥证书  成功"));
        demo.replaceUserCert();
        assertTrue(printed().contains("替换用户公钥证书  失败"));
    }

    @Test
    public void deletesByDN() throws Exception {
        // Answers in order: the file to upload, then the DN for each delete. The first delete
        // removes the entry, so the second finds nothing.
        Demo demo = demo(SM2, "CN=bob,O=Test,C=CN", "CN=bob,O=Test,C=CN");
        demo.uploadUserCert();
        demo.deleteUserCert();
        assertTrue(printed().contains("删除用户公钥证书  成功"));
        demo.deleteUserCert();
        assertTrue(printed().contains("删除用户公钥证书  失败"));
    }

    @Test
    public void noServer() throws Exception {
        Demo demo = demo();
        serverSocket.close();
        server.join(); // the socket stops listening once the server's accept has returned
        try {
            demo.emptyTest();
            fail("no server must be an error");
        } catch (Exception e) {
            assertEquals("没有可用的服务器", e.getMessage());
        }
    }
}
