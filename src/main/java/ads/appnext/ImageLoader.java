/*
 * Downloads an image over HttpURLConnection on one worker thread, decodes it with BitmapFactory,
 * and posts the bitmap to the main looper for the ImageView. Requests queue and run one at a time
 * in call order.
 */
package ads.appnext;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches an ad image on one background thread and sets it on the main thread.
 */
public class ImageLoader {

    private static final Logger LOG = LoggerFactory.getLogger("ImageLoader");
    private static final ImageLoader INSTANCE = new ImageLoader();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Views may only be touched on the main thread, so each result is handed over through this
     * handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void load(final String url, final ImageView target) {
        // A null target returns before any network work starts.
        if (target == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    final Bitmap bitmap;
                    // try-with-resources closes the stream, and finally disconnects even when
                    // decoding throws.
                    try (InputStream in = connection.getInputStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        connection.disconnect();
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A stream that does not decode gives a null bitmap, which is still
                            // set and clears the view's image.
                            target.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    // A bad URL, an IO error or an HTTP error status ends up here; it is logged
                    // and the view is left unchanged.
                    LOG.warn("load " + url, e);
                }
            }
        });
    }
}
