package com.lorvetro.shopflow.common.utility;

import java.util.Base64;

/**
 * Converts binary values to and from the Base64 text in which they travel in web service
 * messages, such as the transaction tickets of TrxTicketUtils.
 */
final class WsxConverter {

    private WsxConverter() {
    }

    /**
     * Uses the standard Base64 alphabet without line breaks, which base64Decode reverses exactly.
     * A null value throws a NullPointerException.
     */
    static String base64Encode(byte[] value) {
        return Base64.getEncoder().encodeToString(value);
    }

    /**
     * @throws IllegalArgumentException when the text is not Base64
     */
    static byte[] base64Decode(String value) {
        return Base64.getDecoder().decode(value);
    }
}
