/*
 * Stand-in for Firebase encoders (not served here): com.google.firebase.encoders
 * .EncodingException, thrown when an object cannot be encoded.
 */
package com.google.firebase.encoders;

public final class EncodingException extends RuntimeException {
    public EncodingException(String message) {
        super(message);
    }
}
