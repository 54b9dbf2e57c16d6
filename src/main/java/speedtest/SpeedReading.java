package speedtest;

/**
 * One reading of the network speed test, in bits per second: intervalSpeed the speed over the last
 * interval, averageSpeed the average since the test began.
 */
public final class SpeedReading {

    public final Double intervalSpeed;
    public final Double averageSpeed;

    public SpeedReading(Double intervalSpeed, Double averageSpeed) {
        this.intervalSpeed = intervalSpeed;
        this.averageSpeed = averageSpeed;
    }
}
