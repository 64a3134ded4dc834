/*
 * String codes that name a bucket provider: AWS or Aliyun.
 */
package com.im.common.oss.constant

object BucketType {
    const val AWS_BUCKET = "aws"
    const val ALIYUN_BUCKET = "ali"
}
