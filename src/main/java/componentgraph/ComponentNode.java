package componentgraph;

import java.util.HashSet;
import java.util.Set;

/** A component in the dependency graph; identity equality. */
public class ComponentNode {
    public final Component component;
    public final Set dependencyNodes = new HashSet();
    public final Set dependentNodes = new HashSet();

    public ComponentNode(Component component) {
        this.component = component;
    }
}
