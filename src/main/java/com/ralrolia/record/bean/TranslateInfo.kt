package com.ralrolia.record.bean

/**
 * Only type, recordType and speaker can change after construction.
 */
data class TranslateInfo(

    var type: Int,

    // 转写的文本内容
    val src: String,

    // 翻译成的文本内容
    val trans: String,

    // 当前文本的开始时间
    val bg: Int,

    // 当前文本的结束时间
    val ed: Int,

    // 记录时间
    val time: Long,

    var recordType: Int,

    // 谁说话
    var speaker: Int
)
