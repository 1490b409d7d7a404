/*
 * Response body holding a list of ornament parent groups, built on HttpBaseRes.
 */
package com.quarero.me.model.response.avatar;

import com.quarero.me.http.HttpBaseRes;
import com.quarero.me.model.bean.avatar.OrnamentParent;

import java.util.List;

public class AllOrnamentInfoRes extends HttpBaseRes {

    public List<OrnamentParent> result;
}
