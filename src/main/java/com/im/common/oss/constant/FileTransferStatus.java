/*
 * Three transfer outcomes, each with a fixed integer code read through value(): Success is 1,
 * Failed is 8 and Wait is 6.
 */
package com.im.common.oss.constant;

public enum FileTransferStatus {

    Success(1),

    Failed(8),
    Wait(6),
    ;
    private final int value;

    FileTransferStatus(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
