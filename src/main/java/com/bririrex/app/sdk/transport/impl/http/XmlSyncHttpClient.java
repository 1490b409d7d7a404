/*
 * Synchronous HTTP GET client that parses XML replies into an XmlRspMsg. The constructor prepares
 * one DocumentBuilder. get runs the inherited request, records the HTTP status as faultNo, then
 * parses the body and takes faultNo from its Cmd and Status elements. InputStreamTOString reads a
 * whole stream into a string.
 */
package com.bririrex.app.sdk.transport.impl.http;

import android.text.TextUtils;

import com.loopj.android.http.SyncHttpClient;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.transport.model.XmlRspMsg;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlSyncHttpClient extends SyncHttpClient{
	/**
	 * DocumentBuilder instances are not thread-safe; get is synchronized, so only one parse runs
	 * at a time per client. This stays null if creation fails.
	 */
	private DocumentBuilder     documentBuilder;

	public XmlSyncHttpClient(){
		super();
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance(); 
		try {
		    // 禁止解析外部实体
		    documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		    documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
		    // 解析器不支持该特性时保持默认设置
		}
		try {
		    documentBuilder = documentBuilderFactory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
		    e.printStackTrace();
		}
	}
	
	@Override
    public String onRequestFailed(Throwable error, String response) {
        return null;
    }


	
    /**
     * 返回码定义
     * 0    命令正确执行
     * 4114 HTTP 状态码不是 200
     * 4116 操作异常（如解析失败）
     */
	public synchronized RspMsg get(String uri,String token) {
	    XmlRspMsg msg =null;

	    get(null, uri, responseHandler);
	    msg = new XmlRspMsg();
	    InputStream inputStream = null;
        // A status other than 200 sets 4114, but parsing a non-empty body below always overwrites
        // faultNo.
        if (getResponseCode() != 200 ) {
            VLog.e("VSynsHttpClient","http getResponseCode():"+getResponseCode());
            msg.faultNo = 4114;
        }else{
            msg.faultNo = 0;
        }
	    msg.dataStr = result;

		// A null or empty body skips parsing and keeps the status-based faultNo and the raw
		// result.
		if(!TextUtils.isEmpty(msg.dataStr)){
			try {
			    inputStream = new  ByteArrayInputStream(msg.dataStr.getBytes("utf8"));
				msg.rstDom = documentBuilder.parse(inputStream);
				NodeList cmdNodeList = msg.rstDom.getElementsByTagName("Cmd");
				// Example: if the first Cmd is 3012, faultNo becomes 0 and dataStr becomes the
				// first Status text. If Cmd is 2001 with Status -5, faultNo becomes -5 and dataStr
				// keeps the raw body.
				if(cmdNodeList.getLength() >0){
					Node node =cmdNodeList.item(0);
					if(node.getTextContent().equals("3012")){
						msg.faultNo = 0;
						NodeList statusList = msg.rstDom.getElementsByTagName("Status");
						if(statusList.getLength() >0){
							Node node2 =statusList.item(0);
							msg.dataStr =node2.getTextContent();
						}
					}else{
						NodeList statusList = msg.rstDom.getElementsByTagName("Status");
						if(statusList.getLength() >0){
							Node node2 =statusList.item(0);
							// A non-numeric Status throws NumberFormatException, which the catch
							// below turns into 4116.
							msg.faultNo =Integer.valueOf(node2.getTextContent()) ;
						}else{
							msg.faultNo =0;
						}
					}
				}else{
					// With no Cmd element, the first Status, if present, is the fault code;
					// otherwise faultNo is 0.
					NodeList statusList = msg.rstDom.getElementsByTagName("Status");
					if(statusList.getLength() >0){
						Node node2 =statusList.item(0);
						msg.faultNo =Integer.valueOf(node2.getTextContent()) ;
					}else{
						msg.faultNo =0;
					}
				}
			} catch (Exception e) {
				// Any parse or conversion failure lands here, including a null documentBuilder,
				// which fails at the parse call.
				msg.faultNo =4116 ;
			    VLog.e("VSynsHttpClient",e);
			}finally {
			    IoUtils.closeSilently(inputStream);
            }
		}
		return msg;
	}
	
	/**
	 * 将输入流读取为 UTF-8 字符串（encode 参数未使用）
	 */
	public static String InputStreamTOString(InputStream inputStream, String encode) throws Exception {  

        // Reads in 1024-byte chunks until read returns -1, so it blocks until the stream ends. The
        // stream is not closed here; that stays with the caller.
        String result = null;   
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();          
        byte[] buffer = new byte[1024];      
        int len = 0;        
        while(true) {            
            len = inputStream.read(buffer, 0, 1024);   
            if(len == -1){            
                break;            
            }            
            outStream.write(buffer, 0, len);   
        }       
        result = new String(outStream.toByteArray(), "utf8");   
        return result;        
  
    }  
}
