/*
 * Strips combining marks from text by decomposing it to NFD and deleting every \p{M} character.
 */
package com.zallato.afm_cgs.util;

import java.text.Normalizer;

public class TextNormalizer {

    /**
     * Drops the accents and other marks that decomposition splits off: "café" gives "cafe".
     */
    public static String removeAccents(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }
}
