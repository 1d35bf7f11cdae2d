package com.ralrolia.record.bean

/**
 * Every field is a val, so equals, hashCode and copy cover all seven.
 */
data class RATranslateInfo(
    val status: Int,
    val fileUid: String,
    val orderId: String,
    val text: String,
    val code: Int,
    val errMsg: String,
    val tag: String,
)
