package com.lorvetro.shopflow.common.utility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Utility to encode/decode Java objects to and from byte arrays.
 * 
 */

public class TrxTicketUtils {

  /**
   * Decodes a base64 encoded, serialized Long.
   * 
   * @param token The Long in base64-encoded Java Object blob form.
   * @return the decoded Long, or null if the token cannot be decoded or holds no Long.
   */
  public static Long fromToken (String token) {
    Long longval = null;
    try {
      byte[] ba = WsxConverter.base64Decode (token);
      Object obj = TrxTicketUtils.fromByteArray (ba);
      if (obj instanceof Long) {
        longval = (Long) obj;
      }
    } catch (Exception e) {
    } //swallow
    return longval;
  }

  /**
   * Serializes a Long and returns it base64 encoded.
   * 
   * @param longval The ID to convert to Token.
   * @return a Base64 encoded representation of the Object ID in form of a String,
   * or null if it cannot be encoded.
   */
  public static String toToken (Long longval) {
    String token = null;
    try {
      byte[] ba = TrxTicketUtils.toByteArray (longval);
      token = WsxConverter.base64Encode (ba);
    } catch (Exception e) {
    } // swallow
    return token;
  }

  // encode/decode methods

  /**
   * Deserializes the Long of a token from a byte array; returns null for a null array. Any other
   * class in the array is not read and throws an InvalidClassException.
   */
  public static Object fromByteArray (byte[] ba) throws Exception {
    if (ba == null) {
      return null;
    }
    ByteArrayInputStream bi = new ByteArrayInputStream(ba);
    ObjectInputStream oi = new ObjectInputStream(bi);
    oi.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.lang.Long;java.lang.Number;!*"));
    Object obj = oi.readObject();
    oi.close();
    bi.close();
    return obj;
  }

  /**
   * Serializes an object to a byte array; returns null for a null object.
   */
  public static byte[] toByteArray (Object object) throws Exception {
    if (object == null) {
      return null;
    }
    byte[] byteArray = null;
    ByteArrayOutputStream ba = new ByteArrayOutputStream();
    ObjectOutputStream oo = new ObjectOutputStream(ba);
    oo.writeObject(object);
    oo.flush();
    byteArray = ba.toByteArray();
    oo.close();
    ba.close();
    ba = null;
    oo = null;
    return byteArray;
  }
}
