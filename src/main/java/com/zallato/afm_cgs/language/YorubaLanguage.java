/*
 * Built-in language with fixed labels and asset id 1, so it reads CGS/1/ and Index/1/. Like
 * CgsLanguage, it has 47 category titles, indexed 0–46 by applyCategory. The title at each
 * position is the category that hymns with that index show.
 */
package com.zallato.afm_cgs.language;

import android.content.Context;

public class YorubaLanguage extends BaseLanguage {
    /**
     * Written with Unicode escapes so the accented characters survive any source-file encoding.
     * Keep the order and count in step with the category indexes the hymn data uses, and append
     * rather than insert.
     */
    protected final String[] titles = new String[] {
            "M\u00e9tal\u00f2kan",
            "\u00ccy\u00ecn",
            "\u00ccb\u00ed Kr\u00edst\u00ec",
            "\u1eccj\u00f3 Ol\u00fawa",
            "Orin \u00d2w\u00far\u00f2",
            "Orin Al\u00e9",
            "\u00d2r\u00f2 \u1eccl\u00f3run",
            "\u00ccgb\u00e0gb\u00f3",
            "\u00ccf\u00e9 s\u00ed \u1eccl\u00f3run",
            "\u00ccfok\u00e0ns\u00ecn",
            "S\u00edse \u00ccf\u00e9 Kr\u00edst\u00ec",
            "\u00c0d\u00far\u00e0",
            "\u00ccp\u00e8 \u00cch\u00ecnrere",
            "\u00ccr\u00f2n\u00fap\u00ecw\u00e0d\u00e0",
            "\u00cck\u00ecl\u00f2",
            "\u1eccj\u00f3 \u00ccsimi \u00d2p\u1eb9",
            "Is\u00e9 \u00ccr\u00e0pad\u00e0",
            "\u00c0j\u00ed\u01f9de J\u00e9s\u00f9",
            "\u1eccj\u00f3 Ol\u00fawa L\u00e9hin \u00c0j\u00ed\u01f9de",
            "\u00ccg\u00f2k\u00e8 Re \u00d2run",
            "Oke \u00d2run",
            "B\u00edbo J\u00e9s\u00f9",
            "\u00c0t\u00fanb\u00ed",
            "\u00ccw\u00e0 M\u00edm\u00f3",
            "Gb\u00edgba Agb\u00e1ra \u00c8m\u00ed M\u00edm\u00f3",
            "Is\u00e9 \u00ccs\u00ecn",
            "\u00cct\u00e0nk\u00e1l\u00e8 \u00cch\u00ecnrere",
            "F\u00fan \u00c0w\u1ecdn \u00d2j\u00eds\u00e9 \u1eccl\u00f3run",
            "\u00cct\u1ecdre \u00c3n\u00fa",
            "\u00ccjagun \u00e0ti \u00ccr\u00ecn \u00c0jo Wa",
            "\u00ccjagun On\u00edgb\u00e0gb\u00f3",
            "\u00ccm\u00fal\u00f3k\u00e0nle",
            "\u00ccm\u00fal\u00e1rad\u00e1",
            "\u00ccs\u00ecnk\u00fa",
            "Il\u00e9 \u00c8k\u00f3 \u1eccj\u00f3 \u00ccsinmi",
            "Orin Om\u1ecdd\u00e9",
            "Is\u00e9 \u00c0w\u1ecdn \u00d2b\u00ed",
            "\u00ccr\u00ecb\u1ecdmi",
            "\u00ccd\u00e0p\u00f2 M\u00edm\u00f3",
            "\u00ccf\u00e9 s\u00ed Omon\u00eckej\u00ec",
            "\u00ccgbey\u00e0w\u00f3",
            "K\u00edk\u00f3 \u00e0ti S\u00eds\u00ed Il\u00e9",
            "F\u00fan \u00c0w\u1ecdn Ar\u00ecn \u00ccr\u00ecn \u00c0j\u00f2",
            "\u00ccd\u00e1gb\u00e9re",
            "\u00d2pin \u1eccdun \u00e0ti \u1eccdun Titun",
            "\u00ccj\u1ecd M\u00edm\u00f3 l\u00ed \u00d2run \u00e0ti l\u00ed Ay\u00e9",
            "\u00c0fik\u00fan"
    };

    public YorubaLanguage(Context context) {
        super(context.getAssets());
    }

    @Override
    public String getCode() {
        // Short code for this language, separate from the numeric id used for asset folders.
        return "AOI";
    }

    @Override
    public String getChorusWord() {
        return "\u00c8gb\u00e8";
    }

    @Override
    public String getSelectedChorusWord() {
        return "\u00c8gb\u00e8 Orin";
    }

    @Override
    public String getSelectedChorusesWord() {
        return "\u00c0won \u00c0s\u00e0y\u00e0n \u00c8gb\u00e8 Orin";
    }

    @Override
    public String getLanguageName() {
        return "Yoruba";
    }

    @Override
    public int getLanguageId() {
        // Hymn 5 resolves to CGS/1/5.xml, and index files sit under Index/1/.
        return 1;
    }

    @Override
    public String[] getTitles() {
        return titles;
    }

    @Override
    public boolean isNonAscii() {
        // Reports that this language's text contains non-ASCII characters, so callers cannot treat
        // it as plain ASCII.
        return true;
    }

    @Override
    public String getVerseWord() {
        return "Ese";
    }

    @Override
    public String getLineWord() {
        return "\u00ccl\u00e0";
    }

    @Override
    public String getOfWord() {
        return "ti";
    }

    @Override
    public String getToWord() {
        return "s\u00ed";
    }
}
