/*
 * Generic graph node holding a value and lists of child and parent nodes, so a node may have
 * several parents; the DependencyGraph argument is not stored.
 */
package com.fennetix;

import java.util.LinkedList;
import java.util.List;

public class TreeNode<T> {
    public final List<TreeNode<T>> children = new LinkedList<>();
    public final List<TreeNode<T>> parents = new LinkedList<>();
    public final T value;

    public TreeNode(DependencyGraph dependencyGraph, T t) {
        this.value = t;
    }

    public int getChildCount() {
        return this.children.size();
    }
}
