/*
 * Holds one text segment by id and text.
 */
package com.quarero.me.model.bean.ifly;

public class TextSeg {

    public String seg_id;
    public String seg_text;
}
