/*
 * Holds one suspend action to run on the queue's db, plus a tag.
 */
package com.im.common.db

class DBQueueTask <T, R> (var tag : String = "", var task :  suspend (T) -> R)
