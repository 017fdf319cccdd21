package pl.droidsonroids.gif;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for android-gif-drawable, whose native decoder does not load on the JVM: it decodes the
 * GIF's first frame with BitmapFactory and draws it.
 */
public class GifDrawable extends BitmapDrawable {

    public GifDrawable(AssetManager assets, String assetName) throws IOException {
        super(null, firstFrame(assets, assetName));
    }

    private static Bitmap firstFrame(AssetManager assets, String assetName) throws IOException {
        try (InputStream in = assets.open(assetName)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // Any format BitmapFactory reads passes here, where the library rejects non-GIF data.
            if (bitmap == null) {
                throw new IOException("not an image: " + assetName);
            }
            return bitmap;
        }
    }
}
