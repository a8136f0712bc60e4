/*
 * Draws integers from one shared java.util.Random created when the class loads.
 */
package app.ntp.time;

import java.util.Random;

/**
 * Random integers in a half-open range.
 */
public class RandomUtil {

    private static final Random random = new Random();

    /**
     * Returns min inclusive to max exclusive, e.g. (0, size) gives a list index and (1000, 9999)
     * four digits. When max is not above min, min is returned.
     */
    public static int randomInt(int min, int max) {
        if (max <= min) {
            return min;
        }
        // nextInt(max - min) yields 0 to max - min - 1, so (1000, 9999) gives 1000 to 9998.
        return min + random.nextInt(max - min);
    }

}
