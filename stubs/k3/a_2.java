// Stand-in for RxAndroidBle's scan record (obfuscated name k3.a_2); opaque to the project.
package k3;

public class a_2 {
}
