package unnamed;

import java.util.Random;

public class FastRandom extends Random {
    /**
     * Private field used to rotate the generators seed.
     */
    private long seed;

	/**
     * <p>
     * Creates a new Random Stream object which has its seed initialized to the
     * current system time.
     * </p>
     */
    public FastRandom() {
        setSeed(System.currentTimeMillis());
    }

    /**
     * <p>
     * Creates a new Random Stream object which has its seed initialized to the
     * argument given.
     * </p>
     * 
     * @param seed
     *            Seed for this Random number generator.
     */
    public FastRandom(long seed) {
        setSeed(seed);
    }

    /**
     * @see java.util.Random#next(int)
     */
    protected int next(int numberOfBits) {
        if (numberOfBits <= 0)
            throw new IllegalArgumentException(
                    "FastRandom.nextInt() numberOfBits must be positive");
        return (int) (nextLong() & ((1l << numberOfBits) - 1));
    }

    /**
     * @see java.util.Random#nextInt()
     */
    public int nextInt() {
        return (int) nextLong();
    }

    /**
     * @see java.util.Random#nextLong()
     */
    public long nextLong() {
        long x = seed;
        x ^= (x << 21);
        x ^= (x >>> 35);
        x ^= (x << 4);
        seed = x;
        return x;
    }

    /**
     * @see java.util.Random#setSeed(long)
     */
    public void setSeed(long seed) {
        this.seed = seed;
    }

    /**
     * @see java.util.Random#nextInt(int)
     */
    public int nextInt(int number) {
        return Math.abs(nextInt() % number);
    }

    /**
     * @see java.util.Random#nextDouble()
     */
    public double nextDouble() {
        long l = ((long) (next(26)) << 27) + next(27);
        return (l / (double) (1L << 53));
    }

    /**
     * @see java.util.Random#nextFloat()
     */
    public float nextFloat() {
        return next(24) / ((float) (1 << 24));
    }
}
