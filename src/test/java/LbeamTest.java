import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;

public class LbeamTest extends GameHarness {

    @Test
    public void startShowsTheListTheGoalAndTheFirstBoard() throws Exception {
        start(TEST_PUZZLES);
        assertEquals("Rules", game.listPuzzles.getItem(0));
        assertEquals(0, game.listPuzzles.getSelectedIndex());
        assertEquals("Watch the beams.", game.textPuzzle.getText());
        assertEquals(Color.white, beam(0, 1));
    }

    @Test
    public void puzzleFileLeavesOutBadEntriesAndFallsBackWhenMissing() throws Exception {
        start(TEST_PUZZLES);
        assertArrayEquals(new String[] {"Rules", "Blockers", "Drag", "Flip", "Flip Locked",
                "Detector", "Gap", "Words"}, game.listPuzzles.getItems());

        // An empty param string and a missing file both leave only the placeholder. Each start
        // opens a new game, and the harness closes all of them.
        for (String params : new String[] {"", "<param name=puzzlefile value=missing.txt>"}) {
            start(params);
            assertArrayEquals(new String[] {"No Puzzles."}, game.listPuzzles.getItems());
            assertTrue(game.textPuzzle.getText().startsWith("The puzzle file failed to load"));
        }
    }

    @Test
    public void choosingAPuzzleShowsItsGoalAndBoard() throws Exception {
        start(TEST_PUZZLES);
        select("Drag", 3, 3);
        assertEquals("Move the walls.", game.textPuzzle.getText());
        // tile samples 10 pixels into a cell: wall grey on (0, 0), black where a cell is empty.
        assertEquals(WALL, tile(0, 0));
        assertEquals(Color.black, tile(0, 1));
    }

    @Test
    public void draggingMovesPushesAndStopsAtLocksAndEdges() throws Exception {
        start(TEST_PUZZLES);
        select("Drag", 3, 3);

        // The wall moves two cells and leaves its starting cell black.
        drag(0, 0, 0, 2);
        assertEquals(Color.black, tile(0, 0));
        assertEquals(WALL, tile(0, 2));

        drag(1, 0, 1, 1);  // pushes the wall at (1, 1) on to (1, 2)
        assertEquals(Color.black, tile(1, 0));
        assertEquals(WALL, tile(1, 1));
        assertEquals(WALL, tile(1, 2));

        // Refused: the wall pushed to (1, 2) is in the last column, so neither wall moves.
        drag(1, 1, 1, 2);  // the pushed wall would leave the grid
        assertEquals(WALL, tile(1, 1));

        // Row 2's wall keeps its colour at (2, 0) and nothing reaches (2, 2).
        drag(2, 0, 2, 2);  // move-locked
        assertNotEquals(Color.black, tile(2, 0));
        assertEquals(Color.black, tile(2, 2));
    }

    @Test
    public void clickingFlipsAnUnlockedSplitterOnly() throws Exception {
        start(TEST_PUZZLES);
        select("Flip", 2, 3);
        assertEquals(Color.black, beam(1, 2));
        // A drag that ends on the cell it started from is a click on the splitter.
        drag(0, 2, 0, 2);
        assertEquals(Color.red, beam(1, 2));

        // The same layout with a locked splitter, so the click leaves (1, 2) dark.
        select("Flip Locked", 2, 3);
        drag(0, 2, 0, 2);
        assertEquals(Color.black, beam(1, 2));
    }

    @Test
    public void beamsCrossSplitFilterMixAndStop() throws Exception {
        start(TEST_PUZZLES);
        assertEquals(Color.white, beam(0, 1));           // white laser over an empty cell
        // Sampled 14 pixels above the centre, on the upward beam only.
        assertEquals(Color.red, pixel(0, 2, 24, 10));    // red splitter reflects red up
        assertEquals(Color.cyan, beam(0, 3));            // and passes blue and green
        assertEquals(Color.yellow, beam(1, 1));          // red and green beams overlap
        assertEquals(Color.green, beam(2, 2));           // green filter stops red and blue
        assertEquals(Color.black, beam(3, 2));           // wall
    }

    @Test
    public void blockersLowerForTheirColourAndWhiteForAllThree() throws Exception {
        start(TEST_PUZZLES);
        select("Blockers", 4, 4);
        assertEquals(Color.red, beam(0, 2));
        assertEquals(Color.black, beam(1, 2));    // blue beam, red blocker
        assertEquals(Color.black, beam(2, 2));    // red only, white blocker
        assertEquals(Color.white, beam(3, 2));    // red, blue and green, white blocker
    }

    @Test
    public void reachingTheGoalShowsSolvedThenTheSuccessPanel() throws Exception {
        start(TEST_PUZZLES);
        select("Detector", 2, 3);
        assertFalse(solved());  // the beam comes into the back of the detector
        drag(1, 1, 0, 1);       // a detector facing the beam
        assertTrue(solved());
        // A solved puzzle's list entry gains a star; Detector is the sixth entry.
        assertEquals("Detector*", game.listPuzzles.getItem(5));

        // While the panel is up the list is disabled, and OK enables it again.
        assertTrue(successPanelShows());
        assertFalse(game.listPuzzles.isEnabled());
        press(game.pnlSuccess.btnOK);
        assertFalse(game.pnlSuccess.isVisible());
        assertTrue(game.listPuzzles.isEnabled());

        select("Detector*", 2, 3);  // about opened and closed before the panel is due
        drag(1, 1, 0, 1);
        assertTrue(solved());
        // The about box opens and closes after the solve, and the success panel must still appear
        // afterwards.
        clickAbout();
        press(game.aboutBox.btnOK);
        assertTrue(successPanelShows());
    }

    @Test
    public void matchWordsCountAcrossOrDown() throws Exception {
        start(TEST_PUZZLES);
        select("Words", 3, 3);
        // Stopping at (1, 1) is not enough, and moving on to (0, 1) solves the puzzle.
        drag(2, 2, 1, 1);
        assertFalse(solved());
        drag(1, 1, 0, 1);
        assertTrue(solved());

        // A new game gives a fresh board for a second route, and game now refers to it.
        start(TEST_PUZZLES);
        select("Words", 3, 3);
        drag(2, 2, 1, 0);
        assertTrue(solved());
    }

    @Test
    public void minAboveMaxGoalWinsOutsideTheGap() throws Exception {
        start(TEST_PUZZLES);
        select("Gap", 2, 3);
        assertFalse(solved());  // one lit
        drag(1, 0, 0, 1);       // the wall puts it out
        assertTrue(solved());
    }

    @Test
    public void helpButtonShowsAndHidesTheInstructions() throws Exception {
        start(TEST_PUZZLES);
        press(game.btnHelp);
        assertEquals("Hide Help", game.btnHelp.getLabel());
        assertTrue(game.vsInstruct.isVisible());
        // Each check takes a new paint, so the colour at (360, 8) reflects whether the
        // instructions are shown.
        assertEquals(Color.black, new Color(paint().getRGB(360, 8)));

        press(game.btnHelp);
        assertEquals("Show Help", game.btnHelp.getLabel());
        assertFalse(game.vsInstruct.isVisible());
        assertEquals(Color.lightGray, new Color(paint().getRGB(360, 8)));
    }

    @Test
    public void aboutButtonShowsTheAboutBoxAndItsWebButtonAsksTheHost() throws Exception {
        start(TEST_PUZZLES);
        clickAbout();
        assertTrue(game.aboutBox.isVisible());
        assertFalse(game.listPuzzles.isEnabled());

        // showDocument in AppletViewer only prints the URL, so output is captured. finally puts
        // System.out back even if the press throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            press(game.aboutBox.btnWeb);
        }
        finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("http://www.tilecraft.example"));

        press(game.aboutBox.btnOK);
        assertFalse(game.aboutBox.isVisible());
        assertTrue(game.listPuzzles.isEnabled());
    }

    /**
     * Polls up to 40 times at 100 ms, about four seconds, and returns the panel's visibility
     * either way.
     */
    private boolean successPanelShows() throws Exception {
        for (int wait = 0; wait < 40 && !game.pnlSuccess.isVisible(); wait++)
            Thread.sleep(100);
        return game.pnlSuccess.isVisible();
    }

    private void clickAbout() throws Exception {
        // A press 5 pixels in from the button's corner is given to its own handlers, press then
        // release, to stand for a click.
        MouseEvent click = new MouseEvent(game.ibtnAbout, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false);
        onEdt(() -> { game.ibtnAbout.mousePressed(click); game.ibtnAbout.mouseReleased(click); });
    }
}
