/*
 * Callback for handing a fetched list of photo paths to the interactor's output.
 */
package com.cat.cat.modules.photos.logic.interactor;

import java.util.ArrayList;

public interface PhotosInteractorOutput {
    void didFetched(ArrayList<String> photos);
}
