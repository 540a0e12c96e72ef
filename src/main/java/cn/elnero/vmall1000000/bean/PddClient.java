package cn.elnero.vmall1000000.bean;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs request fields: upper-case hex MD5 of the secret, each key and value in key order, then the
 * secret again. The shop server checks the same sign.
 */
public class PddClient {
    public static final String data_type = "JSON";
    public static final String version = "V1";
    private static final String SECRET = "vmall1000000";

    public static String getSign1(Map<String, String> params) {
        StringBuilder text = new StringBuilder(SECRET);
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            text.append(entry.getKey()).append(entry.getValue());
        }
        text.append(SECRET);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
