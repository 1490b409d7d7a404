/*
 * Keeps a set of TreeNode objects linked in both directions, and every method synchronizes on the
 * graph so that edits and queries do not interleave. Edges record, on each node, the nodes it
 * waits on and the nodes waiting on it. A node with no remaining prerequisites is reported as
 * ready, and removing a node unlinks it from both sides so that its dependents can become ready.
 */
package com.fennetix;

import java.util.HashSet;
import java.util.Set;

/**
 * A directed dependency graph whose nodes hold values of type T.
 */
public class DependencyGraph<T> {
    public Set<TreeNode<T>> nodes = new HashSet<>();

    public synchronized TreeNode<T> addNode(T obj) {
        TreeNode<T> node = new TreeNode<>(this, obj);
        nodes.add(node);
        return node;
    }

    /**
     * Adds 'to' to from.parents and 'from' to to.children; in getReadyNodes, a node's children are
     * what it still waits on, so 'to' is held back until 'from' is removed.
     */
    public synchronized void addEdge(TreeNode<T> from, TreeNode<T> to) {
        if (!nodes.contains(from) || !nodes.contains(to)) {
            throw new IllegalArgumentException("The node is not in the graph");
        }
        from.parents.add(to);
        to.children.add(from);
    }

    /**
     * Only the neighbours' sets are edited; the removed node keeps its own sets, so loops over
     * them stay valid.
     */
    public synchronized void removeNode(TreeNode<T> node) {
        for (TreeNode<T> child: node.children) {
            child.parents.remove(node);
        }
        for (TreeNode<T> parent: node.parents) {
            parent.children.remove(node);
        }
        nodes.remove(node);
    }

    /**
     * Returns a new set, so callers can iterate it while the graph changes later.
     */
    public synchronized Set<TreeNode<T>> getReadyNodes() {
        HashSet<TreeNode<T>> resultSet = new HashSet<>();
        for (TreeNode<T> node: nodes) {
            if (node.children.size() == 0) {
                resultSet.add(node);
            }
        }
        return resultSet;
    }
}
