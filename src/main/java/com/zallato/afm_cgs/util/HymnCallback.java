/*
 * Receives a hymn and an order-override integer list as one result.
 */
package com.zallato.afm_cgs.util;

import com.zallato.afm_cgs.models.Hymn;

import java.util.ArrayList;

public interface HymnCallback {

    public void onResult(Hymn hymn, ArrayList<Integer> orderOverride);
}
