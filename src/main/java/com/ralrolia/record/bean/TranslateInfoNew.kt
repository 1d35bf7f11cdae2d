package com.ralrolia.record.bean

/**
 * All fields are var, so equals and hashCode change if an instance is mutated.
 */
data class TranslateInfoNew(
    var recordType: Int,
    var rawResult: String,
    var apiType: Int,
    var status: Int,
    var roleType: Int
)
