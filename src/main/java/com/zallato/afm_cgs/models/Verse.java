/*
 * Holds one numbered verse as a list of text lines, which the Simple XML framework maps from a
 * "Lines" element list.
 */
package com.zallato.afm_cgs.models;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class Verse extends NumberedEntity {

    private static final long serialVersionUID = -695476654647353724L;

    @ElementList(name = "Lines")
    private List<String> lines;

    public Verse() {
        lines = new ArrayList<>();
    }

    public List<String> getLines() {
        return lines;
    }
}
