/*
 * Empty abstract base that adds nothing to BaseTask; subclasses inherit BaseTask unchanged.
 */
package com.fennetix;

public abstract class BaseSoterCore extends BaseTask {

}
