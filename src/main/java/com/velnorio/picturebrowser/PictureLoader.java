/*
 * Contract for showing the image at a path in a fragment's PhotoView, given a loading layout, and
 * for downloading the image at a path.
 */
package com.velnorio.picturebrowser;

import android.widget.LinearLayout;

import com.bm.library.PhotoView;

public interface PictureLoader {

    void showPicture(PictureFragment fragment, PhotoView imageView, String imagePath,LinearLayout loadingLayout);

    void downLoadPicture(String imagePath);
}
