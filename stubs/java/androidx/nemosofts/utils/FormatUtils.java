// Stands in for the maker's library androidx.nemosofts (served nowhere): date, time and size formats.
package androidx.nemosofts.utils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Formats panel timestamps (epoch seconds as text), durations and file sizes. */
public final class FormatUtils {

    private FormatUtils() {
    }

    /** Epoch seconds as a date in {@code pattern}; a value that is not a number comes back as it is. */
    public static String convertIntToDate(String epochSeconds, String pattern) {
        try {
            long seconds = Long.parseLong(epochSeconds.trim());
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(seconds * 1000L));
        } catch (RuntimeException e) {
            return epochSeconds;
        }
    }

    /** Epoch seconds as a clock time: "HH:mm" when {@code is24Hour}, else "hh:mm a". */
    public static String getTimestamp(String epochSeconds, boolean is24Hour) {
        long seconds = Long.parseLong(epochSeconds.trim());
        String pattern = is24Hour ? "HH:mm" : "hh:mm a";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(seconds * 1000L));
    }

    /**
     * A duration given as seconds or as "HH:mm:ss" shown as "h:mm:ss", or "mm:ss" under an hour.
     * Throws NumberFormatException for anything else.
     */
    public static String formatTimeDuration(String duration) {
        long total = 0;
        for (String part : duration.trim().split(":")) {
            total = total * 60 + Long.parseLong(part.trim());
        }
        long hours = total / 3600;
        long minutes = (total % 3600) / 60;
        long seconds = total % 60;
        return hours > 0
                ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /** A byte count as "512 B", "1.5 KB", "2.3 MB" and so on. */
    public static String formatFileSize(long bytes) {
        if (bytes <= 0) {
            return "0 B";
        }
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int unit = Math.min(units.length - 1, (int) (Math.log10(bytes) / Math.log10(1024)));
        return new DecimalFormat("#,##0.#").format(bytes / Math.pow(1024, unit)) + " " + units[unit];
    }
}
