/*
 * One node in an ornament category tree; each node can hold child nodes as well as its own
 * ornaments.
 */
package com.quarero.me.model.bean.avatar;

import java.util.List;

public class OrnamentParent {

    // 装饰品类型名称
    public String typeName;
    // 类型代码
    public String typeCode;

    /**
     * Nested children of the same type, so the tree can be any depth.
     */
    public List<OrnamentParent> children;

    public List<Ornament> ornaments;
    public String title;

}
