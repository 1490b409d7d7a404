/*
 * Bind reply that carries only the IFly status block and no payload.
 */
package com.quarero.me.model.response.ifly;

public class IFlyBindResponse {

    public IFlyBaseResponse base;
}
