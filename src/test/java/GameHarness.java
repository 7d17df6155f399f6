/*
 * Lets each test start the game from a page it writes itself, switch puzzles, drag or click cells,
 * and sample colours from a fresh paint. start opens a game through AppletViewer and records it,
 * so closeGames can shut down every game a test opened. All input goes through onEdt, which blocks
 * until the event thread has run it. select records the board's size, and the cell-to-pixel maths
 * in x and y depends on it, so drag, pixel, beam and tile are only right for the size last given.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Starts Lbeam through the host stand-in on a page in a temporary folder, drives it through its
 * own handlers on the event thread, and reads what it paints.
 */
public abstract class GameHarness {

    /**
     * A param tag naming the test puzzle list, passed to start by tests that need real puzzles.
     */
    protected static final String TEST_PUZZLES = "<param name=\"puzzlefile\" value=\"lbtest.txt\">";
    protected static final Color WALL = new Color(204, 204, 204);

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Every game opened by start, so a test that starts more than one still has each of them
     * closed.
     */
    private final List<Lbeam> started = new ArrayList<>();
    protected Lbeam game;
    private int rows, cols;  // size of the board on show

    /**
     * Writes a 576 by 392 applet page holding the given param tags and opens it, so the game has
     * already run init and start when this returns.
     */
    protected void start(String params) throws Exception {
        File page = folder.newFile();
        Files.writeString(page.toPath(),
                "<applet code=\"Lbeam.class\" width=\"576\" height=\"392\">" + params + "</applet>");
        game = (Lbeam) AppletViewer.open(page);
        started.add(game);
        rows = cols = 4;  // the first puzzle of lbtest.txt
    }

    @After
    public void closeGames() throws Exception {
        // The applet's parent is the frame AppletViewer put it in, so disposing it closes that
        // window.
        for (Lbeam each : started)
            onEdt(() -> { each.stop(); ((Window) each.getParent()).dispose(); });
    }

    /**
     * invokeAndWait blocks until the action has run, so the next read in a test sees its effect.
     */
    protected static void onEdt(Runnable action) throws Exception {
        EventQueue.invokeAndWait(action);
    }

    /**
     * Sends an ACTION_PERFORMED event straight to the button, with its label as the command, so
     * its listeners fire without a real click.
     */
    protected static void press(Button button) throws Exception {
        onEdt(() -> button.dispatchEvent(
                new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getLabel())));
    }

    /**
     * List.select fires no item event, so the ITEM_STATE_CHANGED a user's choice would raise is
     * dispatched by hand.
     */
    protected void select(String name, int rows, int cols) throws Exception {
        this.rows = rows;
        this.cols = cols;
        onEdt(() -> {
            int index = Arrays.asList(game.listPuzzles.getItems()).indexOf(name);
            game.listPuzzles.select(index);
            game.listPuzzles.dispatchEvent(new ItemEvent(game.listPuzzles,
                    ItemEvent.ITEM_STATE_CHANGED, index, ItemEvent.SELECTED));
        });
    }

    /**
     * Smaller boards are centred: each column short of 8 shifts the board by 24 pixels, half a
     * 48-pixel cell, after a 4-pixel margin. For 3 columns, column 0 starts at 4 + 5*24 = 124 and
     * column 2 at 220.
     */
    private int x(int col) {
        return 4 + (8 - cols) * 24 + col * 48;
    }

    /**
     * Same rule down the page: on a 4-row board, row 1 starts at 4 + 4*24 + 48 = 148.
     */
    private int y(int row) {
        return 4 + (8 - rows) * 24 + row * 48;
    }

    private MouseEvent mouse(int id, int row, int col) {
        // A single click at the centre of the cell, 24 pixels in from its corner.
        return new MouseEvent(game, id, 0, 0, x(col) + 24, y(row) + 24, 1, false);
    }

    /** Presses on one cell, drags to another and lets go; the same cell makes a click. */
    protected void drag(int row, int col, int toRow, int toCol) throws Exception {
        // Press, drag and release run in that order in one event-thread task, so the game sees the
        // whole gesture at once.
        onEdt(() -> {
            game.Lbeam_MousePressed(mouse(MouseEvent.MOUSE_PRESSED, row, col));
            game.Lbeam_MouseDragged(mouse(MouseEvent.MOUSE_DRAGGED, toRow, toCol));
            game.Lbeam_MouseReleased(mouse(MouseEvent.MOUSE_RELEASED, toRow, toCol));
        });
    }

    protected BufferedImage paint() throws Exception {
        // Each call paints into a new image the applet's size, so every read shows the game as it
        // is now.
        BufferedImage shot = new BufferedImage(576, 392, BufferedImage.TYPE_INT_RGB);
        onEdt(() -> game.paint(shot.getGraphics()));
        return shot;
    }

    /** The colour at (dx, dy) inside a cell; at (24, 24) both beam lines cross. */
    protected Color pixel(int row, int col, int dx, int dy) throws Exception {
        return new Color(paint().getRGB(x(col) + dx, y(row) + dy));
    }

    protected Color beam(int row, int col) throws Exception {
        return pixel(row, col, 24, 24);
    }

    protected Color tile(int row, int col) throws Exception {
        return pixel(row, col, 10, 10);
    }

    /**
     * Paints first, so any change the paint makes to lblSolved is seen before its visibility is
     * read.
     */
    protected boolean solved() throws Exception {
        paint();
        return game.lblSolved.isVisible();
    }
}
