package app.speech;

/**
 * Holder built with a kind: the translation role keeps the plugin, the BLE chain role a transformer.
 * Both fields are untyped and cast by their readers.
 */
public final class TranslateHolder {

    public final int kind;

    public Object plugin;

    public Object transformer;

    public TranslateHolder(int kind) {
        this.kind = kind;
    }
}
