/*
 * Holds one value of type T in a public field that callers can read and reassign.
 */
package com.im.common.net.stream.stream;

public class FinalValue<T> {
    public T value;

    public FinalValue(T value) {
        this.value = value;
    }
}
