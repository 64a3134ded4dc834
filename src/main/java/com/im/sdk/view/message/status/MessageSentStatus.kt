/*
 * Status object that the factory creates for the Sent message status value.
 */
package com.im.sdk.view.message.status

class MessageSentStatus(status: Int) : MessageBaseStatus(status)
