package com.im.sdk.api

private const val PATH = "/delMessage"
