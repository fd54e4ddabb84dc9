/*
 * Callback through which an interactor's listener receives a fetched list of strings.
 */
package com.cat.cat.modules.photo_folders.logic.interactor;

import java.util.ArrayList;

public interface PhotoFoldersInteractorOutput {
    void didFetched(ArrayList<String> list);
}
