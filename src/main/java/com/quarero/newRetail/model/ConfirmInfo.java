/*
 * Mutable record of eight String fields set one by one. user_id has only a setter here, and every
 * other field has both a getter and a setter. clone() gives a copy that can be edited without
 * touching the original.
 */
package com.quarero.newRetail.model;

public class ConfirmInfo implements Cloneable {

    private String user_id;
    private String real_name;
    private String id_num;
    private String id_front;
    private String id_back;
    private String id_body;
    private String driving_license_front;
    private String driving_license_back;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getId_num() {
        return id_num;
    }

    public void setId_num(String id_num) {
        this.id_num = id_num;
    }

    public String getId_front() {
        return id_front;
    }

    public void setId_front(String id_front) {
        this.id_front = id_front;
    }

    public String getId_back() {
        return id_back;
    }

    public void setId_back(String id_back) {
        this.id_back = id_back;
    }

    public String getId_body() {
        return id_body;
    }

    public void setId_body(String id_body) {
        this.id_body = id_body;
    }

    public String getDriving_license_front() {
        return driving_license_front;
    }

    public void setDriving_license_front(String driving_license_front) {
        this.driving_license_front = driving_license_front;
    }

    public String getDriving_license_back() {
        return driving_license_back;
    }

    public void setDriving_license_back(String driving_license_back) {
        this.driving_license_back = driving_license_back;
    }

    /**
     * Object.clone copies each field reference and works only because the class implements
     * Cloneable. Every field is an immutable String, so the copy is independent. A mutable field
     * added later would be shared between copies.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
