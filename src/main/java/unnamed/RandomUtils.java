/*
 * Builds a 5-character random code from digits and uppercase letters.
 */
package unnamed;

import java.util.Random;

public class RandomUtils {

    public static String randomCode() {
        return randomAlnum(5);
    }

    private static String randomAlnum(int count) {
        Random rdGen = new Random();
        StringBuilder sb = new StringBuilder();
        char ch = ' ';
        while (sb.length() < count) {
            // Draws from '0' (48) to 'Z' (90), which is 43 values. The 7 characters between '9'
            // and 'A' are rejected and redrawn, so each of the 36 accepted characters is equally
            // likely.
            int intVal = nextInRange(rdGen, '0', 'Z' + 1);

            ch = (char) intVal;
            if ((intVal >= '0' && intVal <= '9')
                    || (intVal >= 'A' && intVal <= 'Z')) {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    // returns a value in [start, end)
    private static int nextInRange(Random rdGen, int start, int end) {
        // When end - start overflows int, range turns negative and the else branch is taken.
        int range = end - start;
        int randomNumber;
        if (range > 0) {
            randomNumber = rdGen.nextInt(range) + start;
        } else {
            // With no usable range, whole ints are drawn until one falls in [start, end).
            do {
                randomNumber = rdGen.nextInt();
            } while (randomNumber < start || randomNumber >= end);
        }
        return randomNumber;
    }
}
