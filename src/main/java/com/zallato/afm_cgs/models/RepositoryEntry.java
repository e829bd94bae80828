/*
 * Describes one downloadable item in a repository listing, read from XML, and derives a versioned
 * file name from its name and version code.
 */
package com.zallato.afm_cgs.models;

import java.io.Serializable;

import org.simpleframework.xml.Element;

public class RepositoryEntry implements Serializable {

    private static final long serialVersionUID = 1L;

    @Element(name="Name")
    private String name;

    @Element(name="Count")
    private int count;

    @Element(name = "Size")
    private String size;

    @Element(name = "DateAdded")
    private String dateAdded;

    @Element(name = "VersionCode")
    private int versionCode = -1;

    @Element(name = "Overwrite")
    private boolean overwrite;

    // Reads the version code from the part of the name between '_' and the following '.'
    private void parseVersionCode(){
        // Runs only while versionCode is still -1. For example, "songs_3.xml" gives 3, while a
        // name with no '_', or one starting with it, gives 0. A missing '.' after the marker makes
        // substring fail, and any failure sets 0.
        if(versionCode == -1){
            try {
                int markerIndex = name.indexOf('_');
                if(markerIndex < 1){
                    versionCode = 0;
                }
                else{
                    int extensionIndex = name.indexOf('.', markerIndex);
                    versionCode = Integer.parseInt(name.substring(markerIndex + 1, extensionIndex));
                }
            }
            catch(Exception ex){
                versionCode = 0;
            }
        }
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
        parseVersionCode();

    }

    public boolean isOverwrite() {
        return overwrite;
    }

    public String getName() {
        return name;
    }

    /**
     * A version code of 0 keeps the name, and a positive one is inserted before the first '.', so
     * "songs.xml" with code 3 becomes "songs_3.xml". A name with no '.' throws, resets the code to
     * 0 and falls back to the plain name, as does a negative code.
     */
    public String getFileName(){
        if(versionCode >= 0){
            try {
                if(versionCode == 0){
                    return name;
                }
                else{
                    int extensionIndex = name.indexOf('.');
                    return name.substring(0, extensionIndex) + "_" + versionCode + "." + name.substring(extensionIndex + 1);
                }
            }
            catch(Exception ex){
                versionCode = 0;
            }
        }

        return name;
    }

    public int getCount() {
        return count;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
