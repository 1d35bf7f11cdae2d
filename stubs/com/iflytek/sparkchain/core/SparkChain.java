// Stand-in for the SparkChain speech-cloud SDK entry point (com.iflytek.sparkchain.core, not obtainable): a local,
// network-free SDK state that checks and remembers the configuration.
package com.iflytek.sparkchain.core;

import android.content.Context;

import java.io.File;

public class SparkChain {
    /** Returned by init when appID, apiKey or apiSecret is blank. */
    public static final int ERR_INVALID_CONFIG = 18000;

    private static final SparkChain INSTANCE = new SparkChain();

    private SparkChainConfig config;

    public static SparkChain getInst() {
        return INSTANCE;
    }

    public synchronized int init(Context context, SparkChainConfig cfg) {
        if (config != null) {
            return 0;
        }
        if (cfg == null || blank(cfg.appID) || blank(cfg.apiKey) || blank(cfg.apiSecret)) {
            return ERR_INVALID_CONFIG;
        }
        if (!blank(cfg.logPath)) {
            new File(cfg.logPath).mkdirs();
        }
        config = cfg;
        return 0;
    }

    public synchronized int unInit() {
        config = null;
        return 0;
    }

    /** The configuration of the current init, or null. */
    public synchronized SparkChainConfig config() {
        return config;
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
