/*
 * Schedules TreeTask objects in a DependencyGraph according to their After annotations.
 * registerClass caches each class's annotations and a reverse map from a prerequisite class to its
 * dependent classes, and addTask links a new task to the already queued tasks it must follow.
 * takeNextTask blocks until a task with no remaining prerequisites reports isReady. removeTask
 * unlinks a finished task so its dependents can run, and propagateFailure pushes an error to
 * dependents that asked for cascading. tasksByClass is both the lock and the wait monitor for all
 * instance state.
 */
package com.fennetix;

import com.fennetix.libtask.annotation.After;

import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A manager for task objects.
 * Tasks are ordered by their {@link After} annotations and handed out once they are ready.
 */
public class TaskManager {
    /**
     * These three maps are static, so the annotation data is shared by every TaskManager and is
     * computed once per class.
     */
    public static final Set<Class<? extends TreeTask>> registeredClasses = new HashSet<>();
    public static final Map<Class<? extends TreeTask>, Set<After>> annotationsByClass = new HashMap<>();
    public static final Map<Class<? extends TreeTask>, DependencyEntry> dependentsByClass = new HashMap<>();
    /**
     * For one prerequisite class: every class naming it in After, and the subset that also set
     * cascadeFail.
     */
    private static class DependencyEntry {
        public final Set<Class<? extends TreeTask>> dependents = new HashSet<>();
        public final Set<Class<? extends TreeTask>> cascadeDependents = new HashSet<>();
    }

    /**
     * Queued nodes grouped by task class; the map is also the monitor that addTask notifies and
     * takeNextTask waits on.
     */
    public final Map<Class<? extends TreeTask>, List<TreeNode<TreeTask>>> tasksByClass = new HashMap<>();
    public final DependencyGraph<TreeTask> graph = new DependencyGraph<>();

    /**
     * registerClass must run first, because the loop below reads annotationsByClass for this
     * class.
     */
    public void addTask(TreeTask task) {
        registerClass(task.getClass());
        // The atomic swap from null means a task can belong to only one manager, and adding it
        // twice throws.
        if (!task.executorRef.compareAndSet(null, this)) {
            throw new IllegalStateException("The task is already added to some manager");
        }
        synchronized (tasksByClass) {
            TreeNode<TreeTask> taskNode = graph.addNode(task);
            task.parent = taskNode;
            if (!tasksByClass.containsKey(task.getClass())) {
                tasksByClass.put(task.getClass(), new LinkedList<TreeNode<TreeTask>>());
            }
            tasksByClass.get(task.getClass()).add(taskNode);
            // Edges are made only to tasks already queued. If A is queued and B with After(A) is
            // added, B waits for A; if B is added first, a later A creates no edge, and B does not
            // wait.
            for (After after: annotationsByClass.get(task.getClass())) {
                if (!tasksByClass.containsKey(after.value())) {
                    // No task with the class specified by @After is in the queue. Do not create edge.
                    continue;
                }
                for (TreeNode<TreeTask> afterNode: tasksByClass.get(after.value())) {
                    // Create edge
                    graph.addEdge(afterNode, taskNode);
                }
            }
            // Wakes one thread blocked in takeNextTask so it rescans with the new task.
            tasksByClass.notify();
        }
    }

    /**
     * Must be called with a task this manager added, since task.parent is the node set in addTask;
     * removal lets dependents with no other prerequisites become ready.
     */
    public void removeTask(TreeTask task) {
        synchronized (tasksByClass) {
            graph.removeNode(task.parent);
            tasksByClass.get(task.getClass()).remove(task.parent);
        }
    }

    /**
     * Returns the first task that has no queued prerequisites and reports isReady, but leaves it
     * in the graph; the caller must call removeTask to release its dependents.
     */
    public TreeTask takeNextTask() throws InterruptedException {
        synchronized (tasksByClass) {
            TreeTask result = null;
            ScanLoop: while (true) {
                long sleepTime = Long.MAX_VALUE;
                for (TreeNode<TreeTask> node : graph.getReadyNodes()) {
                    if (node.value.isReady()) {
                        // Match found.
                        result = node.value;
                        break ScanLoop;
                    } else {
                        // In this branch isReady was false, so taskTimer is normally MAX_VALUE and
                        // sleepTime stays MAX_VALUE; it becomes 0 only if isReady turns true
                        // between the two calls.
                        long taskTimer = node.value.isReady() ? 0 : Long.MAX_VALUE;
                        if (taskTimer < sleepTime) {
                            if (node.value.isReady()) {
                                sleepTime = 0;
                            } else {
                                sleepTime = Long.MAX_VALUE;
                            }
                        }
                    }
                }
                // A zero sleepTime rescans at once; otherwise the thread waits until a notify,
                // such as the one from addTask, because wait with Long.MAX_VALUE does not time out
                // in practice.
                if (sleepTime != 0) {
                    tasksByClass.wait(sleepTime);
                }
            }
            return result;
        }
    }

    /**
     * The check before the lock skips locking for known classes, and the check inside stops two
     * threads from registering the same class twice.
     */
    public static void registerClass(Class<? extends TreeTask> taskClass) {
        if (registeredClasses.contains(taskClass)) return;
        synchronized (registeredClasses) {
            if (registeredClasses.contains(taskClass)) return;
            Set<After> afterAnnotations = new HashSet<>();
            for (Annotation annotation: taskClass.getAnnotations()) {
                // Only After annotations are kept; a class with none is still recorded, with an
                // empty set, so addTask finds an entry for it.
                if (After.class.isAssignableFrom(annotation.annotationType())) {
                    After after = (After) annotation;
                    afterAnnotations.add(after);
                    if (!dependentsByClass.containsKey(after.value())) {
                        dependentsByClass.put(after.value(), new DependencyEntry());
                    }
                    DependencyEntry entry = dependentsByClass.get(after.value());
                    entry.dependents.add(taskClass);
                    if (after.cascadeFail()) {
                        entry.cascadeDependents.add(taskClass);
                    }
                }
            }
            // The class is marked registered only after its annotations and dependents are stored,
            // so the outer check never sees a half-built entry.
            annotationsByClass.put(taskClass, afterAnnotations);
            registeredClasses.add(taskClass);
        }
    }

    /**
     * Sets the error only on direct dependents, the tasks linked as waiting on this one, whose
     * class declared After on this task's class with cascadeFail.
     */
    public void propagateFailure(TreeTask task, Exception e) {
        DependencyEntry entry = dependentsByClass.get(task.getClass());
        synchronized (tasksByClass) {
            for (TreeNode<TreeTask> parentNode: task.parent.parents) {
                if (entry.cascadeDependents.contains(parentNode.value.getClass())) {
                    parentNode.value.setError(e);
                }
            }
        }
    }
}
