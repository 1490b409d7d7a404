/*
 * Groups stories under a titled category with a size and a type, where TOP_TYPE marks the pinned
 * category holding topResFrag. Categories sort by weight, highest first.
 */
package com.bririrex.app.sdk.bz.paiyouq.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @ClassName ResfragCategory
 */
public class ResfragCategory implements Comparable<ResfragCategory>, Serializable {


    private static final long serialVersionUID = -5651421703512524701L;
    /** 拍友圈置顶 **/
    public static final int TOP_TYPE = 1;

    /**
     * 标题
     **/
    public String title;
    /**
     * 描叙
     **/
    public String des;
    /**
     * 次序
     **/
    public int weight;
    /**
     * 数据量
     **/
    public int count;
    /**
     * 类型：0：普通分类，1：置顶分类
     **/
    public int type;
    public ArrayList<Resfrag> topResFrag = new ArrayList<Resfrag>();

    public long id;

    @Override
    public int compareTo(ResfragCategory another) {
        // A null argument gives -1, so this category comes before it. Otherwise weight 5 against 3
        // gives -1, heavier categories first, and equal weights give 0.
        if (another == null) {
        	return -1;
        }
        int result = 0;
        if (weight > another.weight) {
            result = -1;
        } else if (weight < another.weight) {
            result = 1;
        }
        return result;
    }

}
