/*
 * Holds a plugin and an outcome flag so a TTS result can be posted as a Runnable. Running it calls
 * sendTtsResult, and a flag of 3 or -1 gives true.
 */
package app.plugin;

public final class TtsCallbackRunner implements Runnable {
    public final AudioPlugin plugin;
    public final int resultFlag; // 0 reports failure, any other value success

    public TtsCallbackRunner(AudioPlugin plugin, int resultFlag) {
        this.resultFlag = resultFlag;
        this.plugin = plugin;
    }

    @Override
    public final void run() {
        switch (resultFlag) {
            case 0:
                plugin.sendTtsResult(false);
                break;
            default:
                plugin.sendTtsResult(true);
                break;
        }
    }
}
