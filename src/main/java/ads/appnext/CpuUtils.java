/*
 * Parses the first line of the thermal zone file as an integer. Any read or parse failure falls
 * back to the last sticky battery broadcast.
 */
package ads.appnext;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.obvivik.smart.security.MyApp;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * The one CPU temperature reader, in °C: thermal zone 0, else the battery temperature, else 0.
 */
public class CpuUtils {

    private static final String THERMAL_ZONE = "/sys/class/thermal/thermal_zone0/temp";

    public static int getCpuTemperature() {
        try (BufferedReader reader = new BufferedReader(new FileReader(THERMAL_ZONE))) {
            // A missing file throws IOException. An empty file gives a null line, and non-numeric
            // text fails to parse; both are caught as RuntimeException. Example: 45000 becomes 45,
            // while a value below 1000 is returned as it is.
            int value = Integer.parseInt(reader.readLine().trim());
            // Most kernels report millidegrees.
            return value >= 1000 ? value / 1000 : value;
        } catch (IOException | RuntimeException e) {
            // A null receiver returns the sticky ACTION_BATTERY_CHANGED intent without registering
            // anything. EXTRA_TEMPERATURE is in tenths of a degree, so 312 becomes 31.
            Intent battery = MyApp.getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (battery == null) {
                return 0;
            }
            return battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
        }
    }
}
