/*
 * Three-constant enum with no fields; declaration order fixes ordinals 0, 1, 2.
 */
package com.zallato.afm_cgs;

enum DownloadScheduleState {
    Idle,
    Downloading,
    Scheduled
}
