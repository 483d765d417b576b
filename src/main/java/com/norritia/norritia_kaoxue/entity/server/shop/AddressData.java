/*
 * A shipping address: id, region, street detail, postal code, recipient and phone, plus a main
 * flag and a view position. Only the flag and the position can be changed, so a list can mark one
 * entry as main and track its place in a view.
 */
package com.norritia.norritia_kaoxue.entity.server.shop;

public class AddressData {
    /**
     * Boxed Integer, so it can be null, for example before an id is set.
     */
    private Integer addressId;
    private String location;
    private String detailed;
    private String zipCode;
    private String recipient;
    private String phone;
    /**
     * Primitive boolean, so it starts false.
     */
    private boolean main;
    /**
     * Primitive int, so it starts at 0 until setViewPos is called.
     */
    private int viewPos;

    public Integer getAddressId() {
        return addressId;
    }

    public String getLocation() {
        return location;
    }

    public String getDetailed() {
        return detailed;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getRecipient() {
        return recipient;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Uses a get prefix rather than is, so accessor-name lookups must use getMain.
     */
    public boolean getMain() {
        return main;
    }

    public void setMain(boolean main) {
        this.main = main;
    }

    public int getViewPos() {
        return viewPos;
    }

    public void setViewPos(int viewPos) {
        this.viewPos = viewPos;
    }
}
