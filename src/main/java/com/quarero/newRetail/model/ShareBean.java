/*
 * Adds no fields, so it carries only the vehicle envelope.
 */
package com.quarero.newRetail.model;

public class ShareBean extends VehicleBaseResponse {

}
