package com.im.sdk.logic.manager

fun isButtonEnable(status: Int): List<Boolean> {
    val buttonStatus = mutableListOf<Boolean>()
    val button1Enable = status and 2 == 0
    buttonStatus.add(button1Enable)
    val button2Enable = status and 4 == 0
    buttonStatus.add(button2Enable)
    val button3Enable = status and 8 == 0
    buttonStatus.add(button3Enable)
    val button4Enable = status and 16 == 0
    buttonStatus.add(button4Enable)
    val button5Enable = status and 32 == 0
    buttonStatus.add(button5Enable)
    return buttonStatus
}
