/*
 * Parses length-prefixed byte buffers into key and signature models. parsePubKey reads a 4-byte
 * length and that many bytes of JSON, and treats any remaining bytes as a signature stored as
 * single-line Base64. finalizeSignature signs through a session and splits its output, laid out as
 * length, raw message, length, JSON, signature, into a SoterSignatureResult. Both reject declared
 * JSON lengths above 1048576 bytes or longer than the buffer, logging the problem and returning
 * null instead of throwing.
 */
package com.fennetix;

import android.util.Base64;

import com.tencent.soter.core.model.SoterPubKeyModel;
import com.tencent.soter.core.model.SoterSignatureResult;
import com.fennetix.uauth.model.AttestablePubKeyModel;
import com.fennetix.uauth.model.ISignatureResult;

import java.security.InvalidKeyException;
import java.security.SignatureException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SoterCoreBase implements AuthKeyProvider {

  /**
   * Width in bytes of each length field that precedes a section of the buffer.
   */
  private static final int RAW_LENGTH_PREFIX = 4;
  /**
   * Cap of 1048576 bytes on a declared JSON length, checked before the JSON array is allocated.
   */
  private static final int LENGTH_LIMIT = 1048576;

  /**
   * Builds a public key model from keyModelName and a buffer laid out as length, JSON, optional
   * signature. It returns null when the buffer is null, too short or rejected by the model
   * constructor. isAsk picks the key type.
   */
  public final SoterPubKeyModel parsePubKey(String keyModelName, boolean isAsk, byte[] buffer) {
    if (buffer == null) {
      Logger.e("Soter.SoterCoreBaseImpl", "soter: raw data is null");
      return null;
    }

    // At least the length field must be present; a 3-byte buffer stops here.
    if (buffer.length < RAW_LENGTH_PREFIX) {
      Logger.e("Soter.SoterCoreBaseImpl", "soter: raw data length smaller than RAW_LENGTH_PREFIX");
      return null;
    }
    byte[] lengthBuffer = new byte[RAW_LENGTH_PREFIX];
    System.arraycopy(buffer, 0, lengthBuffer, 0, RAW_LENGTH_PREFIX);

    int length = ByteUtils.bytesToInt(lengthBuffer);
    Logger.debug("Soter.SoterCoreBaseImpl", "soter: parsed raw length: " + length);

    if (length > LENGTH_LIMIT) {
      Logger.e("Soter.SoterCoreBaseImpl", "soter: too large json result!");
      return null;
    }

    // Example: a declared length of 100 needs at least 104 bytes; 104 bytes pass with no
    // signature, and 120 leave 16 bytes of signature.
    if (buffer.length < length + RAW_LENGTH_PREFIX) {
      Logger.e("Soter.SoterCoreBaseImpl", "length not correct 2");
      return null;
    }

    byte[] jsonBuffer = new byte[length];
    System.arraycopy(buffer, RAW_LENGTH_PREFIX, jsonBuffer, 0, length);
    // String(byte[]) decodes with the platform default charset.
    String json = new String(jsonBuffer);
    SoterPubKeyModel model = null;
    try {
      // ASK keys are built without an auth key. All others name the app key that attests them.
      if (isAsk) {
        model = new SoterPubKeyModel(keyModelName, AttestablePubKeyModel.KeyType.SOTER_ASK, null,
            json, "");
      } else {
        model = new SoterPubKeyModel(keyModelName, AttestablePubKeyModel.KeyType.SOTER_AUTHK,
            AppKeyConfig.getInstance().appKeyName, json, "");
      }
    } catch (InvalidKeyException e) {
      // JSON that the SoterPubKeyModel constructor rejects ends the parse with null rather than an
      // exception.
      Logger.e("Soter.SoterCoreBaseImpl", "failed to construct a soter pub key");
      return null;
    }
    // Bytes after the JSON are the signature; with none, no signature is set here.
    if (buffer.length > length + RAW_LENGTH_PREFIX) {
      int signatureLen = buffer.length - length - RAW_LENGTH_PREFIX;
      Logger.debug("Soter.SoterCoreBaseImpl", "soter: signature length: " + signatureLen);
      byte[] signatureBuf = new byte[signatureLen];
      System.arraycopy(buffer, RAW_LENGTH_PREFIX + length, signatureBuf, 0, signatureLen);
      // NO_WRAP keeps the Base64 text on one line.
      model.setSignature(Base64.encodeToString(signatureBuf, Base64.NO_WRAP));
    }
    return model;
  }

  @Override
  public ISignatureResult finalizeSignature(SignatureSession signatureSession) {
    byte[] buffer;
    SoterSignatureResult result = null;
    try {
      // A SignatureException from sign() is logged and yields null.
      buffer = signatureSession.sign();
    } catch (SignatureException e) {
      Logger.e("Soter.SoterCoreBaseImpl",
          "finalSignature failed with " + e.getMessage());
      return result;
    }

    // Null or empty output is logged; result stays null and falls through to the return.
    if (buffer == null || buffer.length == 0) {
      Logger.e("Soter.SoterCoreBaseImpl", "origin is null or nil. abort");
    } else {
      if (buffer.length < RAW_LENGTH_PREFIX) {
        Logger.e("Soter.SoterCoreBaseImpl", "soter: length not correct 1");
      } else {
        // first 4 bytes for rawMsg length
        byte[] lengthBuffer = new byte[RAW_LENGTH_PREFIX];
        System.arraycopy(buffer, 0, lengthBuffer, 0, RAW_LENGTH_PREFIX);
        int rawMsgLen = ByteUtils.bytesToInt(lengthBuffer);
        Logger.debug("Soter", "parsed rawMsg length: " + rawMsgLen);

        // Both length fields and the raw message must fit. For example, rawMsgLen 10 needs 18
        // bytes before the JSON length can be read.
        if (buffer.length < RAW_LENGTH_PREFIX + RAW_LENGTH_PREFIX + rawMsgLen) {
          Logger.e("Soter.SoterCoreBaseImpl", "soter: length not correct 2");
        } else {
          // parse raw chars for rawMsg
          byte[] rawMsgBuf = new byte[rawMsgLen];
          // The literal 4 equals RAW_LENGTH_PREFIX: the raw message starts right after the first
          // length field.
          System.arraycopy(buffer, 4, rawMsgBuf, 0, rawMsgLen);
          String rawMsg = new String(rawMsgBuf);
          Logger.debug("Soter", "parsed rawMsg: " + rawMsg);

          // parse raw length and raw chars for json
          byte[] jsonLengthBuf = new byte[RAW_LENGTH_PREFIX];
          // The JSON length field sits at offset 4 + rawMsgLen, e.g. offset 14 for a 10-byte
          // message.
          System.arraycopy(buffer, RAW_LENGTH_PREFIX + rawMsgLen, jsonLengthBuf, 0,
              RAW_LENGTH_PREFIX);
          int jsonLength = ByteUtils.bytesToInt(jsonLengthBuf);
          Logger.debug("Soter", "parsed raw length: " + jsonLength);
          // Same 1048576-byte cap as parsePubKey, applied here to the JSON section.
          if (jsonLength > LENGTH_LIMIT) {
            Logger.e("Soter.SoterCoreBaseImpl", "soter: too large signature result!");
          } else {
            // Example: rawMsgLen 10 and jsonLength 50 need 68 bytes, and anything past byte 68 is
            // the signature.
            if (buffer.length < jsonLength + RAW_LENGTH_PREFIX + RAW_LENGTH_PREFIX + rawMsgLen) {
              Logger.e("Soter.SoterCoreBaseImpl", "soter: length not correct 3");
            } else {
              byte[] jsonBuffer = new byte[jsonLength];
              System.arraycopy(buffer, RAW_LENGTH_PREFIX + rawMsgLen + RAW_LENGTH_PREFIX, jsonBuffer,
                  0, jsonLength);
              String keyName = signatureSession.getKeyName();
              // convert to SoterSignatureResult
              String json = new String(jsonBuffer);
              try {
                // The whole JSON becomes data as is, while named fields use opt getters, so
                // missing keys give empty strings or 0 instead of failing.
                JSONObject object = new JSONObject(json);
                SoterSignatureResult ssrResult = new SoterSignatureResult();
                ssrResult.data = json;
                ssrResult.raw = object.optString("raw");
                ssrResult.fid = object.optString("fid");
                ssrResult.counter = object.optLong("counter");
                ssrResult.teeName = object.optString("tee_n");
                ssrResult.teeVersion = object.optString("tee_v");
                ssrResult.fpName = object.optString("fp_n");
                ssrResult.fpVersion = object.optString("fp_v");
                ssrResult.cpuId = object.optString("cpu_id");
                // A missing rsa_pss_saltlen defaults to 20.
                int saltLen = object.optInt("rsa_pss_saltlen", 20);
                ssrResult.signingParameters.setSaltLen(saltLen);
                // The raw message parsed earlier is carried in the signing parameters.
                ssrResult.signingParameters.setRawMessage(rawMsg);
                ssrResult.signingKeyName = keyName;
                result = ssrResult;
              } catch (JSONException e) {
                // Malformed JSON leaves result null, so the method returns null.
                Logger.e("Soter.SoterSignatureResult",
                    "soter: convert from json failed." + e.toString());
              }
              // Bytes beyond both length fields, the raw message and the JSON are the signature;
              // with none, no signature or attestation model is set here.
              if (buffer.length
                  > jsonLength + RAW_LENGTH_PREFIX + RAW_LENGTH_PREFIX + rawMsgLen) {
                int signatureLen =
                    buffer.length - jsonLength - RAW_LENGTH_PREFIX - RAW_LENGTH_PREFIX - rawMsgLen;
                Logger.debug("Soter.SoterCoreBaseImpl", "soter: signature length: " + signatureLen);
                byte[] signatureBuf = new byte[signatureLen];
                System.arraycopy(buffer,
                    RAW_LENGTH_PREFIX + rawMsgLen + RAW_LENGTH_PREFIX + jsonLength, signatureBuf, 0,
                    signatureLen);
                // Only a parsed result receives the Base64 signature and the attestation model
                // looked up by the session's key name, cast to SoterPubKeyModel.
                if (result != null) {
                  result.signature = Base64.encodeToString(signatureBuf, Base64.NO_WRAP);
                  result.attestablePubKeyModel = (SoterPubKeyModel) getAttestationModel(signatureSession.getKeyName());
                }
              }
            }
          }
        }
      }
    }

    return result;
  }
}
