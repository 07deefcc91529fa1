/*
 * Formats a byte count as a separate number and unit, reads the UI language, and shares an image
 * file through the system chooser. formatSizeValue and formatSizeUnit both go through unitIndex,
 * so for the same byte count the number and its unit always agree.
 */
package ads.appnext;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.util.Locale;

public class AppUtils {

    /**
     * The index in this array is the power of 1024 that unitIndex picks. GB is the last entry, so
     * any larger size stays in GB.
     */
    private static final String[] UNITS = {"B", "KB", "MB", "GB"};

    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    /** The number part of a byte size: whole bytes, else one decimal in KB, MB or GB. */
    public static String formatSizeValue(long bytes) {
        int unit = unitIndex(bytes);
        if (unit == 0) {
            return String.valueOf(bytes);
        }
        // Example: 1536 bytes gives unit 1, so 1536 / 1024 = 1.5 and the text is "1.5". Locale.US
        // keeps the decimal mark a dot on every device.
        return String.format(Locale.US, "%.1f", bytes / Math.pow(1024, unit));
    }

    public static String formatSizeUnit(long bytes) {
        return UNITS[unitIndex(bytes)];
    }

    private static int unitIndex(long bytes) {
        int unit = 0;
        double size = bytes;
        // This divides while the size is at least 1024 and a larger unit is left. For example, 5 *
        // 1024^4 bytes stops at GB (index 3) and formats as "5120.0". Negative input never enters
        // the loop, so it stays in bytes.
        while (size >= 1024 && unit < UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        return unit;
    }

    /** Shares the image file at path through the chooser, with the app's FileProvider. */
    public static void shareImage(Context context, String path, String message, String title,
                                  String subject, String chooserTitle) {
        // The authority is the package name plus ".fileprovider", and it has to match the provider
        // the app declares. The path also has to lie in a folder that provider exposes, or
        // getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND).setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        intent.putExtra(Intent.EXTRA_TITLE, title);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // This lets the chosen app read the content URI, which it could not open otherwise.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, chooserTitle));
    }
}
