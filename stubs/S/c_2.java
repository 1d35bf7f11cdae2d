// Stand-in for the data-transport library's synchronization guard type (obfuscated name).
package S;

public interface c_2 {
}
