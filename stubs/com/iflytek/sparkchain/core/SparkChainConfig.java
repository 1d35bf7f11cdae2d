// Stand-in for the SparkChain SDK configuration (its own builder).
package com.iflytek.sparkchain.core;

import com.iflytek.sparkchain.core.common.ApiType;

public class SparkChainConfig {
    public String appID;
    public String apiKey;
    public String apiSecret;
    public String uid;
    public ApiType apiType = ApiType.TYPE_CH;
    public int logLevel;
    public String logPath;

    public static SparkChainConfig builder() {
        return new SparkChainConfig();
    }

    public SparkChainConfig appID(String appID) {
        this.appID = appID;
        return this;
    }

    public SparkChainConfig apiKey(String apiKey) {
        this.apiKey = apiKey;
        return this;
    }

    public SparkChainConfig apiSecret(String apiSecret) {
        this.apiSecret = apiSecret;
        return this;
    }

    public SparkChainConfig uid(String uid) {
        this.uid = uid;
        return this;
    }

    public SparkChainConfig apiType(ApiType apiType) {
        this.apiType = apiType;
        return this;
    }

    public SparkChainConfig logLevel(int logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    public SparkChainConfig logPath(String logPath) {
        this.logPath = logPath;
        return this;
    }
}
