/*
 * Defines package-level tags; FILE_TYPE_FILE names cached attachment files.
 */
package com.im.sdk.logic.content

var FILE_TYPE_FILE = "attachment"

internal val FILE_FAIL_LOCAL_MORE_THAN = "file-fail-local-more-than"
