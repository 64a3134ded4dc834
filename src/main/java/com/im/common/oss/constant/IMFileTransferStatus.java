/*
 * Five transfer states with integer codes on a hundreds scale, read through value(): Success 100,
 * Failed 800, Wait 600, Pause 700 and Default 400.
 */
package com.im.common.oss.constant;

public enum IMFileTransferStatus {

    Success(100),

    Failed(800),
    Wait(600),
    Pause(700),

    Default(400),
    ;
    private int value;

    IMFileTransferStatus(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
