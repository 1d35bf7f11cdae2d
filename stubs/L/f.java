// Stand-in for the data-transport library's event-store registry type (obfuscated name).
package L;

public interface f {
}
