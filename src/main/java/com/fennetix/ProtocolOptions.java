package com.fennetix;

/**
 * Options of the newer frame protocol; a packet writer given them talks it instead of the older
 * message handler.
 */
public class ProtocolOptions {
}
