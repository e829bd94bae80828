/*
 * Holds the number and chorus text lines that the Simple XML framework reads from Number and
 * Chorus elements, and serves as the base of Hymn. The chorus list starts out empty rather than
 * null.
 */
package com.zallato.afm_cgs.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class NumberedEntity implements Serializable{

    private static final long serialVersionUID = -7001850570261516449L;

    @Element(name="Number")
    private int number;

    @ElementList(name="Chorus")
    private List<String> chorus = new ArrayList<>();

    public int getNumber() {
        return number;
    }

    public List<String> getChorus() {
        return chorus;
    }
}
