// Stand-in for the SparkChain SDK's service region of the account (China / Singapore).
package com.iflytek.sparkchain.core.common;

public enum ApiType {
    TYPE_CH, TYPE_SG
}
