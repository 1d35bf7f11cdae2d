// Stand-in for the ML Kit barcode geo-point value (obfuscated name).
package p2;

public class d_2 {
    public final double lat;
    public final double lng;

    public d_2(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }
}
