/*
 * Base for id selectors: select resolves ids against a context, isAll flags full coverage, and or
 * and and build combined selectors.
 */
package com.im.sdk.view.selector

import com.im.sdk.IMSdk

abstract class Selector {
    internal abstract suspend fun select(imContext: IMSdk.IMSDKContext): List<String>?

    abstract fun isAll(): Boolean
    abstract fun or(selector: Selector): Selector

    abstract fun and(selector: Selector): Selector

}
