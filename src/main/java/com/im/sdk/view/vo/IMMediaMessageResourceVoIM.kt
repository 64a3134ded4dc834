/*
 * Row for a sectioned media list, where isHeader from SectionEntity marks section headers and
 * other rows carry file, poster, duration and messageId.
 */
package com.im.sdk.view.vo

import com.chad.library.adapter.base.entity.SectionEntity
import com.im.common.oss.bucket.vo.FileVo
import com.im.sdk.view.vo.base.IMBaseMessageResourceVo

class IMMediaMessageResourceVoIM(override var isHeader: Boolean = false) : IMBaseMessageResourceVo(),SectionEntity {

    var fileVo: FileVo? = null

    var posterVo: FileVo? = null

    var duration = 0L

    var messageId: Long = 0
}
