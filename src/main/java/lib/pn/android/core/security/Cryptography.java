package lib.pn.android.core.security;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Message digests of text.
 */
public class Cryptography {

    /**
     * Digests the UTF-8 bytes of text and returns the digest as lowercase hex. Mode 0 (MD5) is
     * the only one; any other mode throws NoSuchAlgorithmException.
     */
    public static String getMessageDigest(String text, int mode) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        if (mode != 0) {
            throw new NoSuchAlgorithmException("Unknown digest mode: " + mode);
        }
        MessageDigest digest = MessageDigest.getInstance("MD5");
        byte[] hash = digest.digest(text.getBytes("UTF-8"));

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
