// Stand-in for uCrop's UCropActivity (com.yalantis:ucrop is served only as 2.2.0, built on the old support library): no cropping UI; it writes the input picture to the output URI in the given format and quality.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Uri inputUri = in.getParcelableExtra("com.yalantis.ucrop.InputUri");
        Uri outputUri = in.getParcelableExtra("com.yalantis.ucrop.OutputUri");
        String format = in.getStringExtra("com.yalantis.ucrop.CompressionFormatName");
        int quality = in.getIntExtra("com.yalantis.ucrop.CompressionQuality", 90);
        try {
            Bitmap bitmap;
            try (InputStream is = getContentResolver().openInputStream(inputUri)) {
                bitmap = BitmapFactory.decodeStream(is);
            }
            if (bitmap == null) {
                throw new IOException("Cannot decode the picture " + inputUri);
            }
            try (OutputStream os = new FileOutputStream(outputUri.getPath())) { // a file URI, as uCrop's output
                bitmap.compress(format != null ? Bitmap.CompressFormat.valueOf(format) : Bitmap.CompressFormat.JPEG, quality, os);
            }
            setResult(RESULT_OK, new Intent().putExtra("com.yalantis.ucrop.OutputUri", outputUri));
        } catch (Exception e) {
            setResult(96, new Intent().putExtra("com.yalantis.ucrop.Error", e));
        }
        finish();
    }
}
