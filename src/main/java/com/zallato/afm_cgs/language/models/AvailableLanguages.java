/*
 * Binding for a Simple XML document whose Languages list holds one LanguageInfo per language.
 */
package com.zallato.afm_cgs.language.models;

import java.util.List;

import org.simpleframework.xml.ElementList;

public class AvailableLanguages {

    @ElementList(name = "Languages")
    private List<LanguageInfo> languages;


    public List<LanguageInfo> getLanguages() {
        return languages;
    }
}
