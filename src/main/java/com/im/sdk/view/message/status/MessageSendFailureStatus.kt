/*
 * Status object that the factory creates for the Send_Failure message status value.
 */
package com.im.sdk.view.message.status

class MessageSendFailureStatus(status: Int) : MessageBaseStatus(status)
