/*
 * Checks how MatrixInfo records beam colours on a cell's four sides, read as up, right, down,
 * left. The tests use directions 0, 4, 8 and 12, and colours on one side combine by bitwise OR.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MatrixInfoTest {

    private static int[] sides(MatrixInfo cell) {
        return new int[] {cell.colorUp, cell.colorRight, cell.colorDown, cell.colorLeft};
    }

    @Test
    public void acrossMarksBothSidesOfTheBeamsAxis() {
        MatrixInfo cell = new MatrixInfo();
        cell.addColorAcross(1, 4);
        cell.addColorAcross(4, 12);
        // Directions 4 and 12 share the vertical axis, so 1 then 4 give 1 | 4 = 5 on up and down.
        assertArrayEquals(new int[] {5, 0, 5, 0}, sides(cell));
        cell.addColorAcross(2, 8);
        cell.addColorAcross(2, 0);
        // Directions 8 and 0 share the horizontal axis, and adding 2 twice leaves 2.
        assertArrayEquals(new int[] {5, 2, 5, 2}, sides(cell));
    }

    @Test
    public void oppositeMarksTheSideTheBeamComesIn() {
        // Row i is for direction 4i: 0 marks right, 4 down, 8 left and 12 up.
        int[][] expected = {{0, 1, 0, 0}, {0, 0, 1, 0}, {0, 0, 0, 1}, {1, 0, 0, 0}};
        for (int direction = 0; direction < 16; direction += 4) {
            MatrixInfo cell = new MatrixInfo();
            cell.addColorOpposite(1, direction);
            assertArrayEquals(expected[direction / 4], sides(cell));
        }
    }

    @Test
    public void resetClearsTheTileAndEverySide() {
        // Built with 3, and reset still returns iTile to EMPTY_SPACE.
        MatrixInfo cell = new MatrixInfo(3);
        cell.addColorAcross(7, 4);
        cell.addColorAcross(7, 8);
        cell.reset();
        assertEquals(MatrixInfo.EMPTY_SPACE, cell.iTile);
        assertArrayEquals(new int[] {0, 0, 0, 0}, sides(cell));
    }
}
