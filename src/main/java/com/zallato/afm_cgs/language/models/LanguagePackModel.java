/*
 * Simple XML binding for the lpack.xml contents that LanguagePackLanguage reads. Each annotated
 * element is required by default, so a file missing any one of them fails to parse and the
 * language cannot be built.
 */
package com.zallato.afm_cgs.language.models;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class LanguagePackModel {
    /**
     * The category titles, in order. Their positions become the category indexes used for hymns.
     */
    @ElementList(name = "SongGroups")
    private List<String> songGroups;

    @Element(name = "CGS")
    private String cgs;

    @Element(name = "CHORUS")
    private String chorus;

    @Element(name = "SELECTEDCHORUS")
    private String selectedChorus;

    @Element(name = "SELECTEDCHORUSES")
    private String selectedChoruses;

    @Element(name = "VERSE")
    private String verse;

    @Element(name = "LINE")
    private String line;

    @Element(name = "TO")
    private String to;

    @Element(name = "OF")
    private String of;

    @Element(name = "SONG")
    private String song;

    @Element(name = "LanguageName")
    private String languageName;

    /**
     * The numeric id that picks the CGS/<id>/ and Index/<id>/ asset folders.
     */
    @Element(name = "LanguageId")
    private int languageId;

    /**
     * Read as a boolean and reported through isNonAscii.
     */
    @Element(name = "HasNonAsciiCharacters")
    private boolean hasNonAsciiCharacters;

    public List<String> getSongGroups() {
        return songGroups;
    }

    public String getCgs() {
        return cgs;
    }

    public String getChorus() {
        return chorus;
    }

    public String getSelectedChorus() {
        return selectedChorus;
    }

    public String getSelectedChoruses() {
        return selectedChoruses;
    }

    public String getVerse() {
        return verse;
    }

    public String getLine() {
        return line;
    }

    public String getOf() {
        return of;
    }

    public String getTo() {
        return to;
    }


    public String getLanguageName() {
        return languageName;
    }

    public int getLanguageId() {
        return languageId;
    }

    public boolean hasNonAsciiCharacters() {
        return hasNonAsciiCharacters;
    }
}
