/*
 * Selects message-based or file-based preview; StrategyVo stores the ordinal as an Int.
 */
package com.im.sdk.view.vo

enum class StrategyType {
    MESSAGE, FILE, UNKNOWN
}
