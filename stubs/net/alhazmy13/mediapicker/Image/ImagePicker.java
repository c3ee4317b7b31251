// Stand-in for alhazmy13's MediaPicker ImagePicker (not served by any registry reached here):
// build() opens ImageActivity, which takes a picture with the camera or picks one from the gallery,
// saves it scaled to the given size in the given folder, and returns the saved paths to the calling
// activity as the result of request IMAGE_PICKER_REQUEST_CODE under EXTRA_IMAGE_PATH.
package net.alhazmy13.mediapicker.Image;

import android.app.Activity;
import android.content.Intent;

public class ImagePicker {
    public static final int IMAGE_PICKER_REQUEST_CODE = 42141;
    public static final String EXTRA_IMAGE_PATH = "EXTRA_IMAGE_PATH";

    public enum Mode {
        CAMERA,
        GALLERY
    }

    public enum ComperesLevel {
        HARD(20),
        MEDIUM(50),
        SOFT(80),
        NONE(100);

        final int quality;

        ComperesLevel(int quality) {
            this.quality = quality;
        }
    }

    public enum Directory {
        DEFAULT
    }

    public enum Extension {
        PNG,
        JPG
    }

    public static class Builder {
        private final Activity activity;
        private final Intent intent;

        public Builder(Activity activity) {
            this.activity = activity;
            intent = new Intent(activity, ImageActivity.class);
        }

        public Builder mode(Mode mode) {
            intent.putExtra(ImageActivity.MODE, mode);
            return this;
        }

        public Builder compressLevel(ComperesLevel level) {
            intent.putExtra(ImageActivity.QUALITY, level.quality);
            return this;
        }

        public Builder directory(Directory directory) {
            intent.removeExtra(ImageActivity.DIRECTORY);
            return this;
        }

        public Builder directory(String directory) {
            intent.putExtra(ImageActivity.DIRECTORY, directory);
            return this;
        }

        public Builder extension(Extension extension) {
            intent.putExtra(ImageActivity.EXTENSION, extension);
            return this;
        }

        public Builder scale(int width, int height) {
            intent.putExtra(ImageActivity.WIDTH, width);
            intent.putExtra(ImageActivity.HEIGHT, height);
            return this;
        }

        public Builder allowMultipleImages(boolean allow) {
            return this;
        }

        public Builder enableDebuggingMode(boolean debug) {
            return this;
        }

        public ImagePicker build() {
            activity.startActivityForResult(intent, IMAGE_PICKER_REQUEST_CODE);
            return new ImagePicker();
        }
    }
}
