// Stand-in for the ML Kit barcode Wi-Fi value (obfuscated name).
package S2;

public class b {
    public final String ssid;
    public final String password;
    public final int encryptionType;

    public b(String ssid, String password, int encryptionType) {
        this.ssid = ssid;
        this.password = password;
        this.encryptionType = encryptionType;
    }
}
