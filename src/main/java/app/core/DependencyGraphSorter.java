/*
 * Checks that a list of components forms an acyclic dependency graph and throws if it does not; no
 * order is returned and the list itself is only read. Each provided type becomes a key mapped to
 * the nodes that provide it. Direct dependencies are then linked between consumer and provider
 * nodes. Finally the nodes are peeled off Kahn-style, starting from those that nothing depends on.
 */
package app.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public abstract class DependencyGraphSorter {

    // Throws when a type is provided twice or when the component dependencies form a cycle.
    public static void topologicalSort(ArrayList components) {

        // The map is sized to the component count; keys are ProvidedKey(type, isSet) and values
        // are sets of the nodes providing that key.
        int count = components.size();
        HashMap lookupMap = new HashMap<>(count);
        Iterator iter = components.iterator();
        while (iter.hasNext()) {
            componentgraph.Component comp = (componentgraph.Component) iter.next();
            componentgraph.ComponentNode node = new componentgraph.ComponentNode(comp);
            for (Object providedType : comp.providedTypes) {
                Class type = (Class) providedType;
                // Kind 0 marks a component that provides single values; any other kind registers
                // its types under the set form of the key, where many providers may share a type.
                boolean isValue = comp.kind == 0;
                componentgraph.ProvidedKey key = new componentgraph.ProvidedKey(type, !isValue);

                if (!lookupMap.containsKey(key)) {
                    lookupMap.put(key, new HashSet<>());
                }

                Set providers = (Set) lookupMap.get(key);
                // Only value keys reject a second provider; set keys collect every provider, so
                // two non-value components providing the same type both land in one set.
                if (!providers.isEmpty() && isValue) {
                    throw new IllegalArgumentException("Multiple components provide " + type + ".");
                }
                providers.add(node);
            }
        }

        // A node is visited once for each type it provides, since it sits in one set per key.
        iter = lookupMap.values().iterator();
        while (iter.hasNext()) {
            for (Object nodeItem : (Set) iter.next()) {
                componentgraph.ComponentNode consumer = (componentgraph.ComponentNode) nodeItem;
                for (Object dependencyItem : consumer.component.dependencies) {
                    componentgraph.Dependency dependency = (componentgraph.Dependency) dependencyItem;
                    // Only dependencies with injection mode 0 become edges; other modes stay out
                    // of the cycle check.
                    if (dependency.injectionMode == 0) {
                        // Cardinality 2 asks for the set key, so such a dependency links to every
                        // set provider of the type.
                        boolean isSet = dependency.cardinality == 2;
                        Set providers = (Set) lookupMap.get(new componentgraph.ProvidedKey(dependency.type, isSet));
                        // A dependency that no component provides is skipped here rather than
                        // reported.
                        if (providers == null) {
                            continue;
                        }
                        for (Object valueItem : providers) {
                            componentgraph.ComponentNode provider = (componentgraph.ComponentNode) valueItem;
                            consumer.dependencyNodes.add(provider);
                            provider.dependentNodes.add(consumer);
                        }
                    }
                }
            }
        }

        // Merging the sets yields each node once, even when it provides several types.
        HashSet allNodes = new HashSet<>();
        iter = lookupMap.values().iterator();
        while (iter.hasNext()) {
            allNodes.addAll((Collection) iter.next());
        }

        // Starting points are nodes that no other node depends on; if A depends on B, only A
        // starts out ready.
        HashSet ready = new HashSet<>();
        for (Object nodeValue : allNodes) {
            componentgraph.ComponentNode node = (componentgraph.ComponentNode) nodeValue;
            if (node.dependentNodes.isEmpty()) {
                ready.add(node);
            }
        }

        // Removing a node releases its providers, and a provider becomes ready once its last
        // dependent is gone: with A depending on B, A is taken, B loses its only dependent and is
        // added, and counter ends at 2.
        int counter = 0;
        while (!ready.isEmpty()) {
            componentgraph.ComponentNode top = (componentgraph.ComponentNode) ready.iterator().next();
            ready.remove(top);
            counter++;
            for (Object neighbor : top.dependencyNodes) {
                componentgraph.ComponentNode neighborNode = (componentgraph.ComponentNode) neighbor;
                neighborNode.dependentNodes.remove(top);
                if (neighborNode.dependentNodes.isEmpty()) {
                    ready.add(neighborNode);
                }
            }
        }

        // Success needs every component counted; if A and B depend on each other, neither starts
        // ready, counter stays 0 and the cycle report follows.
        if (counter == components.size()) {
            return;
        }

        // Only nodes left with both dependents and dependencies are reported, so a node that a
        // cycle depends on but that has no dependencies of its own is left out.
        ArrayList cycle = new ArrayList<>();
        for (Object item : allNodes) {
            componentgraph.ComponentNode candidate = (componentgraph.ComponentNode) item;
            if (!candidate.dependentNodes.isEmpty() && !candidate.dependencyNodes.isEmpty()) {
                cycle.add(candidate.component);
            }
        }

        // The message lists the reported components through their toString.
        throw new componentgraph.DependencyCycleException("Dependency cycle detected: " + Arrays.toString(cycle.toArray()));
    }

}
