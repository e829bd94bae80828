/*
 * Models one hymn or chorus read from XML by the Simple framework, adding a title, category and
 * list of verses to the number and chorus lines of NumberedEntity. The chorus flag and language
 * index carry no XML annotation, so they are filled in through the setters after parsing. Both the
 * display number and the display name depend on them.
 */
package com.zallato.afm_cgs.models;

import com.zallato.afm_cgs.HymnApplication;
import com.zallato.afm_cgs.language.Language;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class Hymn extends NumberedEntity {

    private static final long serialVersionUID = 5153655471734152019L;

    @Element(name="Title")
    String title;

    @ElementList(name="Verses")
    List<Verse> verses = new ArrayList<>();

    @Element(name="Category")
    String category;

    boolean chorus;

    int language;

    public static final String SELECTED_CHORUSES_STRING_ENGLISH = "Selected Choruses";
    public static final String SELECTED_CHORUSES_STRING_YORUBA = "Awon Asayan Egbe Orin";

    public String getTitle() {
        return title;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setChorus(boolean chorus) {
        this.chorus = chorus;
    }

    public String getCategory() {
        return this.category;
    }

    public List<Verse> getVerses(){
        return verses;
    }

    public boolean isChorus() {
        return chorus;
    }

    public int getLanguage() {
        return language;
    }

    // Choruses are numbered with an offset of 700
    public int getDisplayNumber(){
        // For example, chorus number 12 displays as 712, while hymn 12 stays 12.
        return isChorus() ?  getNumber() + 700 : getNumber();
    }

    public String getDisplayName(){
        Language languagePack = HymnApplication.getLanguagePack(this.language);
        // Uses the plain number, not the offset display number, prefixed by the language pack's
        // chorus word for a chorus or by its code otherwise.
        return String.format("%s %s", isChorus() ? languagePack.getChorusWord() : languagePack.getCode(), getNumber());
    }
}
