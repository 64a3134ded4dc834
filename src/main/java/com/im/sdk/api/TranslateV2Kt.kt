package com.im.sdk.api
