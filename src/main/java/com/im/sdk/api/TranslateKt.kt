/*
 * Translation endpoint path and the status codes that Translate.execute maps to error text.
 */
package com.im.sdk.api

internal const val TRANSLATE_PATH = "/translate"

const val TRANSLATE_FAILED_CODE = 200000

const val TRANSLATE_NOT_SUPPORT_CODE = 200001

const val TRANSLATE_TARGET_NOT_SUPPORT_CODE = 200002
