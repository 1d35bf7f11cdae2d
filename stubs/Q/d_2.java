// Stand-in for the data-transport library's scheduler type (obfuscated name).
package Q;

public interface d_2 {
}
