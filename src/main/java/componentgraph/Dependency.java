package componentgraph;

/** A dependency on a type: cardinality 2 asks for the set of that type, injection mode 0 is direct. */
public class Dependency {
    public Class type;
    public int cardinality;
    public int injectionMode;

    public Dependency(Class type, int cardinality, int injectionMode) {
        this.type = type;
        this.cardinality = cardinality;
        this.injectionMode = injectionMode;
    }

    @Override
    public String toString() {
        return "Dependency{" + type + ", cardinality=" + cardinality + ", injection=" + injectionMode + "}";
    }
}
