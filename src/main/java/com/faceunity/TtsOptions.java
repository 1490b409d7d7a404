/*
 * Carries one synthesis request's settings; the engine copies it in speak, writes each field into
 * the JSON request body and echoes the identity back through every callback.
 */
package com.faceunity;

public class TtsOptions implements Cloneable {

    /**
     * Identity, word, voice and format start null; the engine's putOpt calls leave null fields out
     * of the request body.
     */
    private String identity;
    private String word;
    private String voice;
    private String format;

    private String language = "chinese";
    private float volume = 0.5f;
    private float speed = 1.0f;
    private int sampleRate = 16000;
    /**
     * The engine compares this case-insensitively with "base64": a match makes it Base64-decode
     * the response audio, any other value such as this default makes it read the audio buffer
     * directly, and a null value makes speak throw.
     */
    private String encode = "Buffer";

    @Override
    protected Object clone() {
        return this.copy();
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public String getEncode() {
        return encode;
    }

    public void setEncode(String encode) {
        this.encode = encode;
    }

    @Override
    public String toString() {
        return "TtsOptions{" +
                "identity='" + identity + '\'' +
                ", word='" + word + '\'' +
                ", voice='" + voice + '\'' +
                ", format='" + format + '\'' +
                ", language='" + language + '\'' +
                ", volume=" + volume +
                ", speed=" + speed +
                ", sampleRate=" + sampleRate +
                ", encode='" + encode + '\'' +
                '}';
    }

    /**
     * Shallow copy via Object.clone; every field is a String or primitive, so the engine's copy is
     * unaffected by later setter calls on the caller's object.
     */
    protected final TtsOptions copy() {
        try {
            return (TtsOptions) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
}
