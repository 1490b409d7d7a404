/*
 * Declares a request type with no fields, no methods and no base class.
 */
package com.quarero.me.model.request.ifly;

public class IFlyQueryVoiceReq {
}
