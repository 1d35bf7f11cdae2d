// Stand-in for the data-transport library's event store type (obfuscated name).
package R;

public interface d_2 {
}
