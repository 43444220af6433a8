/*
 * Gives random picks from one shared Random: a bounded index and shuffled integer ranges.
 */
package unnamed;

import java.util.List;
import java.util.Random;

public class RandomUtil {
    private static final Random random = new Random();
    private static int nextRandom() {
        return random.nextInt(Integer.MAX_VALUE);
    }

    /**
     * Gives a value in [0, bound) by taking a non-negative draw modulo bound; a bound of 0 or less
     * gives 0 rather than throwing.
     */
    public static int nextBounded(int bound) {
        if (bound <= 0)
            return 0;
        return nextRandom() % bound;
    }

    /**
     * Returns each integer of [min, maxExclusive) once in random order by drawing without
     * replacement from a list, so shuffledRange(2, 5) could give 4, 2, 3; an empty or reversed
     * range gives an empty array.
     */
    public static int[] shuffledRange(int min, int maxExclusive) {
        if (maxExclusive <= min) {
            return new int[0];
        }

        List<Integer> sourceIndices = Lists.newArrayList();
        for (int i = min; i < maxExclusive; ++i)
            sourceIndices.add(i);

        int[] shuffledIndices = new int[sourceIndices.size()];
        for (int i = 0; i < shuffledIndices.length; ++i) {
            int randomIndex = nextBounded(sourceIndices.size());

            shuffledIndices[i] = sourceIndices.get(randomIndex);

            sourceIndices.remove(randomIndex);
        }

        return shuffledIndices;
    }

    public static int[] shuffledIndices(int max) {
        return shuffledRange(0, max);
    }
}
