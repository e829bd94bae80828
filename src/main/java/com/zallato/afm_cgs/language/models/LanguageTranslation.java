/*
 * Binding for one translated description, pairing an integer Code with its Translation text.
 */
package com.zallato.afm_cgs.language.models;

import org.simpleframework.xml.Element;

public class LanguageTranslation {
    @Element(name = "Code")
    private int code;

    @Element(name = "Translation")
    private String translation;

    public String getTranslation() {
        return translation;
    }
}
