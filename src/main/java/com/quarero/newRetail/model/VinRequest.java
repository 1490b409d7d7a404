/*
 * Holds a list of vins strings and shields readers from a null list.
 */
package com.quarero.newRetail.model;

import java.util.ArrayList;
import java.util.List;

public class VinRequest {
    List<String> vins;

    public List<String> getVins() {
        // When no list is set, this returns a new empty list on each call, so adding to it does
        // not change this object: after setVins(null), calling getVins().add(x) still leaves vins
        // null.
        return vins == null ? new ArrayList<String>() : vins;
    }

    public void setVins(List<String> vins) {
        this.vins = vins;
    }
}
