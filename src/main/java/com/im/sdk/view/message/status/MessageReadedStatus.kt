/*
 * Status object that the factory creates for the Readed message status value.
 */
package com.im.sdk.view.message.status

class MessageReadedStatus(status: Int) : MessageBaseStatus(status)
