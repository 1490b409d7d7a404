/*
 * Abstract subclass of BaseTask that declares no members of its own.
 */
package com.fennetix;

public abstract class AbstractTask extends BaseTask {
}
