/*
 * Stand-in for the CFCA SADK library's cfca.sadk.util.Base64 (the library is not served by any registry):
 * only the member that the project calls, doing the work through BouncyCastle.
 */
package cfca.sadk.util;

public class Base64 {

    /** The Base64 text of data, as bytes. */
    public static byte[] encode(byte[] data) {
        return org.bouncycastle.util.encoders.Base64.encode(data);
    }
}
