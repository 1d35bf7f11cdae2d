// Stand-in for the audio player plugin's player (obfuscated name): a holds the plugin host.
package s5;

public final class n_2 {
    public final m_2 a;

    public n_2(m_2 host) {
        this.a = host;
    }
}
