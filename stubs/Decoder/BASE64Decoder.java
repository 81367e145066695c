/* Replacement for the Decoder BASE64 jar (not served), handing on to java.util.Base64. */
package Decoder;

import java.io.IOException;

public class BASE64Decoder {

    public byte[] decodeBuffer(String data) throws IOException {
        try {
            return java.util.Base64.getMimeDecoder().decode(data);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
