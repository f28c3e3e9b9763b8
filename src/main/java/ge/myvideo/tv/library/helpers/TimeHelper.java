/*
 * Keeps an estimate of server time by storing the offset between a server timestamp and the device
 * clock when it was received. getServerTime adds that offset to the current device time.
 */
package ge.myvideo.tv.library.helpers;

import java.util.Date;

/**
 * Month is fixed at 30 days and year at 366; both are longs, as their milliseconds overflow int.
 */
public class TimeHelper {
    public static final int SECOND_IN_MILIS = 1000;
    public static final int MINUTE_IN_MILIS = SECOND_IN_MILIS * 60;
    public static final int HOUR_IN_MILIS = MINUTE_IN_MILIS * 60;
    public static final int DAY_IN_MILIS = HOUR_IN_MILIS * 24;
    public static final long MONTH_IN_MILIS = DAY_IN_MILIS * 30L;
    public static final long YEAR_IN_MILIS = DAY_IN_MILIS * 366L;

    private static Date serverTimeAtStart;
    private static Date deviceTimeAtStart;
    private static long deltaTime;

    private TimeHelper() {

    }

    /**
     * Example: server time 10:00:05 received while the device reads 10:00:00 gives deltaTime =
     * 5000. Every later read is then shifted 5000 ms ahead. Calling this again replaces the
     * offset.
     */
    public static void setServerTimeAtStart(Date serverTimeAtStart) {
        TimeHelper.serverTimeAtStart = serverTimeAtStart;
        deviceTimeAtStart = new Date();
        deltaTime = serverTimeAtStart.getTime() - deviceTimeAtStart.getTime();
    }

    /**
     * Holds 0 until setServerTimeAtStart has been called.
     */
    public static long getDeltaTime() {
        return deltaTime;
    }

    public static Date getServerTime() {
        // Until setServerTimeAtStart has run, the device's own time is returned unshifted.
        if (serverTimeAtStart == null || deviceTimeAtStart == null) {
            return new Date(); //cannot return current server time
        }
        return new Date(new Date().getTime() + getDeltaTime());
    }
}
