// Stand-in for an RxAndroidBle value type (obfuscated name a3.v_2); only a cast target in the project.
package a3;

public class v_2 {
}
