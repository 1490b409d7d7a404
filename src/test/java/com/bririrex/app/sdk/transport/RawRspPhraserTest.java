/*
 * Feeds raw reply bodies, each with an HTTP status, to three response handlers and checks what
 * each RspMsg carries. The VY handler reads a JSON errcode and data object. The NVT handler reads
 * an XML Status and keeps the parsed document. The MSTAR handler reads a leading number line and
 * keeps the rest as text. A body a handler cannot parse gives faultNo 4116, and a non-200 status
 * gives 4114 even when the body is well formed.
 */
package com.bririrex.app.sdk.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bririrex.app.sdk.transport.model.JsonRspMsg;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.transport.model.XmlRspMsg;
import com.bririrex.app.sdk.transport.phraser.VYRawRspHandler;
import com.bririrex.app.sdk.transport.phraser.third.mstar.MSTARRawResHandler;
import com.bririrex.app.sdk.transport.phraser.third.nvt.NVTRawRspHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RawRspPhraserTest {

    @Test
    public void vyReplyGivesErrcodeAndData() {
        JsonRspMsg ok = (JsonRspMsg) new VYRawRspHandler().phrase("{\"errcode\":0,\"data\":{\"acSessionId\":\"s1\"}}", 200);
        assertEquals(0, ok.faultNo);
        assertEquals("s1", ok.jsonRstData.optString("acSessionId"));
        JsonRspMsg fault = (JsonRspMsg) new VYRawRspHandler().phrase("{\"errcode\":1996488773}", 200);
        assertEquals(1996488773, fault.faultNo);
        // A reply with no data object still gets an empty jsonRstData rather than none.
        assertEquals(0, fault.jsonRstData.length());
        // Status 500 decides the result over a well-formed errcode 0 body.
        assertEquals(4114, new VYRawRspHandler().phrase("{\"errcode\":0}", 500).faultNo);
        assertEquals(4116, new VYRawRspHandler().phrase("<html/>", 200).faultNo);
        assertEquals(4116, new VYRawRspHandler().phrase("{\"data\":{}}", 200).faultNo);
    }

    @Test
    public void nvtReplyGivesStatusAndDocument() {
        RspMsg msg = new NVTRawRspHandler().phrase("<Function><Cmd>3016</Cmd><Status>-22</Status></Function>", 200);
        assertEquals(-22, msg.faultNo);
        assertTrue(msg instanceof XmlRspMsg);
        // The kept document can be queried like any DOM, here for the Cmd element's text.
        assertEquals("3016", ((XmlRspMsg) msg).rstDom.getElementsByTagName("Cmd").item(0).getTextContent());
        assertEquals(4116, new NVTRawRspHandler().phrase("not xml", 200).faultNo);
    }

    @Test
    public void mstarReplyGivesFirstLineAndRest() {
        RspMsg msg = new MSTARRawResHandler().phrase("0\nOK\nCamera.Menu.VideoRes=1080P\n", 200);
        assertEquals(0, msg.faultNo);
        // The first line becomes faultNo 0, and the trailing newline is dropped from the rest.
        assertEquals("OK\nCamera.Menu.VideoRes=1080P", msg.dataStr);
        assertEquals(4116, new MSTARRawResHandler().phrase("OK", 200).faultNo);
        assertEquals(4114, new MSTARRawResHandler().phrase("0\nOK", 404).faultNo);
    }
}
