/*
 * Holds one kurum's six text fields; the constructor sets them once and getters read them.
 */
package com.garnovia.etkinlix.adapter;

public class kurumItem {

    private String kurumName,kurumId,kurumType,kurumTypeName,kurumIcon,kurumLogo;

    public kurumItem(String kurumName, String kurumId, String kurumType, String kurumTypeName, String kurumIcon, String kurumLogo) {
        this.kurumName = kurumName;
        this.kurumId = kurumId;
        this.kurumType = kurumType;
        this.kurumTypeName = kurumTypeName;
        this.kurumIcon = kurumIcon;
        this.kurumLogo = kurumLogo;
    }

    public String getKurumTypeName() {
        return kurumTypeName;
    }

    public String getKurumName() {
        return kurumName;
    }

    public String getKurumId() {
        return kurumId;
    }

    public String getKurumType() {
        return kurumType;
    }

    public String getKurumIcon() {
        return kurumIcon;
    }

    public String getKurumLogo() {
        return kurumLogo;
    }
    /**
     * Returns the name, so ArrayAdapter's default view and its built-in filter, which both use
     * toString, show and match kurum names. A null name gives null.
     */
    @Override
    public String toString(){ return getKurumName();}
}
