/*
 * Groups ten package-visible string fields, with no constructor or methods of its own.
 */
package com.garnovia.etkinlix.adapter;

public class relatedItems {
    String title,etkTrh,mekan,etkId,kurumName,kurumTypeId,catId,thumbUrl,catName,kurumIcon;
}
