package com.fennetix.tam.agent.app.message;

/**
 * 
 * verdict response
 *
 */
public class GetVerdictResponse extends BaseRequest {

}
