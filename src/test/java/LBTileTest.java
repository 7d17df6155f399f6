/*
 * Tests a single LBTile built outside any game. They check how its code packs type, colour,
 * direction and lock bits, and which tiles flip. They also cover how a blocker lowers and resets,
 * and how slide and align move tiles along a one-row grid. Every tile draws into one shared
 * off-screen image, so no window is needed.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class LBTileTest {

    /**
     * Starts at (4, 4) and is 144 wide: three 48-pixel cells, so column c begins at x = 4 + 48c.
     */
    private static final Rectangle GRID = new Rectangle(4, 4, 144, 48);  // one row, three columns
    /**
     * 152 by 56 leaves a 4-pixel border around GRID.
     */
    private static final BufferedImage SCREEN = new BufferedImage(152, 56, BufferedImage.TYPE_INT_RGB);

    /**
     * Row 0 in the given column, with a space and black for the last two arguments.
     */
    private static LBTile tile(int col, int code) {
        return new LBTile(0, col, GRID, SCREEN, SCREEN.getGraphics(), code, ' ', Color.black);
    }

    @Test
    public void codeDecodesIntoTypeColourDirectionAndLocks() {
        LBTile splitter = tile(0, LBTile.SPLITTER | LBTile.LOCKED_MASK | LBTile.FIXED_MASK
                | LBTile.LEFT_MASK | LBTile.BLUE);
        assertEquals(LBTile.SPLITTER, splitter.tileType);
        assertEquals(LBTile.BLUE_COLOR, splitter.colorNum);
        assertTrue(splitter.moveLocked && splitter.flipLocked && splitter.flippedLeft);

        LBTile detector = tile(0, LBTile.DETECTOR | LBTile.FACE_RIGHT | LBTile.NEUTRAL);
        assertEquals(LBTile.DETECTOR, detector.tileType);
        // NEUTRAL decodes to the WHITE colour number.
        assertEquals(LBTile.WHITE, detector.colorNum);
        assertEquals(LBTile.FACE_RIGHT, detector.direction);
        assertFalse(detector.moveLocked || detector.flipLocked);
    }

    @Test
    public void onlyAnUnlockedSplitterFlips() {
        LBTile free = tile(0, LBTile.SPLITTER);
        LBTile fixed = tile(0, LBTile.SPLITTER | LBTile.FIXED_MASK);
        LBTile filter = tile(0, LBTile.FILTER);
        // All three get the same call; only the splitter without FIXED_MASK ends up flipped.
        free.flip();
        fixed.flip();
        filter.flip();
        assertTrue(free.flippedLeft);
        assertFalse(fixed.flippedLeft || filter.flippedLeft);
    }

    @Test
    public void blockerLowersAndResetRaisesIt() {
        LBTile blocker = tile(0, LBTile.BLOCKER | LBTile.GREEN);
        blocker.addColorSeen(LBTile.RED_COLOR);
        blocker.detectorLit = true;
        // The blocker lowers even though it has seen red and is lit. upStep becomes 23, and reset
        // later clears the seen colours and lit state and sets downStep to -10.
        blocker.lowerBlocker();
        assertTrue(blocker.blockerDown);
        assertEquals(23, blocker.upStep);
        blocker.reset();
        assertFalse(blocker.blockerDown || blocker.detectorLit);
        assertEquals(0, blocker.colorSeen);
        assertEquals(-10, blocker.downStep);

        LBTile wall = tile(0, LBTile.WALL);
        // A wall ignores lowerBlocker.
        wall.lowerBlocker();
        assertFalse(wall.blockerDown);
    }

    @Test
    public void slidePushesNeighboursButNotPastTheGridOrALockAndAlignSnaps() {
        LBTile first = tile(0, LBTile.WALL);
        LBTile second = tile(1, LBTile.WALL);
        LBTile[] tiles = {first, second};
        // The first tile moves from x 4 to 34. The second, which started touching it at 52, is
        // pushed the same 30 pixels to 82.
        assertTrue(first.slide(tiles, 30, 0));  // pushes the second along
        assertEquals(82, second.x);

        // align snaps to the nearest cell. The first tile, at offset 30, is 0.625 of a cell in, so
        // it goes to column 1 at x 52. The second, at offset 78, is 1.625 cells in, so it goes to
        // column 2 at x 100.
        first.align();
        second.align();
        assertEquals(1, first.gridCol);
        assertEquals(52, first.x);
        assertEquals(2, second.gridCol);
        assertEquals(100, second.x);

        // The second tile already ends at 148, the grid's right edge, so slide refuses and the
        // first stays at 52.
        assertFalse(first.slide(tiles, 1, 0));  // the second would leave the grid
        assertEquals(52, first.x);
        // A tile with LOCKED_MASK refuses to slide.
        assertFalse(tile(0, LBTile.WALL | LBTile.LOCKED_MASK).slide(tiles, 1, 0));
    }
}
