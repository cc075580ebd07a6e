/*
 * Holds one venue's id and name plus the id, name and logo of the kurum it belongs to; the
 * constructor sets all of them once.
 */
package com.garnovia.etkinlix.adapter;

public class mekanItems {
    private String mekanId,mekanName,mekanKurumId,mekanKurumName,mekanKurumLogo;

    public mekanItems(String mekanId, String mekanName, String mekanKurumId, String mekanKurumName, String mekanKurumLogo) {
        this.mekanId = mekanId;
        this.mekanName = mekanName;
        this.mekanKurumId = mekanKurumId;
        this.mekanKurumName = mekanKurumName;
        this.mekanKurumLogo = mekanKurumLogo;
    }

    public String getMekanId() {
        return mekanId;
    }

    public String getMekanName() {
        return mekanName;
    }

    public String getMekanKurumId() {
        return mekanKurumId;
    }

    /**
     * The sticky-header adapter uses this value as the header text and, through its hash, as the
     * header id.
     */
    public String getMekanKurumName() {
        return mekanKurumName;
    }

    public String getMekanKurumLogo() {
        return mekanKurumLogo;
    }
}
