/*
 * Carries no fields or behaviour, so only its type can tell one event from another.
 */
package com.quarero.me.model.bean;

public class StartPageEvent {

}
