/*
 * IFly response returning the URL of an uploaded audio file.
 */
package com.quarero.me.model.response.ifly;

public class IFlyUploadVoiceRes extends IFlyEmptyBaseRes {

      public String audio_url;//上传的音频文件url
}
