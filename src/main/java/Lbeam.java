import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.List;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.Shape;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

/*
 *
 *      HTML file may specify its own puzzle file by including:
 *
 *     <PARAM NAME="puzzlefile" VALUE="puzzles.txt">
 *
 */


public class Lbeam extends Applet implements Runnable {


/*
 *
 *             PRIVATE CONSTANT DECLARATIONS FOR APPLET
 *
 */

    private final static int BORDER_X = 4;  // Starting x location for puzzle grid.
    private final static int BORDER_Y = 4;  // Starting y location for puzzle grid.

    private final static int MAX_ROWS = 8;  // Puzzle grid rows.
    private final static int MAX_COLS = 8;  // Puzzle grid columns.

    private final static int INSTRUCT_X = 4;         // Starting x location for instructions.
    private final static int INSTRUCT_Y = 4;         // Starting y location for instructions.
    private final static int INSTRUCT_WIDTH = 384;   // Width of the instruction view.
    private final static int INSTRUCT_HEIGHT = 384;  // Height of the instruction view.

    private final static long SOLVE_DELAY = 1000;  // Time between successful completion and dialog.



/*
 *
 *              PRIVATE VARIABLE DECLARATIONS FOR APPLET
 *
 */

    private Image imgMPLogo;
    private Image imgAbout;
    private Image imgTiles;
    private Image imgOffScr;
    private Image imgTileLayer;
    private Image imgInstruct;
    private Image imgSuccess;

    private Graphics g_TileLayer;
    private Graphics g_OffScr;
    private Graphics g_This;
    private Graphics g_Instruct;

    private LBTile[] tiles;
    private LBTile draggedTile;
    private MatrixInfo [] tileMatrix;

    private Thread ticker;
    private Point dragPoint;
    private Point startPoint;
    private Vector beamQueue;
    private Color[] beamColor;
    private String puzzleFile = "";
    private long solveTime;

    private boolean running = false;  // Is thread started yet?
    private boolean usePuzzleFile = false;  // Should we use an external puzzle file?
    private boolean puzzleEnabled = false;  // Has puzzle been created?  Accept mouse?
    private boolean initialized = false;  // Has the applet been initialized yet?
    private boolean showBeams = true;  // Show animation?
    private boolean dragStarted = false;  // Has a dragging operation begun yet?
    private boolean solved = false;  // Has puzzle been solved yet?
    private boolean ignoreListAction = false;  // Should we ignore list-changed trigger?

    private boolean showInstruct = false;
    private boolean controlsEnabled = true;
    private int maxMove;  // Maximum movement of a tile during a drag operation.

    private int insWidth;
    private int insHeight;
    private int puzzleRows;
    private int puzzleCols;

    private Vector puzzles;  // List of all puzzle information (goals, grid size, etc.)
    private int currentPuzzle;  // Current selected puzzle (list index).
    private PuzzleInfo currentPuzzleInfo;  // Current selected puzzle info.

    private int goalMinDetectors;  // Min number of detectors needed for success.
    private int goalMaxDetectors = 64;  // Max number of detectors needed for success.
    private int goalMinBlockers;  // Min number of blockers needed for success.
    private int goalMaxBlockers;  // Max number of blockers needed for success.
    private Rectangle bounds;
    private Rectangle surround;  // Surrounding rectangle used to advance animation.
    private String helpText [] = { "Instructions:", " ",
    									 "The object of Laser Beams is to achieve the specified goal",
									     "by dragging tiles around with your mouse.  There are six",
									     "type of tiles:  lasers, beam splitters, filters, blockers,",
									     "detectors, and walls:",
								  		 "*3",
								      	 "#57",
	   						   			 "#74",
									     "*0",
									     "#17",
									     "#19",
									     "Unless it is held in place, a tile can be moved by dragging",
								    	 "it with the mouse.  Several tiles at once may be moved by",
									     "pushing them with a dragged tile.  If a tile is held in",
								 		 "place by four rivets it can not be moved:",
								  		 "*131",
								      	 "#234",
	   						   			 "#155",
									     "Laser beams are emitted from laser tiles:",
									     "#579",
									     "Lasers can emit red, green, blue, or white beams.  When two",
									     "or more different color beams overlap, the color of the",
									     "displayed beam is the sum of the colors (e.g., an overlapping",
									     "red beam and green beam is shown as a yellow beam).",
									     " ",
									     "The beams can be reflected by beam splitter tiles:",
									     "*25",
									     "#58",
									     "#89",
									     "#122",
									     "There are four colors of beam splitters:  red, blue, green,",
									     "and silver.  A beam splitter reflects beams that are the",
									     "same color as itself and transmits all other colors.  The",
									     "silver beam splitter reflects all colors.  Unless it is locked,",
									     "the angle of a beam splitter can be flipped by clicking on it",
									     "with the mouse.  Locked beam splitters are indicated by",
									     "yellow squares with diagonal lines:",
									     "*281",
									     "#314",
									     "#345",
									     "#378",
									     "The beams can be absorbed by filter tiles:",
									     "*10",
									     "#42",
									     "#74",
									     "#106",
									     "There are four types of filters:  red, blue, green, and",
									     "transparent.  A filter only passes beams of the same color.",
									     "The transparent filter passes all of the colors.",
									     " ",
									     "The beams can be selectively blocked by blocker tiles:",
									     "*0",
									     "#32",
									     "#64",
									     "#96",
									     "*5",
									     "#37",
									     "#69",
									     "#101",
									     "Blockers are special tiles that can sense the colors of the",
									     "beams that pass over them.  If the color of a beam matches",
									     "that of the blocker, the blocker will lower and allow beams",
									     "to pass.  The white blocker will lower when all three colors",
									     "(red, blue, and green) pass over the blocker.  One of the",
									     "goals of a puzzle may be to get one or more of the blockers",
									     "into a certain state (e.g., all down or all up).",
									     " ",
									     "The beams can be sensed by detector tiles:",
									     "#17",
									     "If a laser beam enters the front of a detector, a light on top of",
									     "the detector will turn on.  One of the goals of a puzzle may be",
									     "to get one or more of the detector lights into a certain state",
									     "(e.g., all on or all off).",
									     " ",
									     "The remaining tiles are walls:",
									     "*27",
									     "#19",
									     "#8",
									     "*6",
									     "#7",
									     "#13",
									     "Walls will block all of the beams.",
									     " ",
									     "To play, select a puzzle from the list.  The description box will",
									     "specify the puzzle's goal.  When the puzzle is solved, the word",
									     "SOLVED will appear in the middle of the puzzle.  If you wish to",
									     "view the solved puzzle without the word SOLVED, click on the",
									     "puzzle and hold down the mouse button.  When a puzzle is",
									     "solved, its name is marked with an asterisk (*).",
									     " ",
									     "Press the \"Hide Help\" button to hide these instructions.",
								  		 "#24",
									     "This program is copyright \251 2000 by Tilecraft,",
									     "all rights are reserved.",
									     " " };

    /**
     * Reused as the success dialog: init gives it the success image and text and hides its web
     * link.
     */
    AboutBoxLB pnlSuccess = new AboutBoxLB();
    AboutBoxLB aboutBox = new AboutBoxLB();
    TextArea textPuzzle = new TextArea("", 0, 0, TextArea.SCROLLBARS_NONE);
    List listPuzzles = new List(4);
    Label lblSelection = new Label();
    Button btnHelp = new Button();
    Label lblGoal = new Label();
    ImgButtonLB ibtnAbout = new ImgButtonLB();
    Label lblSolved = new Label();
    /**
     * Initial range only; showInstructions resets the maximum to the height of the rendered help
     * image.
     */
    Scrollbar vsInstruct = new Scrollbar(Scrollbar.VERTICAL, 0, 384, 0, 1920);



/*
 *
 *              APPLET UNIT-TO-UNIT EVENT SUPPORT METHODS
 *
 */

    void Lbeam_MouseDragged(MouseEvent event) {

        // This handles one or more tiles being dragged around in the puzzle region.

        int x = event.getX();
        int y = event.getY();
        int d;
        boolean moved;

        if ( !solved && !showInstruct && puzzleEnabled ) {

            if ( draggedTile != null && dragPoint != null ) {

                moved = ( x != dragPoint.x ) || ( y != dragPoint.y );

                if ( moved ) {
                    // The first real movement hides the beams until release, so a trace is not run
                    // for every intermediate position.
                    if ( !dragStarted ) {
                        showBeams = false;
                        dragStarted = true;
                        repaint();
                    }
                    draggedTile.erase();
                    surround = new Rectangle(draggedTile);
                    // maxMove is the largest distance on either axis from the press point, not the
                    // path length; release uses it to tell a click from a drag.
                    if ( (d = x - startPoint.x) < 0 ) d = -d;
                    if ( d > maxMove ) maxMove = d;
                    if ( (d = y - startPoint.y) < 0 ) d = -d;
                    if ( d > maxMove ) maxMove = d;
                }

                // The tile moves one pixel per step and stops at the first step slide refuses, so
                // a push stops where any pushed tile is blocked. dragPoint advances only by steps
                // that succeeded, so the pointer may run ahead of the tile.
                while ( (d = signum(x - dragPoint.x)) != 0 &&
                        draggedTile.slide(tiles, d, 0) )
                    dragPoint.translate(d, 0);

                // Horizontal movement is resolved before vertical, so a diagonal drag can slide
                // along an obstacle on one axis and still move on the other.
                while ( (d = signum(y - dragPoint.y)) != 0 &&
                        draggedTile.slide(tiles, 0, d) )
                    dragPoint.translate(0, d);

                // Only tiles flagged for redraw are repainted, inside the rectangle started from
                // the dragged tile's old bounds.
                if ( moved ) updateTileLayer(false);
            }
        }
    }

    /**
     * Takes the first tile in array order whose rectangle holds the point; a press on no tile
     * leaves draggedTile null and drags do nothing.
     */
    void Lbeam_MousePressed(MouseEvent event) {

        // This handles the mouse button being pressed while in the puzzle region.

        int x = event.getX();
        int y = event.getY();
        int i;

        if ( !solved && !showInstruct && puzzleEnabled && bounds.contains(x, y) ) {

            for ( i = 0; i < tiles.length; i++ )
                if ( tiles[i].contains(x, y) ) {
                    draggedTile = tiles[i];
                    dragPoint = new Point(x, y);
                    startPoint = new Point(x, y);
                    maxMove = 0;
                    dragStarted = false;
                    break;
                }
        }

        // While solved, holding the button hides the SOLVED label so the finished board can be
        // seen; release shows it again.
        if ( solved ) lblSolved.setVisible(false);
    }

    void Lbeam_MouseReleased(MouseEvent event) {

        // This handles the mouse button being released while in the puzzle region.

        if ( !solved && !showInstruct && puzzleEnabled ) {

            // Snaps every tile to the grid, including tiles pushed by the dragged one.
            for ( int i = 0; i < tiles.length; i++ )
                tiles[i].align();

            // A click (barely moved) on an unlocked beam splitter flips it.
            if ( (draggedTile != null) && (maxMove < 4) )
                    draggedTile.flip();

            // Beams come back and the whole layer is redrawn, which also runs a new trace through
            // repaint.
            showBeams = true;
            draggedTile = null;
            updateTileLayer(true);
            dragStarted = false;
        }

        // Skipped while controls are disabled, so the label does not reappear over the about or
        // success panel.
        if ( controlsEnabled && solved ) lblSolved.setVisible(true);
    }

    void aboutBox_actionPerformed(ActionEvent event) {

        // This process is used to close the about window and return to the settings window.

        controlsSetEnabled(true);
        // A solved puzzle stays disabled once its success panel has been closed; before that
        // (ignoreListAction still set) the timer thread must still show the panel.
        puzzleEnabled = !solved || ignoreListAction;
    }

    void btnHelp_ActionPerformed(ActionEvent event) {

        // This handles the help/instruction button toggling.

        if ( showInstruct ) {
            showInstructions(false);
            btnHelp.setLabel("Show Help");
        }
        else {
            showInstructions(true);
            btnHelp.setLabel("Hide Help");
        }

    }



/*
 *
 *           APPLET INSTANCE-TO-INSTANCE EVENT SUPPORT METHODS
 *
 */

    // This method disables the controls during animation, etc.

    private void controlsSetEnabled(boolean enabled) {

        listPuzzles.setEnabled(enabled);
        btnHelp.setEnabled(enabled);
        textPuzzle.setEnabled(enabled);
        ibtnAbout.setEnabled(enabled);
        puzzleEnabled = enabled;
        // SOLVED shows only when controls are active and the puzzle is solved.
        lblSolved.setVisible(enabled && solved);
        controlsEnabled = enabled;
    }

    // Builds the tiles and the trace matrix from the puzzle codes.

    private void createPuzzle(PuzzleInfo puzzleInfo) {

        puzzleEnabled = false;
        try {

            int numTiles = puzzleInfo.numTiles;
            int tileCount = 0;
            puzzleRows = puzzleInfo.rows;
            puzzleCols = puzzleInfo.columns;
            // Each cell takes two characters: a tile letter and one hex digit, or a colored wall
            // letter and the character painted on it. Every cell consumes exactly two, so a short
            // string throws and is caught below.
            char c[] = puzzleInfo.puzzleCodes.toCharArray();
            int cptr = 0;
            // Sized from numTiles; a code string with more non-empty cells than that throws and is
            // caught below.
            tiles = new LBTile [numTiles];
            // Centers a smaller grid in the 8 by 8 area of 48-pixel cells; for 6 columns x0 = 4 +
            // (2 * 48) / 2 = 52.
            int x0 = BORDER_X + (((MAX_COLS - puzzleCols) * LBTile.TILE_WIDTH) / 2);
            int y0 = BORDER_Y + (((MAX_ROWS - puzzleRows) * LBTile.TILE_HEIGHT) / 2);
            int gridWidth = puzzleCols * LBTile.TILE_WIDTH;
            int gridHeight = puzzleRows * LBTile.TILE_HEIGHT;
            bounds = new Rectangle(x0, y0, gridWidth, gridHeight);
            // Both buffers get the same frame so redraws of the tile layer never expose a
            // different background.
            g_OffScr.setColor(Color.lightGray);
            g_OffScr.fillRect(0, 0, 392, 392);
            g_OffScr.draw3DRect(0, 0, 391, 391, true);
            g_OffScr.draw3DRect(x0 - 2, y0 - 2, gridWidth + 3, gridHeight + 3, false);
            g_OffScr.setColor(Color.black);
            g_OffScr.drawRect(x0 - 1, y0 - 1, gridWidth + 1, gridHeight + 1);
            g_TileLayer.setColor(Color.lightGray);
            g_TileLayer.fillRect(0, 0, 392, 392);
            g_TileLayer.draw3DRect(0, 0, 391, 391, true);
            g_TileLayer.draw3DRect(x0 - 2, y0 - 2, gridWidth + 3, gridHeight + 3, false);
            g_TileLayer.setColor(Color.black);
            g_TileLayer.drawRect(x0 - 1, y0 - 1, gridWidth + 1, gridHeight + 1);  // Draws outer border.
            int n, variant, row, col;
            int tilecode;
            Color color;
            char ch;
            char tileChar;
            // One entry per cell in row-major order; index = column + row * puzzleCols.
            tileMatrix = new MatrixInfo [puzzleRows * puzzleCols];

            for ( int i = 0; i < (puzzleRows * puzzleCols); i++ ) {

                ch = c[cptr++];
                tileChar = ' ';
                color = Color.black;

                switch ( ch ) {

                    case 'C':
                    case 'G':
                    case 'N':
                    case 'O':
                    case 'R':
                    case 'T':
                    case 'V':
                    // Uppercase wall letters become 'W' and lowercase ones 'w' below; both take
                    // number 7 and keep the color chosen here.
                    case 'Y':
                        // Colored wall; the next code is the character shown on it.
                        tileChar = c[cptr++];
                        switch ( ch ) {
                            case 'C':
                                color = new Color(0, 153, 204);
                                break;
                            case 'G':
                                color = new Color(0, 153, 0);
                                break;
                            case 'N':
                                color = new Color(0, 0, 204);
                                break;
                            case 'O':
                                color = new Color(153, 51, 0);
                                break;
                            case 'R':
                                color = new Color(204, 0, 0);
                                break;
                            case 'T':
                                color = Color.black;
                                break;
                            case 'V':
                                color = new Color(204, 0, 204);
                                break;
                            case 'Y':
                                color = new Color(204, 204, 0);
                                break;
                            default:
                                break;
                        }
                        n = LBTile.TEXT_WALL;
                        ch = 'W';
                        break;

                    case 'c':
                    case 'g':
                    case 'n':
                    case 'o':
                    case 'r':
                    case 't':
                    case 'v':
                    case 'y':
                        // Colored wall (lowercase variant); the next code is its character.
                        tileChar = c[cptr++];
                        switch ( ch ) {
                            case 'c':
                                color = new Color(0, 153, 204);
                                break;
                            case 'g':
                                color = new Color(0, 153, 0);
                                break;
                            case 'n':
                                color = new Color(0, 0, 204);
                                break;
                            case 'o':
                                color = new Color(153, 51, 0);
                                break;
                            case 'r':
                                color = new Color(204, 0, 0);
                                break;
                            case 't':
                                color = Color.black;
                                break;
                            case 'v':
                                color = new Color(204, 0, 204);
                                break;
                            case 'y':
                                color = new Color(204, 204, 0);
                                break;
                            default:
                                break;
                        }
                        n = LBTile.TEXT_WALL;
                        ch = 'w';
                        break;

                    default:
                        // Tile letter followed by a hex digit.
                        n = Character.digit(c[cptr++], 16);
                        n = n & LBTile.ATTRIBUTE_MASK;
                        break;
                }

                // Lowercase tile letters select the move-locked variant.
                variant = 0;
                switch ( ch ) {
                    case 'b':
                        variant = LBTile.LOCKED_MASK;
                        // switch intentionally does not have a "break" statement!
                    case 'B':
                        tilecode = variant + (LBTile.BLOCKER + n);  // Blocker.
                        break;
                    case 'd':
                        variant = LBTile.LOCKED_MASK;
                        // switch intentionally does not have a "break" statement!
                    case 'D':
                        tilecode = variant + (LBTile.DETECTOR + n);  // Detector.
                        break;
                    case 'f':
                        variant = LBTile.LOCKED_MASK;
                        // switch intentionally does not have a "break" statement!
                    case 'F':
                        tilecode = variant + (LBTile.FILTER + n);  // Filter.
                        break;
                    case 'l':
                        variant = LBTile.LOCKED_MASK;
                        // switch intentionally does not have a "break" statement!
                    case 'L':
                        tilecode = variant + n;  // Laser.
                        break;
                    case 's':
                        variant = LBTile.LOCKED_MASK;
                        // switch intentionally does not have a "break" statement!
                    case 'S':
                        tilecode = variant + (LBTile.SPLITTER + n);  // Beam splitter.
                        break;
                    case 'w':
                        variant = LBTile.LOCKED_MASK;
                        // switch intentionally does not have a "break" statement!
                    case 'W':
                        tilecode = variant + (LBTile.WALL + n);  // Wall.
                        break;
                    default:
                        // Any letter not listed here, such as 'e', yields an empty cell and uses
                        // no entry in tiles.
                        tilecode = LBTile.EMPTY;  // Empty cell.
                        break;
                }  // End of main switch structure.

                if ( tilecode != LBTile.EMPTY ) {
                    row = (i / puzzleCols);
                    col = (i % puzzleCols);
                    // Cells fill row by row, so with 6 columns cell 14 is row 2, column 2.
                    tiles[tileCount] = new LBTile(row, col, bounds, imgTiles, g_TileLayer, tilecode, tileChar, color);
                    tileMatrix[i] = new MatrixInfo(tileCount);
                    tileCount++;
                }
                else tileMatrix[i] = new MatrixInfo();

            }


            goalMinDetectors = puzzleInfo.minDetectors;
            goalMaxDetectors = puzzleInfo.maxDetectors;
            goalMinBlockers = puzzleInfo.minBlockers;
            goalMaxBlockers = puzzleInfo.maxBlockers;
            surround = new Rectangle();
            beamQueue = new Vector(64);
            // Links the matrix to the tiles before anything is painted.
            updateMatrix();
            // initialized gates paint and the timer thread; it is cleared if parsing fails, so a
            // bad puzzle paints nothing.
            initialized = true;
            solved = false;
            lblSolved.setVisible(false);
            puzzleEnabled = true;

        }
        catch ( Exception e) {
            // A bad code string leaves puzzleEnabled false, so the board takes no mouse input.
            initialized = false;
            System.out.println("Bad puzzle text.");
        }
    }

    /**
     * Each color travels as its own beam with one bit: 1 red, 2 blue, 4 green. A cell side's color
     * is the OR of the bits crossing it, and that sum indexes beamColor, so red plus green gives
     * 5, yellow.
     */
    private void drawBeams(Graphics g) {

        // This is where all of the trace calculations and results are done.
        // The beamQueue is used as part of a trace-tree.  Multiple beams can
        // be queued up at once in this vector.
        //
        // Tile types: 0 laser, 32 detector, 64 beam splitter, 96 filter,
        //   128 blocker, 160 wall.  Directions: 0 left, 4 up, 8 right, 12 down.

        int column, row, cptr;      // Column, row, and matrix pointer.

        int tptr;                   // Index into the tiles array.

        int colorNum;               // Current color.

        int direction;              // Current travel direction.

        boolean done;               // Has the current trace ended?
        boolean repeat;             // Was a blocker lowered, so everything must be traced again?
        BeamInfo tempBeam;
        LBTile tempTile;
        MatrixInfo matrixInfo;
        int upStep;
        int rightStep;
        int downStep;
        int leftStep;

        // Tiles are reset in the same pass, so lit detectors and lowered blockers are worked out
        // again on every trace.
        beamQueue.removeAllElements();  // First, clear the beam queue.

        for ( tptr = 0; tptr < tiles.length; tptr++ ) {

            // Reset all flags in the tiles array so that details about the
            //   current trace may be saved as this new trace is conducted.

            tiles[tptr].reset();

            // Search for all lasers and add them into the queue.

            if ( tiles[tptr].tileType == LBTile.LASER ) {

                // A white laser (7) is queued as three single-bit beams so splitters, filters and
                // blockers can treat each color alone.
                if ( tiles[tptr].colorNum == LBTile.WHITE ) {
                    // Add white laser as three separate beams (red, blue, green).
                    direction = tiles[tptr].direction;
                    column = tiles[tptr].gridCol;
                    row = tiles[tptr].gridRow;
                    beamQueue.addElement(new BeamInfo(row, column, direction, LBTile.RED_COLOR, puzzleCols));
                    beamQueue.addElement(new BeamInfo(row, column, direction, LBTile.BLUE_COLOR, puzzleCols));
                    beamQueue.addElement(new BeamInfo(row, column, direction, LBTile.GREEN_COLOR, puzzleCols));
                }
                else beamQueue.addElement(new BeamInfo(tiles[tptr], puzzleCols));
            }

        }

        // A lowered blocker can open paths for beams already traced or waiting, so the whole queue
        // runs again until a pass lowers nothing.
        do {

            // Now process each transit in the beam queue until all
            //   beams have completed their trace.

            repeat = false;

            // Beam entries are never removed; an entry stopped at a raised blocker is replaced by
            // one starting at that blocker, and the next pass resumes there.
            for ( int i = 0; i < beamQueue.size(); i++ ) {

                tempBeam = (BeamInfo) beamQueue.elementAt(i);
                colorNum = tempBeam.colorNum;
                direction = tempBeam.direction;

                // Search tile for a blocker.
                matrixInfo = tileMatrix[tempBeam.cell];
                tptr = matrixInfo.iTile;
                tempTile = tiles[tptr];

                // The start cell is a blocker only for a beam queued there; it waits until the
                // blocker is down, then crosses it.
                if ( tempTile.tileType == LBTile.BLOCKER ) {

                    if ( tempTile.blockerDown )
                        matrixInfo.addColorAcross(colorNum, direction);
                    else
                        // A beam waiting at a raised blocker stays queued
                        //   until the blocker is lowered.
                        continue;
                }

                // Start at the current tile and trace beam
                //   through empty space.
                row = tempBeam.row;
                column = tempBeam.column;
                cptr = column + puzzleCols * row;
                done = false;

                // Moves one cell at a time in the current direction: 0 left, 4 up, 8 right, 12
                // down.
                do {

                    // Set the position and retest for
                    //   running off the edge of the grid.

                    switch ( direction ) {
                        case LBTile.FACE_LEFT:
                            column--;
                            break;
                        case LBTile.FACE_UP:
                            row--;
                            break;
                        case LBTile.FACE_RIGHT:
                            column++;
                            break;
                        case LBTile.FACE_DOWN:
                            row++;
                            break;
                    }

                    // Rerun the off grid test.

                    done = (column < 0 || column >= puzzleCols || row < 0 || row >= puzzleRows);

                    // Do the rest of the stuff only if
                    //   the beam is still in the grid.

                    if ( !done ) {

                        cptr = column + row * puzzleCols;

                        // Search tile for something.

                        matrixInfo = tileMatrix[cptr];
                        if ( matrixInfo.iTile != MatrixInfo.EMPTY_SPACE ) {

                            tempTile = tiles[matrixInfo.iTile];

                            switch ( tempTile.tileType ) {

                                case LBTile.LASER:

                                    done = true;
                                    // Entering a laser or detector lights only the side the beam
                                    // came in on; the beam ends there.
                                    matrixInfo.addColorOpposite(colorNum, direction);
                                    break;

                                case LBTile.DETECTOR:

                                    done = true;
                                    // A detector lights only when the beam's direction equals the
                                    // detector's own direction value.
                                    if ( tempTile.direction == direction ) {
                                        tempTile.detectorLit = true;  // So redraw will update the display.
                                        tempTile.draw(g, true);  // Override color to force an update.
                                    }
                                    matrixInfo.addColorOpposite(colorNum, direction);
                                    break;

                                case LBTile.SPLITTER:

                                    // Matching color or a silver splitter (7) reflects; any other
                                    // color passes straight across.
                                    if ( (tempTile.colorNum == colorNum) ||
                                            (tempTile.colorNum == LBTile.WHITE) ) {

                                        // Beam will bounce here.  Reflect path.

                                        switch ( direction ) {
                                            // Each case turns the beam 90 degrees and lights the
                                            // incoming and outgoing sides; for example a beam
                                            // moving left into a flippedLeft splitter turns up and
                                            // lights the right and up sides.
                                            case LBTile.FACE_LEFT:
                                                if ( tempTile.flippedLeft ) {
                                                    direction = LBTile.FACE_UP;
                                                    matrixInfo.colorUp |= colorNum;
                                                    matrixInfo.colorRight |= colorNum;
                                                }
                                                else {
                                                    direction = LBTile.FACE_DOWN;
                                                    matrixInfo.colorRight |= colorNum;
                                                    matrixInfo.colorDown |= colorNum;
                                                }
                                                break;
                                            case LBTile.FACE_RIGHT:
                                                if ( tempTile.flippedLeft ) {
                                                    direction = LBTile.FACE_DOWN;
                                                    matrixInfo.colorLeft |= colorNum;
                                                    matrixInfo.colorDown |= colorNum;
                                                }
                                                else {
                                                    direction = LBTile.FACE_UP;
                                                    matrixInfo.colorUp |= colorNum;
                                                    matrixInfo.colorLeft |= colorNum;
                                                }
                                                break;
                                            case LBTile.FACE_UP:
                                                if ( tempTile.flippedLeft ) {
                                                    direction = LBTile.FACE_LEFT;
                                                    matrixInfo.colorDown |= colorNum;
                                                    matrixInfo.colorLeft |= colorNum;
                                                }
                                                else {
                                                    direction = LBTile.FACE_RIGHT;
                                                    matrixInfo.colorDown |= colorNum;
                                                    matrixInfo.colorRight |= colorNum;
                                                }
                                                break;
                                            case LBTile.FACE_DOWN:
                                                if ( tempTile.flippedLeft ) {
                                                    direction = LBTile.FACE_RIGHT;
                                                    matrixInfo.colorUp |= colorNum;
                                                    matrixInfo.colorRight |= colorNum;
                                                }
                                                else {
                                                    direction = LBTile.FACE_LEFT;
                                                    matrixInfo.colorUp |= colorNum;
                                                    matrixInfo.colorLeft |= colorNum;
                                                }
                                                break;
                                        }
                                    }

                                    else {  // Beam passes over beam splitter.
                                        matrixInfo.addColorAcross(colorNum, direction);
                                    }
                                    break;

                                case LBTile.FILTER:

                                    // Pass beam if colors match.
                                    if ( (tempTile.colorNum == colorNum) ||
                                            (tempTile.colorNum == LBTile.WHITE) ) {
                                        matrixInfo.addColorAcross(colorNum, direction);
                                    }
                                    else  // Erase beam.
                                        done = true;
                                    break;

                                case LBTile.BLOCKER:

                                    // First see if the blocker has already been lowered.  If
                                    //   not, lower it when the colors match and allow passage,
                                    //   otherwise stop and queue the beam at the blocker.
                                    //
                                    if ( !tempTile.blockerDown ) {
                                        // A single-color blocker lowers on the first beam of its
                                        // color; repeat forces another pass so waiting beams can
                                        // continue.
                                        if ( tempTile.colorNum == colorNum ) {
                                            tempTile.lowerBlocker();
                                            matrixInfo.addColorAcross(colorNum, direction);
                                            tempTile.draw(g, true);  // Override color to force an update.
                                            repeat = true;  // Loop search again.
                                        }
                                        else if ( tempTile.colorNum == LBTile.WHITE ) {
                                            // A white blocker (7) collects color bits across
                                            // traces and lowers only once 1, 2 and 4 have all
                                            // arrived (1|2|4 = 7).
                                            tempTile.colorSeen |= colorNum;
                                            if ( tempTile.colorSeen == LBTile.WHITE ) {
                                                // White was lowered by three separate traces.
                                                tempTile.lowerBlocker();
                                                matrixInfo.addColorAcross(colorNum, direction);
                                                tempTile.draw(g, true);  // Override color to force an update.
                                                repeat = true;  // Loop search again.
                                            }
                                            else {  // Not all three colors seen yet.
                                                done = true;
                                                // Replaces this queue entry with one at the blocker,
                                                // so later passes start here rather than at the
                                                // laser.
                                                beamQueue.setElementAt(new BeamInfo(row, column, direction, colorNum, puzzleCols), i);
                                                matrixInfo.addColorOpposite(colorNum, direction);
                                            }
                                        }
                                        else {  // Color does not match; beam waits at the blocker.
                                            done = true;
                                            beamQueue.setElementAt(new BeamInfo(row, column, direction, colorNum, puzzleCols), i);
                                            matrixInfo.addColorOpposite(colorNum, direction);
                                        }
                                    }
                                    else matrixInfo.addColorAcross(colorNum, direction);
                                    break;

                                case LBTile.WALL:
                                default:

                                    {
                                        // Walls and any unknown type end the beam without lighting
                                        // the cell.
                                        done = true;  // Walls or future tiles block beam.
                                    }
                                    break;
                            }  // End of switch.

                        }
                        else {  // Empty space.
                            matrixInfo.addColorAcross(colorNum, direction);
                        }
                    }
                } while ( !done );
            }

        } while ( repeat );

        // Now we need to draw the beams.

        cptr = 0;

        // Paint all of the beam lines.  First
        //   initialize the starting coordinates.

        int x0 = 0;
        int x1 = 0;
        int y0 = bounds.y;
        // Every cell is 48 by 48 pixels, drawn from the top-left of bounds.
        int y1 = y0 + LBTile.TILE_HEIGHT;

        // Process the array one row at a time.
        for ( row = 0; row < puzzleRows; row++ ) {

            x0 = bounds.x;  // X coordinate (column) always starts in the same place every row.
            x1 = x0 + LBTile.TILE_WIDTH;

            // Process all of the columns in the current row.

            for ( column = 0; column < puzzleCols; column++ ) {

                matrixInfo = tileMatrix[cptr++];  // Get current matrix and increment cptr.
                // Empty cells use a half-cell step of 23 pixels in each direction; tile cells use
                // the tile's own steps, and a zero step draws nothing on that side.
                if ( matrixInfo.iTile == MatrixInfo.EMPTY_SPACE ) {
                    upStep = 23;
                    rightStep = -23;
                    downStep = -23;
                    leftStep = 23;
                }
                else {
                    tempTile = tiles[matrixInfo.iTile];
                    upStep = tempTile.upStep;
                    rightStep = tempTile.rightStep;
                    downStep = tempTile.downStep;
                    leftStep = tempTile.leftStep;
                }

                // Check current tile for beams.

                if ( matrixInfo.colorUp != 0 && upStep != 0 ) {
                    // Draw vertical beam.
                    g.setColor(beamColor[ matrixInfo.colorUp ]);
                    // Beams are two pixels wide, on the cell's center line and the line just
                    // before it.
                    g.drawLine((x0 + LBTile.TILE_WIDTH2) - 1, y0, (x0 + LBTile.TILE_WIDTH2) - 1, y0 + upStep);
                    g.drawLine((x0 + LBTile.TILE_WIDTH2), y0, (x0 + LBTile.TILE_WIDTH2), y0 + upStep);
                }
                if ( matrixInfo.colorDown != 0 && downStep != 0 ) {
                    // Draw vertical beam.
                    g.setColor(beamColor[ matrixInfo.colorDown ]);
                    g.drawLine((x0 + LBTile.TILE_WIDTH2) - 1, y1 - 1, (x0 + LBTile.TILE_WIDTH2) - 1, (y1 - 1) + downStep);
                    g.drawLine((x0 + LBTile.TILE_WIDTH2), y1 - 1, (x0 + LBTile.TILE_WIDTH2), (y1 - 1) + downStep);
                }

                if ( matrixInfo.colorRight != 0 && rightStep != 0 ) {
                    // Draw horizontal beam.
                    g.setColor(beamColor[ matrixInfo.colorRight ]);
                    g.drawLine(x1 - 1, y0 + LBTile.TILE_HEIGHT2, (x1 - 1) + rightStep, y0 + LBTile.TILE_HEIGHT2);
                    g.drawLine(x1 - 1, y0 + LBTile.TILE_HEIGHT2 - 1, (x1 - 1) + rightStep, y0 + LBTile.TILE_HEIGHT2 - 1);
                    // Add other side of beam.
                    g.drawLine((x1 - 1) + rightStep, y0 + LBTile.TILE_HEIGHT2, x1 - 1, y0 + LBTile.TILE_HEIGHT2);
                    g.drawLine((x1 - 1) + rightStep, y0 + LBTile.TILE_HEIGHT2 - 1, x1 - 1, y0 + LBTile.TILE_HEIGHT2 - 1);
                }

                if ( matrixInfo.colorLeft != 0 && leftStep != 0 ) {
                    // Draw horizontal beam.
                    g.setColor(beamColor[ matrixInfo.colorLeft ]);
                    g.drawLine(x0, (y0 + LBTile.TILE_HEIGHT2) - 1, x0 + leftStep, (y0 + LBTile.TILE_HEIGHT2) - 1);
                    g.drawLine(x0, y0 + LBTile.TILE_HEIGHT2, x0 + leftStep, y0 + LBTile.TILE_HEIGHT2);
                }

                x0 += LBTile.TILE_WIDTH;
                x1 += LBTile.TILE_WIDTH;
            }  // End of column loop.

            y0 += LBTile.TILE_HEIGHT;
            y1 += LBTile.TILE_HEIGHT;
        }


        // win returns false once solved is set, so the solve time and asterisk are recorded only
        // once per solve.
        if ( win() ) {  // Goal has been met.  Congratulate user.

            solved = true;
            solveTime = System.currentTimeMillis();
            // Set before the list is changed so replaceItem and select do not reload the puzzle;
            // the success panel's close handler clears it.
            ignoreListAction = true;
            lblSolved.setVisible(true);

            // Add asterisk (*) if puzzle has been solved.

            if ( currentPuzzle >= 0 ) {
                String str = listPuzzles.getItem(currentPuzzle);
                // The asterisk is added only if the name does not already end with one, so
                // re-solving does not add another.
                if ( !str.substring(str.length() - 1).equals("*") ) {
                    listPuzzles.replaceItem(str + "*", currentPuzzle);
                    listPuzzles.select(currentPuzzle);
                }
            }

        }
    }

    /**
     * Tile codes here are help codes: bits 0-4 pick the cell in the tile image (5 per row), bits
     * 5-6 a color 0-3, 0x80 and 0x100 add overlays, and 0x200 (checked by the caller) adds a beam
     * line. For example 57 is cell 25, color 1.
     */
    private void drawTile(Graphics out, int tilecode, int x, int y) {

        // This draws a picture of a tile: used only for the help display.

        int i = tilecode & 0x1F;
        int x0 = (i % 5) * LBTile.TILE_WIDTH;
        int y0 = (i / 5) * LBTile.TILE_HEIGHT;
        int color = (tilecode & 0x60) >> 5;
        Shape clip = out.getClip();
        // Clipped to one 48-pixel cell, since the whole tile image is drawn offset so only the
        // chosen cell shows.
        out.setClip(x, y, LBTile.TILE_WIDTH, LBTile.TILE_HEIGHT);


        switch ( i ) {
            case 0:
            case 5:
                // Colored interior drawn beneath the tile image.
                switch ( color ) {
                    case 0:
                        out.setColor(new Color(0x99, 0x00, 0x00));  // Red
                        break;
                    case 1:
                        out.setColor(new Color(0x00, 0x00, 0x99));  // Blue
                        break;
                    case 2:
                        out.setColor(new Color(0x00, 0x99, 0x00));  // Green
                        break;
                    case 3:
                        out.setColor(new Color(0xCC, 0xCC, 0xCC));  // White
                        break;
                }
                out.fillRect(x + 9, y + 9, 30, 30);
                // Draw the tile.
                out.drawImage(imgTiles, x - x0, y - y0, null);
                break;

            case 10:
                out.drawImage(imgTiles, x - x0, y - y0, null);
                if ( color != 3 ) {
                    switch ( color ) {
                        case 0:
                            out.setColor(new Color(0x66, 0x00, 0x00));
                            break;
                        case 1:
                            out.setColor(new Color(0x00, 0x00, 0x66));
                            break;
                        case 2:
                            out.setColor(new Color(0x00, 0x66, 0x00));
                            break;
                    }
                    out.fillRect(x + 2, y + 2, 44, 44);
                }
                break;

            case 25:
            case 26:
                out.drawImage(imgTiles, x, y - 96, null);  // Draw the tile.
                switch ( color ) {
                    case 0:
                        out.setColor(new Color(0xFF, 0x00, 0x00));
                        break;
                    case 1:
                        out.setColor(new Color(0x00, 0x00, 0xFF));
                        break;
                    case 2:
                        out.setColor(new Color(0x00, 0xFF, 0x00));
                        break;
                    case 3:
                        out.setColor(new Color(0xCC, 0xCC, 0xCC));
                        break;
                }
                if ( i == 25 ) {
                    out.drawLine(x, y, x + LBTile.TILE_WIDTH - 1, y + LBTile.TILE_HEIGHT - 1);
                }
                else {
                    out.drawLine(x, y + LBTile.TILE_HEIGHT - 1, x + LBTile.TILE_WIDTH - 1, y);
                }
                break;

            case 27:
                out.drawImage(imgTiles, x, y - 96, null);  // Draw the tile.
                out.setColor(new Color(0xCC, 0xCC, 0xCC));
                out.fillRect(x + 2, y + 2, 44, 44);
                break;

            default:
                // Draw the tile.
                out.drawImage(imgTiles, x - x0, y - y0, null);
                break;
        }

        if ( (tilecode & 0x80) != 0 ) {
            out.drawImage(imgTiles, x - LBTile.MOVELOCK_X1, y - LBTile.MOVELOCK_Y1, null);
        }
        if ( (tilecode & 0x100) != 0 ) {
            if ( i == 26 ) {
                out.drawImage(imgTiles, x - LBTile.FLIPLOCK_X1, y - LBTile.FLIPLOCK_Y1, null);
            }
            else {
                out.drawImage(imgTiles, x - LBTile.FLIPLOCK_X2, y - LBTile.FLIPLOCK_Y2, null);
            }
        }
        out.setClip(clip);
    }

    /**
     * The checksum is the plain sum of all byte values; the image is created only when it equals
     * the given number, otherwise null is returned.
     */
    public Image getResourceImage(String name, int checksum) {

        // This will read a resource and compute a checksum on the data.  If the
        // checksum is incorrect the image is not created.

        Image im = null;
        InputStream is = getClass().getResourceAsStream(name);

        if ( is == null )
            System.out.println("Resource not found: " + name);

        ByteArrayOutputStream os = new ByteArrayOutputStream();
        BufferedInputStream inStream = new BufferedInputStream(is);

        try {

            int data;
            int total = 0;

            while ( (data = inStream.read()) >= 0 ) {
                os.write(data);
                total += data;
            }
            if ( total != checksum )
                System.out.println("Wrong checksum in " + name + ": " + total);
            else
                im = getToolkit().createImage(os.toByteArray());
            inStream.close();
        }
        catch ( IOException e ) {
            e.printStackTrace();
        }
        return im;
    }

    void ibtnAbout_actionPerformed(ActionEvent event) {

        // button to display about box.

        controlsSetEnabled(false);
        aboutBox.setVisible(true);

    }



/*
 *
 *        APPLET PUBLIC AND INTERNAL METHODS (CALLED BY AWT ONLY)
 *
 */

    public void init() {

        // Check the off-screen and tile layer images (double buffering).

        if ( g_OffScr == null ) {
            imgOffScr = createImage(392, 392);
            g_OffScr = imgOffScr.getGraphics();
            g_OffScr.setFont(new Font("SansSerif", Font.BOLD | Font.ITALIC, 42));
            imgTileLayer = createImage(392, 392);
            g_TileLayer = imgTileLayer.getGraphics();
            g_TileLayer.setFont(new Font("SansSerif", Font.BOLD | Font.ITALIC, 42));
        }

        // Next, load the images in to ensure that all of them load properly.

        MediaTracker mt = new MediaTracker(this);

        if ( (imgMPLogo = getResourceImage("mplg.gif", 92409)) != null )
            mt.addImage(imgMPLogo, 0);

        if ( (imgAbout = getResourceImage("mpsm.gif", 52672)) != null )
            mt.addImage(imgAbout, 0);

        if ( (imgTiles = getResourceImage("lbt25.gif", 2316678)) != null )
            mt.addImage(imgTiles, 0);

        if ( (imgSuccess = getResourceImage("lbgoal.gif", 72892)) != null )
            mt.addImage(imgSuccess, 0);

        // Any of the four images failing its load or checksum stops initialization with an error.
        if ( imgAbout == null || imgMPLogo == null || imgTiles == null || imgSuccess == null ) {
            System.out.println("Invalid Image");
            throw new ExceptionInInitializerError();  // Fatal error, significant images not loaded.
        }

        try {
            // Block until all images have been loaded.
            mt.waitForAll();
        }
        catch ( InterruptedException e ) {
        }

        // Next, initialize the controls using the determined values.

        setLayout(null);
        setBackground(Color.lightGray);
        setForeground(Color.black);
        setFont(new Font("SansSerif", Font.PLAIN, 12));
        setSize(576, 392);

        pnlSuccess.setLayout(null);
        pnlSuccess.setFont(new Font("SansSerif", Font.PLAIN, 12));
        add(pnlSuccess);
        pnlSuccess.setBounds(116, 60, 344, 182);
        pnlSuccess.setVisible(false);

        aboutBox.setLayout(null);
        aboutBox.setFont(new Font("SansSerif", Font.PLAIN, 12));
        add(aboutBox);
        aboutBox.setBounds(116, 60, 344, 207);
        aboutBox.setVisible(false);

        textPuzzle.setEditable(false);
        textPuzzle.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        add(textPuzzle);
        textPuzzle.setBackground(Color.black);
        textPuzzle.setForeground(new Color(255, 255, 153));
        textPuzzle.setFont(new Font("SansSerif", Font.PLAIN, 12));
        textPuzzle.setBounds(396, 150, 176, 140);

        listPuzzles.setBackground(Color.black);
        listPuzzles.setForeground(new Color(204, 255, 255));
        listPuzzles.setFont(new Font("SansSerif", Font.BOLD, 12));
        add(listPuzzles);
        listPuzzles.setBounds(396, 24, 176, 104);

        lblSelection.setText("Puzzle Selection");
        lblSelection.setAlignment(Label.CENTER);
        add(lblSelection);
        lblSelection.setFont(new Font("SansSerif", Font.BOLD, 16));
        lblSelection.setBounds(396, 4, 176, 20);

        btnHelp.setLabel("Show Help");
        add(btnHelp);
        btnHelp.setBackground(new Color(204, 153, 102));
        btnHelp.setFont(new Font("SansSerif", Font.BOLD, 16));
        btnHelp.setBounds(437, 308, 94, 26);

        lblGoal.setText("Puzzle Goal");
        lblGoal.setAlignment(Label.CENTER);
        add(lblGoal);
        lblGoal.setFont(new Font("SansSerif", Font.BOLD, 16));
        lblGoal.setBounds(396, 130, 176, 20);

        ibtnAbout.setLayout(null);
        add(ibtnAbout);
        ibtnAbout.setBounds(542, 350, 26, 36);

        lblSolved.setText("SOLVED");
        lblSolved.setAlignment(Label.CENTER);
        add(lblSolved);
        lblSolved.setBackground(new Color(0, 51, 102));
        lblSolved.setForeground(new Color(255, 204, 102));
        lblSolved.setFont(new Font("SansSerif", Font.BOLD, 28));
        lblSolved.setBounds(124, 179, 144, 34);
        lblSolved.setVisible(false);

        vsInstruct.setBlockIncrement(384);
        vsInstruct.setUnitIncrement(8);
        add(vsInstruct);
        vsInstruct.setBounds(372, 4, 16, 384);
        vsInstruct.setVisible(false);

        // Finally, initialize anything that may use the above controls.

        SymMouseMotion aSymMouseMotion = new SymMouseMotion(this);
        addMouseMotionListener(aSymMouseMotion);
        SymMouse aSymMouse = new SymMouse(this);
        addMouseListener(aSymMouse);
        SymItem lSymItem = new SymItem();
        listPuzzles.addItemListener(lSymItem);
        SymAction lSymAction = new SymAction();
        btnHelp.addActionListener(lSymAction);
        ibtnAbout.addActionListener(lSymAction);
        aboutBox.addActionListener(lSymAction);
        pnlSuccess.addActionListener(lSymAction);
        SymAdjustment aSymAdjustment = new SymAdjustment();
        vsInstruct.addAdjustmentListener(aSymAdjustment);
        lblSolved.addMouseListener(aSymMouse);

        // All controls initialized.  Now initialize all other components and pass them all needed data.

        aboutBox.setImageX(4);
        aboutBox.setImageY(8);
        aboutBox.setImgAbout(imgMPLogo);
        aboutBox.setAboutText("Instructions:\n\nSolve the puzzles by moving the tiles around and flipping the beam splitters.  For detailed instructions, click on the 'Show Help' button.\n\nThis program is Copyright © 2000 by Tilecraft, all rights reserved.");  // Set about text.
        aboutBox.setWebText("Visit the Tilecraft Website...");
        try {
            aboutBox.setWebURL(this, new URL("http://www.tilecraft.example"));
        }
        catch ( MalformedURLException e ) {
            System.out.println("Can't visit Tilecraft");
        }

        pnlSuccess.setImageX(4);
        pnlSuccess.setImageY(8);
        pnlSuccess.setBounds(116, 60, 344, 182);
        pnlSuccess.txtAboutText.setBounds(72, 6, 264, 139);
        pnlSuccess.setImgAbout(imgSuccess);
        pnlSuccess.txtAboutText.setFont(new Font("SansSerif", Font.BOLD, 16));
        pnlSuccess.setAboutText("You have successfully solved this puzzle.  Select another puzzle from the list, or re-select the current puzzle to try it again.");
        pnlSuccess.setWebVisible(false);

        ibtnAbout.setButtonImage(imgAbout);
        surround = new Rectangle();
        // Used by updateTileLayer to paint moved tiles straight to the screen during a drag.
        g_This = getGraphics();

        initBeamColors();
        puzzleFile = getParameter("puzzlefile");

        loadPuzzles();
        // With no valid puzzles a built-in one is added so the list, text and board still have an
        // entry at index 0.
        if ( puzzles.size() == 0 ) {  // if no puzzles are left, just make a dummy puzzle to prevent errors.
            puzzles.addElement(new PuzzleInfo("No Puzzles.",  // puzzle name
                                              "The puzzle file failed to load properly.  Make sure a valid puzzle file is correctly specified in the HTML file.",  // Goal.
                                              6,
                                              6,
                                              2,
                                              64,
                                              0,
                                              64,
                                              "",
                                              "d0f0F1e0S0S7rLrarsrerrE0S3e0e0S1l3e0e0lBS1B1e0S3e0rBrerarmrsS7S2e0F0f2d8"));
						listPuzzles.add(((PuzzleInfo)puzzles.elementAt(0)).puzzleName);
        }

        listPuzzles.select(0);
        textPuzzle.setText(((PuzzleInfo)puzzles.elementAt(0)).puzzleGoals);

        // currentPuzzle is still 0 here, matching the list selection above.
        currentPuzzleInfo = (PuzzleInfo)puzzles.elementAt(currentPuzzle);
        createPuzzle(currentPuzzleInfo);
        updateTileLayer(true);
    }

    private void initBeamColors() {

        // Initialize the list of beam colors (bit 1 red, bit 2 blue, bit 4 green).

        beamColor = new Color[8];

        beamColor[ 0 ] = new Color(0, 0, 0);
        beamColor[ 1 ] = new Color(255, 0, 0);
        beamColor[ 2 ] = new Color(0, 0, 255);
        beamColor[ 3 ] = new Color(255, 0, 255);
        beamColor[ 4 ] = new Color(0, 255, 0);
        beamColor[ 5 ] = new Color(255, 255, 0);
        beamColor[ 6 ] = new Color(0, 255, 255);
        beamColor[ 7 ] = new Color(255, 255, 255);

    }

    void lblSolved_MousePressed(MouseEvent event) {

        Lbeam_MousePressed(event);
    }

    void lblSolved_MouseReleased(MouseEvent event) {

        Lbeam_MouseReleased(event);
    }

    void listPuzzles_ItemStateChanged(ItemEvent event) {

        // This is used to load a puzzle the user has selected using the list.

        if ( !ignoreListAction ) {
            // getSelectedIndex is -1 when nothing is selected; nothing is loaded then.
            currentPuzzle = listPuzzles.getSelectedIndex();  // current puzzle is list location.
            if ( currentPuzzle >= 0 ) {
                currentPuzzleInfo = (PuzzleInfo)puzzles.elementAt(currentPuzzle);
                textPuzzle.setText(currentPuzzleInfo.puzzleGoals);
                createPuzzle(currentPuzzleInfo);
                updateTileLayer(true);
            }
        }
    }

    // This method reads one puzzle entry: the name already read plus nine more values.

    private void loadPuzzle(StreamTokenizer st) throws IOException {

        int done = 0;
        int i = 0;
        String [] data = new String [10];  // Data items in a puzzle.
        data[0] = st.sval;

        // Now read the complete puzzle, header and data.

        for ( int j = 0; j < 9; j++ ) {

            switch ( st.nextToken() ) {
                case StreamTokenizer.TT_NUMBER:
                    // Read data and convert to integer string.
                    data[++i] = Integer.toString((int) st.nval);
                    break;
                case StreamTokenizer.TT_WORD:
                case '"':
                    // Read data and get the string.
                    data[++i] = st.sval;
                    break;
                default:
                    // Exit the loop.
                    done = 1;
                    break;
            }

            if ( done == 1 )
                break;

        }

        if ( i == 9 ) {
            PuzzleInfo puzzleInfo = new PuzzleInfo(data);
            if ( puzzleInfo.isValid ) {
                puzzles.addElement(puzzleInfo);
                listPuzzles.add(puzzleInfo.puzzleName);
            }
        }

    }

    private void loadPuzzles() {

        // This method loads the puzzle(s) from the puzzle file, either
        //   relative to the document or as a resource.

        StreamTokenizer st = null;
        BufferedReader br = null;
        URL url;
        InputStream ins;
        puzzles = new Vector();
        listPuzzles.removeAll();

        // getParameter returns null when the page has no puzzlefile parameter; no puzzles are
        // loaded then.
        if ( puzzleFile != null ) {

            try {
                url = new URL(getDocumentBase(), puzzleFile);
                ins = url.openStream();
            }
            catch ( Exception e ) {
                ins = null;
            }

            // Tries the file beside the page first, then the same name as a class resource.
            if ( ins == null )  // Not reachable from the document base; try a resource.
                ins = this.getClass().getResourceAsStream(puzzleFile);

            if ( ins != null ) {

                try {
                    br = new BufferedReader(new InputStreamReader(ins));
                    st = new StreamTokenizer(br);
                    // '/' is a comment character by default in StreamTokenizer; made ordinary so
                    // it cannot swallow the rest of a line. End of line counts as a token so an
                    // entry cannot run onto the next line.
                    st.ordinaryChar('/');
                    st.quoteChar('"');
                    st.eolIsSignificant(true);

                    do {
                        // Numbers and blank lines between entries are skipped; a word or quoted
                        // string starts an entry.
                        switch ( st.nextToken() ) {
                            case StreamTokenizer.TT_NUMBER:
                                break;
                            case StreamTokenizer.TT_EOL:
                                break;
                            case StreamTokenizer.TT_WORD:
                            case '"':
                                loadPuzzle(st);
                                break;
                            case StreamTokenizer.TT_EOF:
                                continue;
                        }

                    } while ( st.ttype != StreamTokenizer.TT_EOF );

                    br.close();
                }
                catch ( IOException e ) {
                    System.out.println("Can't read puzzle file.");
                }
            }
            else
                System.out.println("Puzzle file was not found.");
        }
        else
            System.out.println("HTML file does not specify puzzle file.");
    }

    /**
     * Synchronized with the scrollbar handler so a repaint and a scroll change do not overlap.
     */
    public synchronized void paint(Graphics g) {

        // The applet is flagged as initialized to prevent the paint events from
        //   occurring while the applet is still starting up.

        if ( initialized ) {
            // Paint the complete tile layer into the off-screen buffer,
            //   then draw the beams over it.

            Shape tempClip;

            if ( showInstruct ) {

                g.setColor(Color.lightGray);
                g.draw3DRect(0, 0, 391, 391, true);
                g.draw3DRect(2, 2, 387, 387, false);
                g.setColor(Color.black);
                g.drawRect(3, 3, 385, 385);

                tempClip = g.getClip();
                g.setClip(INSTRUCT_X, INSTRUCT_Y, INSTRUCT_WIDTH, INSTRUCT_HEIGHT);
                int value = vsInstruct.getValue();
                // Clamps scrolling to the image height minus the visible 384 pixels and lowers the
                // scrollbar maximum by the overshoot.
                if ( value > (insHeight - INSTRUCT_HEIGHT) ) {
                    vsInstruct.setMaximum(vsInstruct.getMaximum() - (value - (insHeight - INSTRUCT_HEIGHT)));
                    value = (insHeight - INSTRUCT_HEIGHT);
                }

                g.drawImage(imgInstruct, INSTRUCT_X , INSTRUCT_Y - value,  null);
                g.setClip(tempClip);

            }

            else {

                // Specify the region used in the off-screen bitmap.
                tempClip = g_OffScr.getClip();
                // Only the grid area is copied from the tile layer, so the frame in the off-screen
                // buffer stays as drawn.
                g_OffScr.setClip(bounds);
                g_OffScr.drawImage(imgTileLayer, 0, 0, null);  // Draw tile layer into off-screen buffer with new tile colors.
                g_OffScr.setClip(tempClip);

                // The matrix is rebuilt from tile positions before each trace, since a drag
                // changes which cells hold tiles.
                updateMatrix();
                if ( showBeams )
                    drawBeams(g_OffScr);  // Indicates beams should be drawn.

                g.drawImage(imgOffScr, 0, 0, this);  // Paint the off-screen image buffer.

            }

            g.setColor(Color.lightGray);
            g.draw3DRect(392, 0, 183, 391, true);
        }
    }

    void pnlSuccess_actionPerformed(ActionEvent event) {

        // This is used to close the success window and
        //   return to the settings window.

        controlsSetEnabled(true);
        puzzleEnabled = false;
        ignoreListAction = false;

    }

    public void run() {

        // This is the main thread loop.

        while ( running ) {

            // Check ten times a second whether the success dialog is due.

            try {
                Thread.sleep(100);
            }
            catch ( InterruptedException e ) {
            }

            if ( initialized ) {
                if ( solved ) {
                    // Shows the success panel once the delay has passed; controlsSetEnabled(false)
                    // clears puzzleEnabled, so this fires only once per solve.
                    if ( puzzleEnabled && (System.currentTimeMillis() - solveTime) > SOLVE_DELAY ) {
                        controlsSetEnabled(false);
                        pnlSuccess.setVisible(true);
                    }
                }
            }
        }
    }

    /**
     * The help image is built once; the height pass must follow the same rules as the drawing pass
     * or the end is cut off.
     */
    private void showInstructions(boolean show) {

        // Show and hide the instruction String[].
        // Lines starting with '*' begin a new row of tiles, '#' adds a tile to the row.

        int x = 0;
        FontMetrics fm;

        if ( show ) {

            if ( imgInstruct == null ) {
                Font bigFont = new Font("SansSerif", Font.BOLD, 14);
                int bigFontHeight = getFontMetrics(bigFont).getHeight();
                Font smallFont = new Font("SansSerif", Font.BOLD, 11);
                fm = getFontMetrics(smallFont);
                insWidth = 368;
                insHeight = fm.getHeight();
                boolean lastline = false;  // Was the last line a tile line?
                for ( int i = 0; i < helpText.length; i++ ) {
                    // A '*' line starts a tile row: 20 pixels after text, 48 after a tile row. The
                    // text after '*' or '#' is parsed as a tile code, and an empty helpText line
                    // would throw on charAt(0).
                    if ( helpText[i].charAt(0) == '*' ) {
                        if ( lastline )
                            insHeight += LBTile.TILE_HEIGHT;
                        else
                            insHeight += 20;
                        lastline = true;
                    }
                    else if ( helpText[i].charAt(0) == '#' ) {
                        if ( !lastline )
                            insHeight += 20;
                        lastline = true;
                    }
                    else {
                        // A text line after tiles moves down 68 pixels, the 48-pixel tile row plus
                        // 20 pixels of space.
                        if ( lastline )
                            insHeight += 68;
                        else
                            insHeight += fm.getHeight();
                        lastline = false;
                    }
                }

                // Leaves 10 pixels under a final tile row.
                if ( lastline )
                    insHeight += 10;
                imgInstruct = createImage(insWidth, insHeight);
                g_Instruct = imgInstruct.getGraphics();
                g_Instruct.setColor(Color.black);
                g_Instruct.fillRect(0, 0, insWidth, insHeight);
                g_Instruct.setFont(smallFont);
                g_Instruct.setColor(new Color(204, 255, 255));

                // Starts one large-font height down so the heading's baseline fits.
                int y = bigFontHeight;
                x = 5;
                lastline = false;  // Was the last line a tile line?
                for ( int i = 0; i < helpText.length; i++ ) {
                    if ( helpText[i].charAt(0) == '*' ) {
                        if ( lastline )
                            y += LBTile.TILE_HEIGHT;
                        else
                            y += 20;
                        x = 5;
                        lastline = true;
                        drawTile(g_Instruct, Integer.parseInt(helpText[i].substring(1)), x, y);
                    }
                    else if ( helpText[i].charAt(0) == '#' ) {
                        if ( lastline )
                            x += LBTile.TILE_WIDTH;
                        else {
                            y += 20;
                            x = 5;
                        }
                        lastline = true;
                        int code = Integer.parseInt(helpText[i].substring(1));
                        drawTile(g_Instruct, code, x, y);
                        // Bit 0x200 draws a green beam to the right of the tile across the help
                        // width.
                        if ( (code & 0x200) != 0 ) {
                            // Draw a beam leaving the tile.
                            g_Instruct.setColor(new Color(0, 255, 0));
                            g_Instruct.drawLine(x + LBTile.TILE_WIDTH, (y + LBTile.TILE_HEIGHT2) - 1, x + LBTile.TILE_WIDTH + 364, (y + LBTile.TILE_HEIGHT2) - 1);
                            g_Instruct.drawLine(x + LBTile.TILE_WIDTH, y + LBTile.TILE_HEIGHT2, x + LBTile.TILE_WIDTH + 364, y + LBTile.TILE_HEIGHT2);
                        }
                    }
                    else {
                        if ( lastline )
                            y += 68;
                        else
                            y += fm.getHeight();
                        x = 5;
                        lastline = false;
                        // Only the first line uses the large heading font and color.
                        if ( i == 0 ) {
                            g_Instruct.setFont(bigFont);
                            g_Instruct.setColor(new Color(255, 255, 153));
                        }
                        else {
                            g_Instruct.setFont(smallFont);
                            g_Instruct.setColor(new Color(204, 255, 255));
                        }
                        g_Instruct.drawString(helpText[i], x, y);
                    }
                }  // End for.

                vsInstruct.setBounds(INSTRUCT_X + insWidth, INSTRUCT_Y, 16, INSTRUCT_HEIGHT);
                vsInstruct.setUnitIncrement(fm.getHeight());
                vsInstruct.setBlockIncrement(INSTRUCT_HEIGHT);
                vsInstruct.setVisibleAmount(INSTRUCT_HEIGHT);
                // The scrollbar range is the full image height with a 384-pixel visible amount.
                vsInstruct.setValues(0, INSTRUCT_HEIGHT, 0, insHeight);
                vsInstruct.setVisibleAmount(INSTRUCT_HEIGHT);

            }
            vsInstruct.setVisible(true);
            lblSolved.setVisible(false);
            showInstruct = true;
        }
        else {
            vsInstruct.setVisible(false);
            lblSolved.setVisible(solved);
            showInstruct = false;
        }
        repaint();  // Update the display.
    }

    private int signum(int n) {

        if ( n > 0 ) return 1;
        if ( n < 0 ) return -1;
        return 0;
    }

    public void start() {

        // Start applet, create new thread "ticker" and start it.

        if ( (ticker == null) || (ticker.isAlive() == false) ) {
            running = true;
            ticker = new Thread(this);
            ticker.setPriority(Thread.MIN_PRIORITY + 1);
            ticker.start();
        }
    }

    public void stop() {

        // Stop the applet by terminating the thread.

        running = false;
    }

    /**
     * Skips the default background clear, since paint covers the area from the off-screen buffer.
     */
    public void update(Graphics g) {

        // AWT: avoid flicker by not clearing the background

        paint(g);
    }

    /**
     * Clears every cell, then records which tile is in each; two tiles in one cell leave the later
     * index.
     */
    private void updateMatrix() {

        // This will update the trace matrix to reflect the
        //   presence of tiles in each matrix cell.  Certain flags
        //   change during the trace(s), so the data is kept in a
        //   separate array instead of in the tiles array.

        int c;

        for ( int i = 0; i < puzzleRows * puzzleCols; i++ )
            tileMatrix[i].reset();

        for ( c = 0; c < tiles.length; c++ ) {
            tileMatrix[ tiles[c].gridCol + tiles[c].gridRow * puzzleCols ].iTile = c;
        }
    }

    private void updateTileLayer(boolean entire) {

        // This is used to draw the complete layer and
        //    to draw the tiles that were moved.

        Shape tempClip;
        int c, x, y, right, bottom;

        if ( entire ) {

            // Draw blank canvas.
            g_TileLayer.setColor(Color.black);
            g_TileLayer.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);

            // Create borders for tile.
            g_TileLayer.setColor(Color.darkGray);
            x = bounds.x;
            right = bounds.x + puzzleCols * LBTile.TILE_WIDTH - 1;
            y = bounds.y;
            bottom = bounds.y + puzzleRows * LBTile.TILE_HEIGHT - 1;

            for ( c = 0; c < puzzleCols; c++ ) {
                g_TileLayer.drawLine(x, y, x, bottom);
                x += LBTile.TILE_WIDTH - 1;
                g_TileLayer.drawLine(x, y, x, bottom);
                x++;
            }

            // Created horizontal borders.
            x = bounds.x;
            for ( c = 0; c < puzzleRows; c++ ) {
                g_TileLayer.drawLine(x, y, right, y);
                y += LBTile.TILE_HEIGHT - 1;
                g_TileLayer.drawLine(x, y, right, y);
                y++;
            }

            // Draw tiles.
            for ( c = 0; c < tiles.length; c++ ) {
                tiles[c].draw();
            }
            repaint();
        }
        else {

            // Spot update of tile layer.

            for ( c = 0; c < tiles.length; c++ ) {
                if ( tiles[c].redraw ) {
                    tiles[c].draw();
                    // A zero width marks surround as empty; the first flagged tile starts it and
                    // later ones are joined.
                    if ( surround.width == 0 ) {
                        surround = new Rectangle(tiles[c]);
                    }
                    else
                        surround = surround.union(tiles[c]);
                }
            }   // End while more tiles.
            if ( surround.width != 0 ) {
                // Update bitmap immediately.
                tempClip = g_This.getClip();
                g_This.setClip(surround);
                // Paints only the changed area to the screen at once, without waiting for a
                // repaint.
                g_This.drawImage(imgTileLayer, 0, 0, null);
                g_This.setClip(tempClip);
            }
        }   // End if entire bitmap or single tiles.
        // Next turn surround flag off.
        surround.width = 0;
    }

    synchronized void vsInstruct_AdjustmentValueChanged(AdjustmentEvent event) {

        this.repaint(55L);  // repaint in 55 msec if possible.
    }

    private boolean win() {

        // This method will determine if the user has met the
        //   puzzle goal.

        int blockers, downBlockers, detectors, litDetectors, c;
        blockers = downBlockers = detectors = litDetectors = 0;
        boolean solution = true;

        for ( c = 0; c < tiles.length; c++ ) {

            if ( tiles[c].tileType == LBTile.BLOCKER ) {
                blockers++;
                if ( tiles[c].blockerDown )
                    downBlockers++;
            }
            else if ( tiles[c].tileType == LBTile.DETECTOR ) {
                detectors++;
                if ( tiles[c].detectorLit )
                    litDetectors++;
            }

        }  // End of for.

        // When min is greater than max the goal is anything outside the gap; with min 3 and max 1,
        // counts 0, 1, 3 and above win and only 2 fails.
        if ( goalMinDetectors <= goalMaxDetectors )  // If minimum goal is less than maximum.
            solution = (litDetectors >= goalMinDetectors && litDetectors <= goalMaxDetectors);  // Test while inside range.
        else  // If maximum goal is less than minimum...should win if NOT outside range.
            solution = (litDetectors >= goalMinDetectors || litDetectors <= goalMaxDetectors);

        if ( goalMinBlockers <= goalMaxBlockers )  // If minimum goal is less than maximum.
            solution = solution && (downBlockers >= goalMinBlockers && downBlockers <= goalMaxBlockers);  // Test while inside range.
        else  // If maximum goal is less than minimum...should win if NOT outside range.
            solution = solution && (downBlockers >= goalMinBlockers || downBlockers <= goalMaxBlockers);

        // Test for match word correctness.  This test will be skipped if there were no match words.

        if ( currentPuzzleInfo.numMatchWords > 0 ) {

            // Letters come from the characters on wall tiles.
            char [] horizontal = new char [81];
            char [] vertical = new char [81];
            int i, h, v, row, col;

            // Build the horizontal string (rows read left to right).

            horizontal[ 0 ] = ' ';  // The first header space.
            h = 1;  // The first header space to add the first letter.

            for ( c = 0; c < (puzzleRows * puzzleCols); c++ ) {

                if ( (c % puzzleCols) == 0 )
                    if ( horizontal[h - 1] != ' ' )
                        horizontal[h++] = ' ';  // In-between spaces.

                i = tileMatrix[ c ].iTile;

                if ( i == MatrixInfo.EMPTY_SPACE ) {  // If this is an empty space.
                    if ( horizontal[h - 1] != ' ' )  // If there is no space currently, add one.
                        horizontal[h++] = ' ';  // In-between spaces.
                }
                else {  // Not an empty space, it is a tile.

                    if ( tiles[ i ].tileType == LBTile.WALL ) {
                        // Only wall letters form words; runs of blank walls or empty cells shrink
                        // to one space.
                        if ( tiles[i].tileChar[0] != ' ' || horizontal[h - 1] != ' ' )
                            horizontal[h++] = tiles[i].tileChar[0];  // Add char to horizontal string.
                    }

                }  // End not empty.
            }  // End-Column loop.

            // Convert the horizontal char string into a string object and remove the outer spaces.

            String hstring = new String(horizontal, 0, h);

            // Uppercased so match words are compared with case ignored on the board side only.
            hstring = hstring.trim().toUpperCase();

            // Build the vertical string (columns read top to bottom).

            vertical[ 0 ] = ' ';  // The very first header space.
            v = 1;  // The very first header space to add the first letter.

            for ( col = 0; col < puzzleCols; col++ ) {  // Column index.

                for ( row = 0; row < puzzleRows; row++ ) {  // Row index.

                    i = row * puzzleCols + col;  // The matrix index.

                    if ( row == 0 )
                        if ( vertical[v - 1] != ' ' )
                            vertical[v++] = ' ';  // In-between spaces.

                    if ( tileMatrix[ i ].iTile == MatrixInfo.EMPTY_SPACE ) {  // If this is an empty space.
                        if ( vertical[v - 1] != ' ' )  // If there is no space currently, add one.
                            vertical[v++] = ' ';  // In-between spaces.
                    }
                    else {  // Not an empty space, it is a tile.

                        LBTile tile = tiles[ tileMatrix[ i ].iTile ];

                        if ( tile.tileType == LBTile.WALL ) {
                            if ( tile.tileChar[0] != ' ' || vertical[v - 1] != ' ' )
                                vertical[v++] = tile.tileChar[0];  // Add char to vertical string.
                        }

                    }   // End not empty.

                }  // End-Row loop.

            }   // End-Column loop.

            String vstring = new String(vertical, 0, v);

            vstring = vstring.trim().toUpperCase();

            for ( c = 0; c < currentPuzzleInfo.numMatchWords; c++ ) {
                h = hstring.indexOf(currentPuzzleInfo.matchWord[c]);
                v = vstring.indexOf(currentPuzzleInfo.matchWord[c]);
                // Each match word must appear somewhere, either across or down.
                solution = (solution) && ((h >= 0) || (v >= 0));  // Extra parens needed because && has higher
                //   priority than ||.
            }
        }

        // Returns false once solved so drawBeams does not record the win again.
        if ( solved )
            return false;  // Already solved and won.

        return solution;
    }



/*
 *
 *            LOCAL CLASSES AND INTERFACES FOR APPLET
 *
 */

    class SymItem implements ItemListener {

        public void itemStateChanged(ItemEvent event) {

            Object object = event.getSource();

            if ( object == listPuzzles )
                listPuzzles_ItemStateChanged(event);

        }

    }

    class SymAction implements ActionListener {

        public void actionPerformed(ActionEvent event) {

            Object object = event.getSource();

            if ( object == btnHelp ) {
                btnHelp_ActionPerformed(event);
            }
            else if ( object == ibtnAbout ) {
                ibtnAbout_actionPerformed(event);
            }
            else if ( object == aboutBox ) {
                aboutBox_actionPerformed(event);
            }
            else if ( object == pnlSuccess ) {
                pnlSuccess_actionPerformed(event);
            }

        }

    }

    static class SymMouseMotion extends MouseMotionAdapter {

        private final Lbeam adaptee;

        SymMouseMotion(Lbeam adaptee) {
            this.adaptee = adaptee;
        }

        public void mouseDragged(MouseEvent event) {

            Object object = event.getSource();

            if ( object == adaptee )
                adaptee.Lbeam_MouseDragged(event);

        }

    }

    static class SymMouse extends MouseAdapter {

        private final Lbeam adaptee;

        SymMouse(Lbeam adaptee) {
            this.adaptee = adaptee;
        }

        public void mousePressed(MouseEvent event) {

            Object object = event.getSource();

            if ( object == adaptee ) {
                adaptee.Lbeam_MousePressed(event);
            }
            else if ( object == adaptee.lblSolved ) {
                adaptee.lblSolved_MousePressed(event);
            }
        }

        public void mouseReleased(MouseEvent event) {

            // Snap tiles to grid on mouse button up.

            Object object = event.getSource();

            if ( object == adaptee ) {
                adaptee.Lbeam_MouseReleased(event);
            }
            else if ( object == adaptee.lblSolved ) {
                adaptee.lblSolved_MouseReleased(event);
            }
        }

    }

    class SymAdjustment implements AdjustmentListener {

        public void adjustmentValueChanged(AdjustmentEvent event) {

            Object object = event.getSource();

            if ( object == vsInstruct )
                vsInstruct_AdjustmentValueChanged(event);

        }

    }

}
