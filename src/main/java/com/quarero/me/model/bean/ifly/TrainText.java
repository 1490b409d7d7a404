/*
 * Holds a training text: id, title, category id and name, and its ordered list of TextSeg
 * segments.
 */
package com.quarero.me.model.bean.ifly;

import java.util.List;

public class TrainText {

    public String text_id;
    public String title;
    public String category_id;
    public String category_name;
    public List<TextSeg> text_segs;
}
