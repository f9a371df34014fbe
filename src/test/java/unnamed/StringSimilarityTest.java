/*
 * Checks that two empty strings are rated identical, exactly 1.0.
 */
package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StringSimilarityTest {

    @Test
    public void twoEmptyQuestionsAreTheSame() {
        assertEquals(1.0, StringSimilarity.similarity("", ""), 0);
    }
}
