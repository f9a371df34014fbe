/*
 * Formats the current moment with the device's default time zone.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    /**
     * The current local date and time, e.g. 2018-01-15 20:03:09.
     */
    public static String now() {
        // A new SimpleDateFormat on each call means no formatter is shared between threads.
        // Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
