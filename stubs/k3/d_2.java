// Stand-in for RxAndroidBle's scan settings (obfuscated name k3.d_2); opaque to the project.
package k3;

public class d_2 {
}
