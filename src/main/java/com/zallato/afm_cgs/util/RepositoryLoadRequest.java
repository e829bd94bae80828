/*
 * Callbacks for RepositoryLoadThread, which reads the directory, calls onLoading when it starts
 * work, then calls onRepositoryLoaded.
 */
package com.zallato.afm_cgs.util;

import com.zallato.afm_cgs.models.RepositoryEntry;

import java.io.File;
import java.util.List;

public interface RepositoryLoadRequest extends ContextProvider {
    File getRepositoryDirectory();
    
    public void onLoading();
    public void onRepositoryLoaded(List<RepositoryEntry> result);
}
