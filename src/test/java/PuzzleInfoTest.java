/*
 * Checks how PuzzleInfo parses a ten-field string array: validity, the cleaned code string, the
 * tile count, clamped counts and match words. puzzle varies only the rows, minimum detectors,
 * match words and codes.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import org.junit.Test;

public class PuzzleInfoTest {

    private static PuzzleInfo puzzle(String rows, String minDetectors, String matches, String codes) {
        // The other fields are fixed: name, goal, then 2, 64, 0 and 64.
        return new PuzzleInfo(new String[] {"Name", "Goal", rows, "2", minDetectors, "64", "0", "64",
                matches, codes});
    }

    @Test
    public void codesLoseSpacesArePaddedWithE0AndCountTiles() {
        // Spaces are removed and one E0 is appended, giving four codes. Only L8 and R? count as
        // tiles; e0 does not.
        PuzzleInfo info = puzzle("2", "1", "", "L8 e0 R?");
        assertTrue(info.isValid);
        assertEquals("L8e0R?E0", info.puzzleCodes);
        assertEquals(2, info.numTiles);
    }

    @Test
    public void badLettersValuesSizesAndMissingFieldsAreInvalid() {
        assertFalse(puzzle("2", "1", "", "X0").isValid);      // no such letter
        assertFalse(puzzle("2", "1", "", "LZ").isValid);      // tile value is not hex
        assertFalse(puzzle("2", "1", "", "L8 S").isValid);    // last letter has no value
        assertFalse(puzzle("9", "1", "", "L8").isValid);      // more than 8 rows
        assertFalse(puzzle("1", "1", "", "L8").isValid);      // fewer than 2 rows
        // Only four fields, so the array is too short to be valid.
        assertFalse(new PuzzleInfo(new String[] {"Name", "Goal", "2", "2"}).isValid);
    }

    @Test
    public void countsAreClampedToZeroThrough64() {
        // -5 is raised to 0 and 99 lowered to 64.
        assertEquals(0, puzzle("2", "-5", "", "L8").minDetectors);
        assertEquals(64, puzzle("2", "99", "", "L8").minDetectors);
    }

    @Test
    public void matchWordsAreUppercaseWordsAndQuotedStrings() {
        // / and 12 make no words. laser is upper-cased, and the quoted text stays one word with
        // its space.
        PuzzleInfo info = puzzle("2", "1", "laser / 12 \"red beam\"", "L8");
        assertEquals(2, info.numMatchWords);
        // matchWord may be longer than the count, so only the first two entries are compared.
        assertArrayEquals(new String[] {"LASER", "RED BEAM"}, Arrays.copyOf(info.matchWord, 2));
    }
}
