/*
 * Computes an RTSP Authorization header from a server's challenge. Basic encodes username:password
 * in Base64. Digest chains three MD5 hashes over the credentials, the method and URI, and the
 * nonce. The method name comes from MessageFactory's numbered table, and a missing MD5 algorithm
 * surfaces as AuthException.
 */
package client;

import android.net.Uri;
import android.util.Base64;

import auth.AuthException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The authentication a server asked for: Basic, or Digest with realm, nonce and opaque.
 */
public class AuthInfo {
    public final boolean digest;
    public final String realm;
    public final String nonce;
    public final String opaque;

    public AuthInfo(boolean digest, String realm, String nonce, String opaque) {
        this.digest = digest;
        this.realm = realm;
        this.nonce = nonce;
        this.opaque = opaque;
    }

    // The Authorization header value for the user on this request.
    public String authorize(User user, Uri uri, int method) throws AuthException {
        if (!digest) {
            String pair = user.username + ":" + user.password;
            // Example: user a with password b encodes "a:b", giving "Basic YTpi".
            return "Basic " + Base64.encodeToString(pair.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        }
        try {
            String ha1 = md5(user.username + ":" + realm + ":" + user.password);
            // The method number maps through MessageFactory, e.g. 2 gives DESCRIBE, followed by
            // the full request URI.
            String ha2 = md5(MessageFactory.methodName(method) + ":" + uri);
            // This is the digest form without qop, so no cnonce or nonce count is sent.
            String response = md5(ha1 + ":" + nonce + ":" + ha2);
            String value = "Digest username=\"" + user.username + "\", realm=\"" + realm + "\", nonce=\"" + nonce
                    + "\", uri=\"" + uri + "\", response=\"" + response + "\"";
            // opaque is appended only when the server's challenge carried one.
            return opaque == null ? value : value + ", opaque=\"" + opaque + "\"";
        } catch (NoSuchAlgorithmException e) {
            throw new AuthException("MD5 is not available", e);
        }
    }

    private static String md5(String text) throws NoSuchAlgorithmException {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            // %02x keeps leading zeros, so each byte becomes two lowercase hex digits and every
            // hash is 32 characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /**
     * The user's credentials.
     */
    public static class User {
        public final String username;
        public final String password;

        public User(String username, String password) {
            this.username = username;
            this.password = password;
        }
    }
}
