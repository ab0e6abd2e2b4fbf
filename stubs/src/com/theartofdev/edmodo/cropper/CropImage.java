// Stand-in for com.theartofdev.edmodo:android-image-cropper (not on Maven Central): no crop screen; the picked image is copied to a cache file and handed back as the crop result.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
    private static final String EXTRA_URI = "CROP_IMAGE_EXTRA_URI";
    private static final String EXTRA_ERROR = "CROP_IMAGE_EXTRA_ERROR";

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) return null;
        return new ActivityResult((Uri) data.getParcelableExtra(EXTRA_URI), (Exception) data.getSerializableExtra(EXTRA_ERROR));
    }

    public static final class ActivityBuilder {
        private final Uri source;

        ActivityBuilder(Uri source) {
            this.source = source;
        }

        /** Copies the source image to a file in the cache and delivers it to the fragment's onActivityResult. */
        public void start(Context context, Fragment fragment) {
            Intent data = new Intent();
            int resultCode;
            File output = new File(context.getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
            try (InputStream in = context.getContentResolver().openInputStream(source);
                 OutputStream out = new FileOutputStream(output)) {
                if (in == null) throw new java.io.FileNotFoundException(String.valueOf(source));
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
                data.putExtra(EXTRA_URI, Uri.fromFile(output));
                resultCode = Activity.RESULT_OK;
            } catch (Exception e) {
                data.putExtra(EXTRA_ERROR, e);
                resultCode = CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE;
            }
            // The result reaches the fragment synchronously, before start returns, through a
            // direct onActivityResult call with no activity launched. The library instead starts
            // its crop activity for a result, and the result arrives later, after the user
            // finishes cropping.
            fragment.onActivityResult(CROP_IMAGE_ACTIVITY_REQUEST_CODE, resultCode, data);
        }
    }

    public static final class ActivityResult {
        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
