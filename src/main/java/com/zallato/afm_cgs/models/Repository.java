/*
 * Top-level XML object, read by the Simple framework, holding the list of repository entries found
 * under an Entries element.
 */
package com.zallato.afm_cgs.models;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class Repository implements Serializable {

    private static final long serialVersionUID = 1L;

    @ElementList(name="Entries")
    List<RepositoryEntry> entries;

    public List<RepositoryEntry> getEntries() {
        return entries;
    }

    public void setEntries(List<RepositoryEntry> entries) {
        this.entries = entries;
    }
}
