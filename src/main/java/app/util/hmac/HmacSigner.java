/*
 * Computes an HMAC-SHA1 over a UTF-8 string or raw bytes, keyed by the UTF-8 bytes of a key
 * string, and returns the digest as lowercase hex through toHex.
 */
package app.util.hmac;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * hmacsha1签名
 */
public final class HmacSigner {
	
	public static final String CHARSET = "UTF-8";
	public static final String ALGORITHM = "HmacSHA1";
	/**
	 * 将签名转换成16进制字符串
	 */
   public static String sign(String value, String key) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException{
	   Mac mac;
	   byte[] bytesKey = key.getBytes(CHARSET);
	   SecretKeySpec signingKey = new SecretKeySpec(bytesKey, ALGORITHM);
	   mac = Mac.getInstance(ALGORITHM);
       mac.init(signingKey);
       // HMAC-SHA1 yields 20 bytes, so the result is always 40 hex characters.
       final byte[] macData = mac.doFinal(value.getBytes(CHARSET));
       StringBuilder sb = toHex(macData);
       return sb.toString();
   }
   
   public static String signBytes(byte[] data, String key) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException{
	   Mac mac;
	   byte[] bytesKey = key.getBytes(CHARSET);
	   SecretKeySpec signingKey = new SecretKeySpec(bytesKey, ALGORITHM);
	   mac = Mac.getInstance(ALGORITHM);
       mac.init(signingKey);
       final byte[] macData = mac.doFinal(data);
       StringBuilder sb = toHex(macData);
       return sb.toString();
   }

   /**
    * Returns null for a null array and an empty builder for an empty one.
    */
   public static StringBuilder toHex(final byte[] encrypted){
       if (encrypted == null){
           return null;
       }
       StringBuilder sb = new StringBuilder();
       for (byte b : encrypted){
           // Formatting a byte with %02x maps negatives into 0-255, so -1 gives "ff" and 10 gives
           // "0a".
           sb.append(String.format("%02x", b));
       }
       return sb;
   }
}
