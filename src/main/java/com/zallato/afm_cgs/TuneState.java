/*
 * Four stages of tune work: idle, update check, tune download and tune save.
 */
package com.zallato.afm_cgs;

enum TuneState {
    Idle,
    CheckingUpdate,
    DownloadingTune,
    SavingTune
}
