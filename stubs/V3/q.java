// Stand-in: MethodChannel.Result under an obfuscated name (MethodChannel.Result extends it).
package V3;

public interface q {
}
