/*
 * Binding for one language entry. Simple XML fills the annotated fields, which are required by
 * default, so a missing element makes the read fail.
 */
package com.zallato.afm_cgs.language.models;

import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class LanguageInfo {
    @Element(name = "LanguageName")
    private String languageName;

    @Element(name = "LanguageDescription")
    private String languageDescription;

    @ElementList(name = "LanguageDescriptionTranslations")
    private List<LanguageTranslation> languageDescriptionTranslations;

    @Element(name = "PackageName")
    private String packageName;

    @Element(name = "PackageSize")
    private String packageSize;

    /**
     * Kept as a raw long. getDateAdded turns it into a Date, treating it as milliseconds since the
     * epoch.
     */
    @Element(name = "DateAdded")
    private long dateAdded;

    @Element(name = "LanguageId")
    private int languageId;

    /**
     * Not mapped from XML; this is a lazily built cache for getDateAdded.
     */
    private Date dateAddedDate;

    public String getLanguageName() {
        return languageName;
    }

    public int getLanguageId() {
        return languageId;
    }

    public String getLanguageDescription() {
        return languageDescription;
    }

    public String getPackageSize() {
        return packageSize;
    }

    public Date getDateAdded() {
        // Built on first call and then reused, so later calls return the same Date instance.
        if (dateAddedDate == null) {
            dateAddedDate = new Date(dateAdded);
        }
        return dateAddedDate;
    }

    public String getPackageName() {
        return packageName;
    }

    public List<LanguageTranslation> getTranslations() {
        return languageDescriptionTranslations;
    }
}
