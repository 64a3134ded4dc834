/*
 * Wraps a single Long timestamp used as a RecentTimeSelector bound.
 */
package com.im.sdk.view.selector

class Time(val timesStamp:Long)
