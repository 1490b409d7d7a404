/*
 * Holds a task's id and type as strings.
 */
package com.quarero.me.model.bean.ifly;

public class Task {

    public String task_id;
    public String task_type;
}
