package com.im.common.db

class DBQueueTask <R, T> (var id : String = "", var task :  suspend (T) -> R)
