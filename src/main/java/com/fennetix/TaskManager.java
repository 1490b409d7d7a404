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
    public static final Set<Class<? extends Task2>> registeredClasses = new HashSet<>();
    public static final Map<Class<? extends Task2>, Set<After>> annotationsByClass = new HashMap<>();
    public static final Map<Class<? extends Task2>, DependencyEntry> dependentsByClass = new HashMap<>();
    private static class DependencyEntry {
        public final Set<Class<? extends Task2>> dependents = new HashSet<>();
        public final Set<Class<? extends Task2>> cascadeDependents = new HashSet<>();
    }

    public final Map<Class<? extends Task2>, List<TreeNode<Task2>>> tasksByClass = new HashMap<>();
    public final DependencyGraph<Task2> graph = new DependencyGraph<>();

    public void addTask(Task2 task) {
        registerClass(task.getClass());
        if (!task.executorRef.compareAndSet(null, this)) {
            throw new IllegalStateException("The task is already added to some manager");
        }
        synchronized (tasksByClass) {
            TreeNode<Task2> taskNode = graph.addNode(task);
            task.parent = taskNode;
            if (!tasksByClass.containsKey(task.getClass())) {
                tasksByClass.put(task.getClass(), new LinkedList<TreeNode<Task2>>());
            }
            tasksByClass.get(task.getClass()).add(taskNode);
            for (After after: annotationsByClass.get(task.getClass())) {
                if (!tasksByClass.containsKey(after.value())) {
                    // No task with the class specified by @After is in the queue. Do not create edge.
                    continue;
                }
                for (TreeNode<Task2> afterNode: tasksByClass.get(after.value())) {
                    // Create edge
                    graph.addEdge(afterNode, taskNode);
                }
            }
            tasksByClass.notify();
        }
    }

    public void removeTask(Task2 task) {
        graph.removeNode(task.parent);
        tasksByClass.get(task.getClass()).remove(task.parent);
    }

    public Task2 takeNextTask() throws InterruptedException {
        synchronized (tasksByClass) {
            Task2 result = null;
            ScanLoop: while (true) {
                long sleepTime = Long.MAX_VALUE;
                for (TreeNode<Task2> node : graph.getReadyNodes()) {
                    if (node.value.isReady()) {
                        // Match found.
                        result = node.value;
                        break ScanLoop;
                    } else {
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
                if (sleepTime != 0) {
                    tasksByClass.wait(sleepTime);
                }
            }
            return result;
        }
    }

    public static void registerClass(Class<? extends Task2> taskClass) {
        if (registeredClasses.contains(taskClass)) return;
        synchronized (registeredClasses) {
            if (registeredClasses.contains(taskClass)) return;
            Set<After> afterAnnotations = new HashSet<>();
            for (Annotation annotation: taskClass.getAnnotations()) {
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
            annotationsByClass.put(taskClass, afterAnnotations);
            registeredClasses.add(taskClass);
        }
    }

    public void propagateFailure(Task2 task, Exception e) {
        DependencyEntry entry = dependentsByClass.get(task.getClass());
        synchronized (tasksByClass) {
            for (TreeNode<Task2> parentNode: task.parent.parents) {
                if (entry.cascadeDependents.contains(parentNode.value.getClass())) {
                    parentNode.value.setError(e);
                }
            }
        }
    }
}
