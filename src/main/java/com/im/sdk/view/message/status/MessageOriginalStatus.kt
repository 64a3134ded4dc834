/*
 * Status object that the factory creates for any status value it does not recognize.
 */
package com.im.sdk.view.message.status

class MessageOriginalStatus(status: Int) : MessageBaseStatus(status)
