package componentgraph;

import java.util.Set;

/** A component: the types it provides and the dependencies it needs. */
public class Component {
    public Set providedTypes;
    /** 0 provides a value; any other kind contributes to a set. */
    public int kind;
    public Set dependencies;

    public Component(Set providedTypes, Set dependencies, int kind) {
        this.providedTypes = providedTypes;
        this.dependencies = dependencies;
        this.kind = kind;
    }

    @Override
    public String toString() {
        return "Component<" + providedTypes + ">{" + kind + ", deps=" + dependencies + "}";
    }
}
