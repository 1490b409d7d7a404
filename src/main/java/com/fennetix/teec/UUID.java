/*
 * Holds a 128-bit identifier split into a 32-bit field, two 16-bit fields and an eight-byte field,
 * and converts it from a 32-character hex string. StringToUUID slices the string into those fields
 * and builds a UUID. UUIDStrToBytes writes the same fields into 16 bytes, with the three integer
 * fields little-endian. toString joins the fields back into hex. Instances are passed to
 * TEECAPI.OpenSession as the destination.
 */
package com.fennetix.teec;

import android.util.Log;

import com.fennetix.HexUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 128 bit universally unique identifier.
 */
public class UUID {
	
	int timeLow;
	short timeMid;
	short timeHiAndVersion;
	/**
	 * Allocated as eight bytes in the constructor, but setClockSeqAndNode stores whatever array it
	 * is given.
	 */
	byte[] clockSeqAndNode;
	
	public UUID(int iTimeLow, short iTimeMid, short iTimeHiAndVersion, byte[] iclockSeqAndNode){
		clockSeqAndNode = new byte[8];
		this.timeLow = iTimeLow;
		this.timeMid = iTimeMid;
		this.timeHiAndVersion = iTimeHiAndVersion;
		
		// A null or wrong-length array is only logged; the field stays eight zero bytes and
		// construction still succeeds.
		if (iclockSeqAndNode == null){
			Log.e("TKCORE_TEEC","iclockSeqAndNode==null");
		}else if(iclockSeqAndNode.length != 8){
			Log.e("TKCORE_TEEC","iclockSeqAndNode.length != 8");
		}else{
			System.arraycopy(iclockSeqAndNode, 0, this.clockSeqAndNode, 0, 8);
		}
	}
	
	/**
	 * Parses through Long so hex values above the int range, such as ffffffff, do not overflow;
	 * the cast keeps the low 32 bits, giving -1.
	 */
	private static int parseUnsignedInt(String str){
		return (int) Long.valueOf(str, 16).longValue();
	}

	/**
	 * Same approach for 16 and 8 bits, e.g. "ff" becomes byte -1.
	 */
	private static short parseUnsignedShort(String str){
		return (short) Long.valueOf(str, 16).longValue();
	}
	private static byte parseUnsignedByte(String str){
		return (byte) Long.valueOf(str, 16).longValue();
	}

	public static UUID StringToUUID(String str){
		// Only the length is checked, so a hyphenated 36-character form is rejected, while non-hex
		// characters make Long.valueOf throw NumberFormatException.
		if (str.length() != 32){
			Log.e("TKCORE_TEEC","StringToUUID only accept 32 size string");
			return null;
		}

		int iTimeLow = parseUnsignedInt(str.substring(0,8));
		short iTimeMid = parseUnsignedShort(str.substring(8,12));
		short iTimeHiAndVersion = parseUnsignedShort(str.substring(12,16));
		
		byte[] iclockSeqAndNode = new byte[8];
		iclockSeqAndNode[0] = parseUnsignedByte(str.substring(16,18));
		iclockSeqAndNode[1] = parseUnsignedByte(str.substring(18,20));
		iclockSeqAndNode[2] = parseUnsignedByte(str.substring(20,22));
		iclockSeqAndNode[3] = parseUnsignedByte(str.substring(22,24));
		iclockSeqAndNode[4] = parseUnsignedByte(str.substring(24,26));
		iclockSeqAndNode[5] = parseUnsignedByte(str.substring(26,28));
		iclockSeqAndNode[6] = parseUnsignedByte(str.substring(28,30));
		iclockSeqAndNode[7] = parseUnsignedByte(str.substring(30,32));

		UUID uuid = new UUID(iTimeLow, iTimeMid, iTimeHiAndVersion, iclockSeqAndNode);

		return uuid;

	}

	public static byte[] UUIDStrToBytes(String str){
		if (str.length() != 32) {
			Log.e("TKCORE_TEEC", "UUIDStrToBytes only accept 32 size string");
			return null;
		}
		ByteBuffer buffer = ByteBuffer.allocate(16);
		// Little-endian order writes timeLow lowest byte first, e.g. "00112233" becomes 33 22 11
		// 00; the eight trailing bytes go in as given.
		buffer.order(ByteOrder.LITTLE_ENDIAN);

		int iTimeLow = parseUnsignedInt(str.substring(0, 8));
		short iTimeMid = parseUnsignedShort(str.substring(8, 12));
		short iTimeHiAndVersion = parseUnsignedShort(str.substring(12, 16));

		buffer.putInt(iTimeLow);
		buffer.putShort(iTimeMid);
		buffer.putShort(iTimeHiAndVersion);

		buffer.put(parseUnsignedByte(str.substring(16, 18)));
		buffer.put(parseUnsignedByte(str.substring(18, 20)));
		buffer.put(parseUnsignedByte(str.substring(20, 22)));
		buffer.put(parseUnsignedByte(str.substring(22, 24)));
		buffer.put(parseUnsignedByte(str.substring(24, 26)));
		buffer.put(parseUnsignedByte(str.substring(26, 28)));
		buffer.put(parseUnsignedByte(str.substring(28, 30)));
		buffer.put(parseUnsignedByte(str.substring(30, 32)));

		return buffer.array();
	}

	public byte[] getClockSeqAndNode() {
		return clockSeqAndNode;
	}

	public short getTimeHiAndVersion() {
		return timeHiAndVersion;
	}

	public int getTimeLow() {
		return timeLow;
	}

	public short getTimeMid() {
		return timeMid;
	}

	public void setClockSeqAndNode(byte[] clockSeqAndNode) {
		this.clockSeqAndNode = clockSeqAndNode;
	}

	public void setTimeHiAndVersion(short timeHiAndVersion) {
		this.timeHiAndVersion = timeHiAndVersion;
	}

	public void setTimeLow(int timeLow) {
		this.timeLow = timeLow;
	}

	public void setTimeMid(short timeMid) {
		this.timeMid = timeMid;
	}
	
	@Override
	public String toString(){
		// For the int and short fields, %x prints negatives as unsigned, e.g. short -1 gives ffff,
		// with zero padding to full width.
		String tl = String.format("%08x", timeLow);
		String tm = String.format("%04x", timeMid);
		String tha = String.format("%04x", timeHiAndVersion);
		String other = HexUtils.bytesToHex(clockSeqAndNode).toLowerCase();
		return tl+tm+tha+other;
	}
}
