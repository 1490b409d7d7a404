/*
 * Name check reply holding the IFly status block and a suggest string.
 */
package com.quarero.me.model.response.ifly;

public class IFlyNameCheckRes {


    public IFlyBaseResponse base;
    public String suggest;

}
