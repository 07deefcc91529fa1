package ads.appnext;

import android.content.Context;

import com.obvivik.smart.security.MyApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files the app hands to other apps.
 */
public class FileManager {

    private static final FileManager INSTANCE = new FileManager();

    private final AssetStore assetStore = new AssetStore();

    public static FileManager getInstance() {
        return INSTANCE;
    }

    public AssetStore getAssetStore() {
        return assetStore;
    }

    /** Copies of the app's assets in its files folder. */
    public static class AssetStore {

        /** The path of assets/name copied into the files folder, copied on first use. */
        public String getPath(String assetName) {
            Context context = MyApp.getContext();
            File file = new File(context.getFilesDir(), assetName);
            if (!file.exists()) {
                try (InputStream in = context.getAssets().open(assetName);
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } catch (IOException e) {
                    file.delete();
                    throw new IllegalStateException("asset " + assetName, e);
                }
            }
            return file.getAbsolutePath();
        }
    }
}
