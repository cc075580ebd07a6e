/*
 * Holds one event's twelve text fields. The constructor sets them once, and getters read them; the
 * fields are private and have no setters, so an instance does not change after it is created. The
 * event adapters read the title, the category name (which picks the colours), the date text
 * (parsed as yyyy-MM-dd HH:mm), the venue, the kurum title, the thumbnail and the kurum icon.
 */
package com.garnovia.etkinlix.adapter;

public class EtkinlikItems {
    private String etkId,etkTitle,etkImage,etkThum,etkCatId,etkCatName,etkTarih
            ,etkMekanName,etkKurumId,etkKurumType,etkKurumTitle,etkKurumIcon;

    /**
     * The argument order matches the field order. All twelve arguments are strings, so swapped
     * arguments still compile.
     */
    public EtkinlikItems(String etkId, String etkTitle, String etkImage,
                         String etkThum, String etkCatId, String etkCatName,
                         String etkTarih, String etkMekanName, String etkKurumId,
                         String etkKurumType, String etkKurumTitle, String etkKurumIcon) {
        this.etkId = etkId;
        this.etkTitle = etkTitle;
        this.etkImage = etkImage;
        this.etkThum = etkThum;
        this.etkCatId = etkCatId;
        this.etkCatName = etkCatName;
        this.etkTarih = etkTarih;
        this.etkMekanName = etkMekanName;
        this.etkKurumId = etkKurumId;
        this.etkKurumType = etkKurumType;
        this.etkKurumTitle = etkKurumTitle;
        this.etkKurumIcon = etkKurumIcon;
    }

    public String getEtkId() {
        return etkId;
    }

    public String getEtkTitle() {
        return etkTitle;
    }

    public String getEtkImage() {
        return etkImage;
    }

    public String getEtkThum() {
        return etkThum;
    }

    public String getEtkCatId() {
        return etkCatId;
    }

    public String getEtkCatName() {
        return etkCatName;
    }

    public String getEtkTarih() {
        return etkTarih;
    }

    public String getEtkMekanName() {
        return etkMekanName;
    }

    public String getEtkKurumId() {
        return etkKurumId;
    }

    public String getEtkKurumType() {
        return etkKurumType;
    }

    public String getEtkKurumTitle() {
        return etkKurumTitle;
    }

    public String getEtkKurumIcon() {
        return etkKurumIcon;
    }
}
