/*
 * Bridges the transport layer to a decoder: each received chunk of audio/video bytes is appended
 * to the IDecoder's buffer, a transport error code ends decoding through decodeEnd, and
 * asynchronous response messages are dropped.
 */
package com.bririrex.app.sdk.player;

import com.bririrex.app.sdk.transport.IDataHandler;
import com.bririrex.app.sdk.transport.model.AsynRspMsg;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.decoder.IDecoder;

public class AVDataHandler implements IDataHandler {
	private IDecoder decoder = null;
	
	public AVDataHandler(IDecoder decoder) {
		this.decoder = decoder;
		VLog.d("AVDataHandler", "decodeThread stsart");
	}

	@Override
	public void handleData(AsynRspMsg rspMsg) {
		
	}

	@Override
	public void handleData(byte[] realData, int realDataLen) {
		decoder.add2buffer(realData, realDataLen);
	}

	@Override
	public void handleDataException(int error) {
		decoder.decodeEnd(error);
	}

}
