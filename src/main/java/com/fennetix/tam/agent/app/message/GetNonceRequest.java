package com.fennetix.tam.agent.app.message;

/**
 * 
 * message nonce request
 *
 */
public class GetNonceRequest extends BaseRequest {

	
}
