/*
 * Wraps a single Audition object as the body of a request.
 */
package com.quarero.me.model.request.ifly;

import com.quarero.me.model.bean.ifly.Audition;

public class IFlyAuditionBodyReq {

    public Audition auditionReq;
}
