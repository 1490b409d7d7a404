/*
 * String codes for ornament categories: three parent codes, the child codes under them, and a list
 * of the parents. The parent values are the same strings OrnamentsManager compares when it sorts
 * the catalogue into face, makeup and dress, and the child values serve as the second key in its
 * nested display map.
 */
package com.quarero.me.bundle;

import java.util.ArrayList;
import java.util.List;

public class OrnamentsType {

    public final static String TYPE_FACE = "face";
    /**
     * Same value as TYPE_FACE. Parent and child codes sit at different levels of the nested map,
     * so the pair "face", "face" is a valid lookup.
     */
    public final static String TYPE_FACE_FACE = "face";
    public final static String TYPE_FACE_BEARD = "beard";
    public final static String TYPE_FACE_HAIR = "hair";
    public final static String TYPE_FACE_eyes = "eyes";
    public final static String TYPE_FACE_nose = "nose";
    public final static String TYPE_FACE_mouth = "mouth";

    /**
     * Makeup child codes are camel-cased, so lookups by child code must match that case exactly.
     */
    public final static String TYPE_MAKE_UP = "makeup";
    public final static String TYPE_MAKE_UP_EYEBROW = "eyeBrow";
    public final static String TYPE_MAKE_UP_EYELASH = "eyeLash";
    public final static String TYPE_MAKE_UP_EYELINER = "eyeLiner";
    public final static String TYPE_MAKE_UP_EYESHADOW = "eyeShadow";
    public final static String TYPE_MAKE_UP_PUPIL = "pupil";
    public final static String TYPE_MAKE_UP_FACEMAKEUP = "faceMakeup";
    public final static String TYPE_MAKE_UP_LIPGLOSS = "lipGloss";

    /**
     * Dress child codes follow, and the decoration codes below them are listed with their values
     * as given.
     */
    public final static String TYPE_DRESS = "dress";
    public final static String TYPE_DRESS_DRESS_2D = "dress_2d";
    public final static String TYPE_DRESS_CLOTHES = "clothes";
    public final static String TYPE_DRESS_UPPER = "upper";
    public final static String TYPE_DRESS_LOWER = "lower";
    public final static String TYPE_DRESS_SHOES = "shoes";
    public final static String TYPE_DRESS_DECORATIONS = "decorations";
    public final static String TYPE_DRESS_HAIRHAT = "hairHat";
    public final static String TYPE_DRESS_GLASSES = "glasses";
    public final static String TYPE_DRESS_DECORATIONS_TOUSHI = "toushi";
    public final static String TYPE_DRESS_DECORATIONS_ERDING = "erding";
    public final static String TYPE_DRESS_DECORATIONS_XIANGLIAN = "xianglian";
    public final static String TYPE_DRESS_DECORATIONS_SHOU = "shou";
    public final static String TYPE_DRESS_DECORATIONS_JIAO = "jiao";
    public final static String TYPE_DRESS_DECORATIONS_ERHUAN = "erhuan";
    public final static String TYPE_DRESS_DECORATIONS_ERJI = "erji";
    public final static String TYPE_DRESS_DECORATIONS_NONE = "none";

    /**大类type列表**/
    public static final List<String> ORNAMENT_PARENT_LIST = new ArrayList<>(3);

    static {
        // Filled once when the class loads, in the order face, makeup, dress.
        ORNAMENT_PARENT_LIST.add(TYPE_FACE);
        ORNAMENT_PARENT_LIST.add(TYPE_MAKE_UP);
        ORNAMENT_PARENT_LIST.add(TYPE_DRESS);
    }

}
