package com.im.common

/**
 * @Description 环境类型  PRO：正式 ALPHA：测试
 */
enum class IMEnvironmentType(val value:String) {
    /**
     * value is the string form; ALPHA maps to "dev", not "alpha".
     */
    PRO("pro"),//正式
    ALPHA("dev");  //测试
}
