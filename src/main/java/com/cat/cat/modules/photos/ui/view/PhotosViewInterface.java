/*
 * Marker type for the photos view, adding nothing beyond BaseView.
 */
package com.cat.cat.modules.photos.ui.view;

import com.cat.cat.core.base.BaseView;

public interface PhotosViewInterface extends BaseView {}
