/*
 * Maps a photo resolution setting to a pixel size.
 */
package com.solrafen.snappii.ui.view;

public final class MultiplePhotoInput {

    private MultiplePhotoInput() {
    }

    public static class MultiplePhotoPresenter {

        private static final int[] RESOLUTIONS_PX = {0, 640, 1024, 1600};

        public static int getResolutionInPx(int resolution) {
            // Indexes 0 to 3 read the table, so 2 gives 1024; larger values such as 2000 are
            // returned unchanged as pixels, and negatives throw.
            return resolution < RESOLUTIONS_PX.length ? RESOLUTIONS_PX[resolution] : resolution;
        }
    }
}
