/*
 * Bundles a message string, an integer code and a scene id into one immutable value. Receivers
 * read the final fields directly, and getInstance is the only non-private way to build one.
 */
package com.ts.faerie.android.quickscene.global;

public class MessageEvent {

    /**
     * The codes 0 to 7 are distinct, so a receiver can switch on mCode.
     */
    public static final int MESSAGE_UPDATE_MINE_SCENE_LIST = 0;
    public static final int MESSAGE_GUIDE_PRESET_SCENE = 1;
    public static final int MESSAGE_GUIDE_TO_MINE_SCENE = 2;
    public static final int MESSAGE_GUIDE_MINE_SCENE_MANAGE = 3;
    public static final int MESSAGE_GUIDE_ADD_SCENE = 4;
    public static final int MESSAGE_GUIDE_DONE = 5;
    public static final int MESSAGE_JUMP_AND_UPDATE_MINE_SCENE = 6;
    public static final int MESSAGE_PUSH_UPDATE_SCENE_ACTIVE_STATUS = 7;

    public final String mMessage;
    public final int mCode;
    /**
     * getInstance always leaves this at 0.
     */
    public final int mSceneId;

    public static MessageEvent getInstance(String message, int code) {
        return new MessageEvent(message, code);
    }

    private MessageEvent(String message, int code) {
        mMessage = message;
        mCode = code;
        mSceneId = 0;
    }

    private MessageEvent(String message, int code, int id) {
        mMessage = message;
        mCode = code;
        mSceneId = id;
    }
}
