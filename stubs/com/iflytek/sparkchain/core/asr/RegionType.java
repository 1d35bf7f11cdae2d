// Stand-in for the SparkChain SDK's engine region; an engine built without one is in the default region.
package com.iflytek.sparkchain.core.asr;

public enum RegionType {
    EU_TYPE
}
