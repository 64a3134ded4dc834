package com.im.sdk.config

import androidx.core.content.FileProvider

/**
 * Adds no behaviour of its own. It inherits FileProvider's file-URI sharing unchanged.
 */
class ImSdkProvider : FileProvider()
