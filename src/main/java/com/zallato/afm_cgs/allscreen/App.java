/*
 * Supplies the fixed set of built-in languages, CgsLanguage then YorubaLanguage, each built with
 * the application as its Context so both read hymn and index files from this app's assets.
 */
package com.zallato.afm_cgs.allscreen;

import com.zallato.afm_cgs.HymnApplication;
import com.zallato.afm_cgs.language.BaseLanguage;
import com.zallato.afm_cgs.language.CgsLanguage;
import com.zallato.afm_cgs.language.YorubaLanguage;

public class App extends HymnApplication {
    @Override
    protected BaseLanguage[] getBaseLanguages() {
        return new BaseLanguage[] {
                new CgsLanguage(this),
                new YorubaLanguage(this)
        };
    }
}
