package com.tormevex.token;

import com.tormevex.base.ETApplication;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs a protected API call: the token is the hex HMAC-SHA256 of userId + acs + salt under KEY.
 * The server computes the same value to check a request.
 */
public class ApiTokenGenerator {
    /**
     * The server must hold the same key; changing it here makes every token fail the server's
     * check.
     */
    public static final String KEY = "tbook-dushuapi-token-key";

    public static String generate(ETApplication app, String userId, String acs, String salt) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] sign = mac.doFinal((userId + acs + salt).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : sign) {
                // Two lowercase hex digits per byte keep leading zeros, e.g. 0x0a gives "0a"; 32
                // bytes give 64 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Checked crypto errors are rethrown unchecked, so callers need no try block.
            throw new RuntimeException(e);
        }
    }
}
