// Stand-in for the SparkChain SDK's translation engine choice.
package com.iflytek.sparkchain.core.its;

public enum TransType {
    GOOGLE_TRANS
}
