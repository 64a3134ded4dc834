package com.im.sdk.db.model

const val IS_DEL = 1

const val NOT_DEL = 0


const val IS_READ = 1
const val NOT_READ = 0
