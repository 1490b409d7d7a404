/*
 * Response wrapper whose result is the list of top-level ornament category nodes.
 */
package com.quarero.me.model.bean.avatar;

import com.quarero.me.http.HttpBaseRes;

import java.util.List;

public class OrnamentResult extends HttpBaseRes {

    public List<OrnamentParent> result;
}
