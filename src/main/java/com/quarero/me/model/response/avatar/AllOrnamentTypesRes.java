/*
 * Ornament type list response that extends AvatarBaseRes, so success means code 200.
 */
package com.quarero.me.model.response.avatar;

import com.quarero.me.model.bean.avatar.OrnamentParent;

import java.util.List;

public class AllOrnamentTypesRes extends AvatarBaseRes {

    public List<OrnamentParent> result;
}
