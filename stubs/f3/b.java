// Stand-in for RxAndroidBle's services logger (obfuscated name f3.b); opaque to the project.
package f3;

public class b {
}
