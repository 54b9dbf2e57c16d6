package Z2;

/**
 * One reading of the network speed test, in bits per second: d the speed over the last interval,
 * e the average since the test began.
 */
public final class c_2 {

    public final Double d;
    public final Double e;

    public c_2(Double d, Double e) {
        this.d = d;
        this.e = e;
    }
}
