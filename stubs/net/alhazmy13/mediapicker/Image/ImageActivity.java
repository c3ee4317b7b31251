// Stand-in for MediaPicker's picking screen (not served by any registry reached here): asks the
// camera or the gallery for an image, saves it scaled in the chosen folder and returns its path.
package net.alhazmy13.mediapicker.Image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ImageActivity extends Activity {
    static final String MODE = "mode";
    static final String QUALITY = "quality";
    static final String DIRECTORY = "directory";
    static final String EXTENSION = "extension";
    static final String WIDTH = "width";
    static final String HEIGHT = "height";
    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent source;
        if (getIntent().getSerializableExtra(MODE) == ImagePicker.Mode.GALLERY) {
            source = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        } else {
            source = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        }
        startActivityForResult(source, PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK || resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        try {
            Bitmap picked = data.getData() != null ? read(data) : (Bitmap) data.getExtras().get("data");
            ArrayList<String> paths = new ArrayList<>();
            paths.add(save(picked).getAbsolutePath());
            setResult(RESULT_OK, new Intent().putExtra(ImagePicker.EXTRA_IMAGE_PATH, paths));
        } catch (IOException | RuntimeException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private Bitmap read(Intent data) throws IOException {
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("Not an image: " + data.getData());
            }
            return bitmap;
        }
    }

    private File save(Bitmap picked) throws IOException {
        Intent options = getIntent();
        Bitmap scaled = Bitmap.createScaledBitmap(picked, options.getIntExtra(WIDTH, picked.getWidth()),
                options.getIntExtra(HEIGHT, picked.getHeight()), true);
        String folder = options.getStringExtra(DIRECTORY);
        File directory = folder != null ? new File(folder) : getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("Cannot create " + directory);
        }
        boolean jpg = options.getSerializableExtra(EXTENSION) == ImagePicker.Extension.JPG;
        File file = new File(directory, "IMG_" + System.currentTimeMillis() + (jpg ? ".jpg" : ".png"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            scaled.compress(jpg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG,
                    options.getIntExtra(QUALITY, 100), out);
        }
        return file;
    }
}
