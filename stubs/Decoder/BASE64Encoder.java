/* Replacement for the Decoder BASE64 jar (not served), handing on to java.util.Base64. */
package Decoder;

public class BASE64Encoder {

    /**
     * This gives one unbroken line, unlike sun.misc.BASE64Encoder, which breaks lines every 76
     * characters.
     */
    public String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
