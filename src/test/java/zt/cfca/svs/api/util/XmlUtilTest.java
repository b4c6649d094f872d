/*
 * Checks the hashing and XML-fragment helpers against fixed expected values: a SHA-256 digest, the
 * SM3 digest with Z value of the same text, the body fragments built for sign and verify requests,
 * and node text lookup. Certificates come from src/test/resources. The SM2 hash is checked twice,
 * once with an X509Cert and once with its DER encoding as Base64 text, and both must give the same
 * result.
 */
package zt.cfca.svs.api.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import cfca.sadk.util.Base64;
import cfca.sadk.x509.certificate.X509Cert;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;

public class XmlUtilTest {

    private static final byte[] SRC = "hello SVS".getBytes();
    // computed with openssl: dgst -sha256 of SRC; dgst -sm3 of Z || SRC, Z from the sm2.pem key and ID 1234567812345678
    private static final String SHA256 = "HMyZ1cTySrLu7EOpwMgGIp8MIkN67xhKSHYbF1I2ovQ=";
    private static final String SM2 = "as4zPKoa86TQDIvhhjJL3AfVS4jqXagCkAmGtANGQHs=";
    /**
     * The tail that every verify body is expected to end with, for signature c2ln and certificate
     * type 1.
     */
    private static final String SIGNATURE = "<SignatureBase64>c2ln</SignatureBase64><VerifyCertType>1</VerifyCertType>";

    static X509Cert cert(String name) throws Exception {
        return new X509Cert(Files.readAllBytes(Paths.get("src/test/resources", name)));
    }

    @Test
    public void hashesWithTheNamedAlgorithm() throws Exception {
        assertEquals(SHA256, ClientHashUtil.srcToHashBASE64RSA(SRC, "SHA256"));
        try {
            // Any exception passes, since the catch does not check its type.
            ClientHashUtil.srcToHashBASE64RSA(SRC, "NOSUCHHASH");
            fail("an unknown algorithm must be refused");
        } catch (Exception expected) {
        }
    }

    @Test
    public void hashesForSM2WithZValue() throws Exception {
        X509Cert cert = cert("sm2.pem");
        assertEquals(SM2, ClientHashUtil.srcToHashBASE64SM2(SRC, cert));
        assertEquals(SM2, ClientHashUtil.srcToHashBASE64SM2(SRC, new String(Base64.encode(cert.getEncoded()))));
    }

    @Test
    public void makesSignBodies() throws Exception {
        // aGVsbG8gU1ZT is the Base64 of SRC, "hello SVS".
        assertEquals("<HashAlg>SHA256</HashAlg><ServiceID>s1</ServiceID><SrcBase64>aGVsbG8gU1ZT</SrcBase64>",
                XmlUtil.makeSignBodyContent("s1", SRC, "SHA256"));
        assertEquals("<ServiceID>s1</ServiceID><SrcHashBase64>" + SM2 + "</SrcHashBase64>",
                XmlUtil.makeSignBodyContentByHash("s1", SRC, cert("sm2.pem")));
    }

    @Test
    public void makesVerifyBodies() throws Exception {
        assertEquals("<HashAlg>SHA256</HashAlg><SrcBase64>aGVsbG8gU1ZT</SrcBase64>" + SIGNATURE,
                XmlUtil.makeVerifyBodyContent("SHA256", SRC, "c2ln", "1"));
        // Without the source argument, the SrcBase64 element is left out entirely.
        assertEquals("<HashAlg>SHA256</HashAlg>" + SIGNATURE, XmlUtil.makeVerifyBodyContent("SHA256", "c2ln", "1"));
        // The hash variant puts the SHA-256 digest of SRC in place of SrcBase64, so it must equal
        // SHA256.
        assertEquals("<SrcHashBase64>" + SHA256 + "</SrcHashBase64>" + SIGNATURE,
                XmlUtil.makeVerifyBodyContentByHash("SHA256", SRC, "c2ln", "1"));
    }

    @Test
    public void readsNodeText() {
        String response = "<Response><Body><ErrorCode>0</ErrorCode></Body></Response>";
        assertEquals("0", XmlUtil.getNodeText(response, "ErrorCode"));
        // A tag absent from the response gives an empty string, not null.
        assertEquals("", XmlUtil.getNodeText(response, "ErrorDesc"));
    }
}
