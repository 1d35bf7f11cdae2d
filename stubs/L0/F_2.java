// Stand-in for ExoPlayer's Loader.Callback (obfuscated name; raw on purpose).
package L0;

import java.io.IOException;

public interface F_2 {
    void o(I_2 loadable);

    void u(I_2 loadable, boolean released);

    G_2 y(I_2 loadable, IOException error, int errorCount);
}
