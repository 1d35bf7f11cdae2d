// Stand-in for the SparkChain SDK's text-translation listener.
package com.iflytek.sparkchain.core.its;

public interface ITSCallbacks {
    void onResult(ITS.ITSResult result, Object usrTag);

    void onError(ITS.ITSError error, Object usrTag);
}
