package io.github.fensalio.Ninja.Ad;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * The device's current UTC offset, e.g. "+0800".
     */
    public static String getUtcOffset() {
        return new SimpleDateFormat("Z", Locale.US).format(new Date());
    }
}
