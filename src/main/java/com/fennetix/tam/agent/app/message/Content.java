package com.fennetix.tam.agent.app.message;

/**
 * Encrypted content of a to-be-signed message, carried as the TEE or TSM produced it.
 */
public class Content extends AbsMessage {
}
