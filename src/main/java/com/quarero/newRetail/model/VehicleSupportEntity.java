/*
 * Holds an id, an icon int and a name, all set once by the constructor; only the name can be read
 * back.
 */
package com.quarero.newRetail.model;

public class VehicleSupportEntity {

    private int id;
    private int icon;
    private String name;

    public VehicleSupportEntity(int id, int icon, String name) {
        this.id = id;
        this.icon = icon;
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
