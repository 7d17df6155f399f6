/*
 * Represents one 48x48 grid piece as a rectangle in screen pixels, decoded from a packed int whose
 * bits give the type, a move-lock flag, the direction or splitter state, and the color. The
 * constructor derives colors, the cell in the tile sheet and four step offsets from those bits.
 * draw crops the shared sheet to the tile's rectangle and adds lines, fills, a label and lock
 * icons; detectors and blockers switch to alternate images when the done flag is passed. slide
 * pushes touching tiles recursively and moves only inside the grid bounds, erase blanks the old
 * area, and align snaps the tile to the nearest cell. The grid bounds, sheet image and render
 * graphics are static, so all tiles share them and each constructor overwrites them.
 */
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;

final class LBTile extends Rectangle
{
	//Constants for all tiles
	public static final int TILE_WIDTH = 48;
	public static final int TILE_HEIGHT = 48;
	public static final int TILE_WIDTH2 = 24;
	public static final int TILE_HEIGHT2 = 24;
	/**
	 * These are pixel offsets of the lock icons within the tile sheet; draw shifts the sheet by
	 * them so the icon lands on the tile. The move locks sit at (48,96) and (96,96), and the flip
	 * locks at (192,48) and (192,96).
	 */
	public static final int MOVELOCK_X1 = TILE_WIDTH;
	public static final int MOVELOCK_Y1 = TILE_HEIGHT * 2;
	public static final int MOVELOCK_X2 = TILE_WIDTH * 2;
	public static final int MOVELOCK_Y2 = TILE_HEIGHT * 2;
	public static final int FLIPLOCK_X1 = TILE_WIDTH * 4;
	public static final int FLIPLOCK_Y1 = TILE_HEIGHT;
	public static final int FLIPLOCK_X2 = TILE_WIDTH * 4;
	public static final int FLIPLOCK_Y2 = TILE_HEIGHT * 2;

	//Color identifiers
	public static final int WHITE      = 0x07;
	public static final int RED_COLOR  =  1;
	public static final int BLUE_COLOR =  2;
	public static final int GREEN_COLOR = 4;
	//Mask for the color and direction bits
	public static final int ATTRIBUTE_MASK = 0x0F;

	//Color-related constants
	public static final int COLOR_MASK = 0x03;
	public static final int RED     = 0x0;
	public static final int BLUE    = 0x01;
	public static final int GREEN   = 0x02;
	public static final int NEUTRAL = 0x03;

	//Direction-related constants
	public static final int LEFT_MASK      = 0x04;
	public static final int FIXED_MASK     = 0x08;
	public static final int LOCKED_MASK    = 0x10;
	public static final int DIRECTION_MASK = 0x0C;
	public static final int FACE_LEFT      = 0x00;
	public static final int FACE_UP        = 0x04;
	public static final int FACE_RIGHT     = 0x08;
	public static final int FACE_DOWN      = 0x0C;

	//Tiles
	public static final int TYPE_MASK = 0xE0;
	public static final int LASER     = 0x00;
	public static final int DETECTOR  = 0x20;
	public static final int SPLITTER  = 0x40;
	public static final int FILTER    = 0x60;
	public static final int BLOCKER   = 0x80;
	public static final int WALL      = 0xA0;
	public static final int EMPTY     = 0xE0;

	//Wall tiles.  There are 8 wall types, 0-7
	public static final int WALL_MASK = 0x07;
	public static final int TEXT_WALL = 0x07;
	/**
	 * Entries 0 and 7 both hold image 10, the only wall image that draw covers with a gray fill.
	 */
	private static final int WALL_IMGNUM[] = {10, 19, 8, 6, 7, 13, 24, 10};

	public boolean moveLocked;
	public boolean flipLocked;			//Only splitters can be flipped
	public boolean blockerDown;
	public boolean flippedLeft;
	public boolean detectorLit;
	public boolean redraw   = true;		//means CHANGED tile, must repaint
	public char []tileChar  = {' '};
	public Color charColor;				//The color of the label char
	public int colorNum;                //red, blue, green or white color bits
	public int colorSeen;				//color bits of the beams that reached this tile
	public Color lineColor;				//Diagonal line color for splitters
	public Color rectColor;				//The fill color drawn over the image
	public int imgNum;                  //Index of the tile image
        public int tileType;
    public int gridCol;
    public int gridRow;
    public int direction;


	//Up, right, down and left step offsets for beams
	public int upStep;
	public int rightStep;
	public int downStep;
	public int leftStep;

	private int imgX;
	private int imgY;
	private FontMetrics fm;



	//The bounds of the grid area (for movement detection)
	private static Rectangle bounds;
	/**
	 * Because these fields are static, every tile draws from the sheet and render graphics given
	 * to the most recently constructed tile.
	 */
	private static Image    imgTiles;
	private static Graphics g_Render ;


	//~ Constructors -----------------------------------------------------------

	  LBTile(int row, int col, Rectangle gridBounds, Image imgs, Graphics g, int tileInt, char c, Color textColor)
	{
		// Places the rectangle at the cell's pixel position: row 2, column 3 in bounds at (10,20)
		// gives x = 3*48 + 10 = 154 and y = 2*48 + 20 = 116.
		super((col * TILE_WIDTH) + gridBounds.x, (row * TILE_HEIGHT) + gridBounds.y, TILE_WIDTH, TILE_HEIGHT);
		bounds      = gridBounds;
		gridCol = col;
		gridRow = row;
		imgTiles    = imgs;
		tileType    = tileInt & TYPE_MASK;
		tileChar[0] = c;
		charColor   = textColor;

		moveLocked  = (tileInt & LOCKED_MASK) != 0;
		// Only splitters read the fixed and left bits as flip state; other types keep both flags
		// false even when those bits are set.
		if (tileType == SPLITTER)
		{
			flipLocked  = (tileInt & FIXED_MASK) != 0;
			flippedLeft = (tileInt & LEFT_MASK)  != 0;
		}
		else
		{
			flipLocked  = false;
			flippedLeft = false;
		}
		direction = tileInt & DIRECTION_MASK;

		//Image representation depends on the tile type and/or color
		int shade = 153;
		if (tileType == FILTER)
			shade = 102;
		switch (tileInt & COLOR_MASK)
		{
		case RED:
			colorNum = RED_COLOR;
			lineColor = new Color(255, 0, 0);
			rectColor = new Color(shade, 0, 0);
			break;
		case BLUE:
			colorNum = BLUE_COLOR;
			lineColor = new Color(0, 0, 255);
			rectColor = new Color(0, 0, shade);
			break;
		case GREEN:
			colorNum = GREEN_COLOR;
			lineColor = new Color(0, 255, 0);
			rectColor = new Color(0, shade, 0);
			break;
		case NEUTRAL:
			colorNum = WHITE;
			lineColor = new Color(204, 204, 204);
			rectColor = new Color(204, 204, 204);
			break;
		}

		g_Render = g;
		// The font metrics come from g's font at construction time and are used later to center
		// the label char.
		fm = g.getFontMetrics();
		switch (tileType)
		{
                case LASER:
                     // Lasers take images 1 to 4 from their direction; FACE_RIGHT, 0x08, gives
                     // (0x08 >> 2) + 1 = 3.
                     imgNum = ((tileInt & DIRECTION_MASK) >> 2) + 1;
                     break;
                case DETECTOR:
                        switch (direction)
                        {
                        case FACE_LEFT:
                                imgNum = 17;
                                break;
                        case FACE_UP:
                                imgNum = 18;
                                break;
                        case FACE_RIGHT:
                                imgNum = 15;
                                break;
                        case FACE_DOWN:
                                imgNum = 16;
                                break;
                        }
                        break;
                case SPLITTER:
                    imgNum = 10;
                    break;
                case FILTER:
                    imgNum = 10;
                    break;
                case BLOCKER:
                    imgNum = 0;
                    break;
                case WALL:
                    imgNum = WALL_IMGNUM[(tileInt & WALL_MASK)];
                    // Walls replace the colored fill with gray, and draw applies it only to walls
                    // whose image is 10.
                    rectColor = new Color(204, 204, 204);
                    break;
                case EMPTY:
                    // Empty tiles get image -1, which gives imgX = -48 and imgY = 0; draw does
                    // nothing for this type.
                    imgNum = -1;
                    break;
                }

		//Location of the tile image within the tile sheet (5 images per row)
		imgX = (imgNum % 5) * TILE_WIDTH;
		imgY = (imgNum / 5) * TILE_HEIGHT;

		setSteps();
	}


	//~ Methods ----------------------------------------------------------------

	  public void addColorSeen(int nextColor)
	{
		// Bits accumulate and only reset clears them: red then blue gives 1 | 2 = 3, and green
		// after that gives 7, WHITE.
		colorSeen |= nextColor;
	}


	  /**
	   * Adding half a tile before the integer division rounds to the nearest cell. With bounds.x =
	   * 10 and x = 45, (35 + 24) / 48 = 1, so x becomes 58, and gridCol and gridRow are updated to
	   * match.
	   */
	  public void align()
	{
		int lastX = x;
		int lastY = y;

		//Align movable tiles with the grid boundaries
		gridCol = ((x - bounds.x) + TILE_WIDTH2) / TILE_WIDTH;
		gridRow = ((y - bounds.y) + TILE_HEIGHT2) / TILE_HEIGHT;
		x = (gridCol * TILE_WIDTH) + bounds.x;
		y = (gridRow * TILE_HEIGHT) + bounds.y;

		//If the tile must be repainted
		if (lastX != x || lastY != y)
			redraw = true;
	}


	  public void draw()
	{
		// Draws with the shared render graphics and done set to false, so detectors and lowered
		// blockers show their normal images.
		draw(g_Render, false);
	}


	//Paints this tile at its current location
	  public void draw(Graphics g, boolean done)
	{
		//Crop the tile image
		Shape oldClip = g.getClip();
		// Clipping to the tile lets the whole sheet be drawn shifted by (imgX, imgY) so that only
		// the wanted 48x48 cell shows; with imgX 96 and imgY 144 the sheet is placed at (x - 96, y
		// - 144).
		g.setClip(x, y, TILE_WIDTH, TILE_HEIGHT);

		switch (tileType)
		{
        case LASER:
            g.drawImage(imgTiles, x - imgX, y - imgY, null);
            break;
       case DETECTOR:
            // The lit image lies one row below the normal one in the sheet, hence imgY +
            // TILE_HEIGHT.
            if (detectorLit && done)
                g.drawImage(imgTiles, x - imgX, y - (imgY + TILE_HEIGHT), null);
            else
                g.drawImage(imgTiles, x - imgX, y - imgY, null);
            break;
        case SPLITTER:
            //Draw the image
            g.drawImage(imgTiles, x - imgX, y - imgY, null);
            //Draw the diagonal line
            g.setColor(lineColor);
            // When flipped left the line runs from top-left to bottom-right; otherwise it runs
            // from bottom-left to top-right.
            if (flippedLeft)
                g.drawLine(x, y, (x + TILE_WIDTH) - 1, (y + TILE_HEIGHT) - 1);
            else
                g.drawLine(x, (y + TILE_HEIGHT) - 1, (x + TILE_WIDTH) - 1, y);
            //Draw stop light if flipping is locked
            if (flipLocked)
            {
                if (flippedLeft)
                    g.drawImage(imgTiles, x - FLIPLOCK_X2, y - FLIPLOCK_Y2, null);
                else
                    g.drawImage(imgTiles, x - FLIPLOCK_X1, y - FLIPLOCK_Y1, null);
            }
            break;
        case FILTER:
            g.drawImage(imgTiles, x - imgX, y - imgY, null);
            // Neutral filters show only the sheet image, while colored ones get a 44x44 fill inset
            // two pixels.
            if (colorNum != WHITE)
            {
                g.setColor(rectColor);
                g.fillRect(x + 2, y + 2, 44, 44);
            }
            break;
        case BLOCKER:
        	// The color square is painted before the image, so the image is drawn on top of it.
        	g.setColor(rectColor);
        	g.fillRect(x + 9, y + 9, 30, 30);
            if (blockerDown && done)
                g.drawImage(imgTiles, x - imgX, y - (imgY + TILE_HEIGHT), null);
            else
            {
                g.drawImage(imgTiles, x - imgX, y - imgY, null);
                g.setColor(lineColor);
            }
            break;
        case WALL:
                 g.drawImage(imgTiles, x - imgX, y - imgY, null);
                 if(imgNum == 10){
                     g.setColor(rectColor);
                     g.fillRect(x + 2, y + 2, 44, 44);
                 }
                 break;
        case EMPTY:
                 break;
        }

		//Add any label chars
		if (tileChar[0] != ' ')
		{
			// Centers the char horizontally: a char 8 pixels wide gives x + (48 - 8) / 2 = x + 20,
			// and the baseline sits 20 pixels down plus half the ascent.
			int xCenter = x + (TILE_WIDTH - fm.charWidth(tileChar[0])) / 2;
			int yCenter = y + 20 + (fm.getAscent() / 2);
			g.setColor(charColor);
			g.drawChars(tileChar, 0, 1, xCenter, yCenter);
		}

		if (moveLocked)
		{
			// A blocker that is raised, or drawn without done, uses the move-lock icon at (96,96);
			// every other locked tile uses the one at (48,96).
			if (tileType == BLOCKER && (!blockerDown || !done))
				g.drawImage(imgTiles, x - MOVELOCK_X2, y - MOVELOCK_Y2, null);
			else
				g.drawImage(imgTiles, x - MOVELOCK_X1, y - MOVELOCK_Y1, null);
		}

		//Restore clip rect
		g.setClip(oldClip);

		//Reset repainting flag
		redraw = false;
	}


	//Erases this tile from its current location (called before repaint)
	  public void erase()
	{
		// Blanks the tile's whole rectangle in black on the shared render graphics, then puts back
		// the grid lines.
		g_Render.setColor(Color.black) ;
		g_Render.fillRect(x, y, TILE_WIDTH, TILE_HEIGHT);

		//Redraw the grid lines along the edges of the cells the tile covers
		int cellX = (((x - bounds.x) / TILE_WIDTH) * TILE_WIDTH) + bounds.x;
		int cellY = (((y - bounds.y) / TILE_HEIGHT) * TILE_HEIGHT) + bounds.y;
		g_Render.setColor(Color.darkGray);
		// An aligned tile gets lines on its own left and right edges, while an unaligned one
		// straddles two columns and gets the pair at their shared boundary. For example, bounds.x
		// = 0 and x = 60 give cellX = 48, so lines are drawn at 96 and 95.
		if (cellX == x)
		{
			g_Render.drawLine(cellX, y, cellX, (y + TILE_HEIGHT) - 1);
			cellX += TILE_WIDTH - 1;
			g_Render.drawLine(cellX, y, cellX, (y + TILE_HEIGHT) - 1);
		}
		else
		{
			cellX += TILE_WIDTH;
			g_Render.drawLine(cellX, y, cellX, (y + TILE_HEIGHT) - 1);
			cellX--;
			g_Render.drawLine(cellX, y, cellX, (y + TILE_HEIGHT) - 1);
		}
		if (cellY == y)
		{
			g_Render.drawLine(x, cellY, (x + TILE_WIDTH) - 1, cellY);
			cellY += TILE_HEIGHT - 1;
			g_Render.drawLine(x, cellY, (x + TILE_WIDTH) - 1, cellY);
		}
		else
		{
			cellY += TILE_HEIGHT;
			g_Render.drawLine(x, cellY, (x + TILE_WIDTH) - 1, cellY);
			cellY--;
			g_Render.drawLine(x, cellY, (x + TILE_WIDTH) - 1, cellY);
		}

		// Marks the tile for repainting, since its image was just wiped.
		redraw = true;
	}


	  public void flip()
	{
		if (tileType == SPLITTER && !flipLocked)	//Don't do anything if locked
		{
			flippedLeft = !flippedLeft;
		}
	}


	  public void lowerBlocker()
	{
		if (tileType == BLOCKER)
		{
			blockerDown = true;
			// A lowered blocker takes the same 23-pixel steps that setSteps gives splitters,
			// filters, walls and empty tiles.
			upStep      = 23;
			rightStep   = -23;
			downStep    = -23;
			leftStep    = 23;
		}
	}


	  public void reset()
	{
		// Only blockers get their raised steps back from setSteps' values, but every tile has its
		// seen colors and lit state cleared.
		if (tileType == BLOCKER)
		{
			blockerDown = false;
			upStep      = 9;
			rightStep   = -9;
			downStep    = -10;
			leftStep    = 9;
		}
		colorSeen  = 0x00;
		detectorLit = false;
	}


	  public void setSteps()
	{
		//Set movement steps here
		switch (tileType)
		{
                case LASER:
                    // Up and left steps are positive and right and down steps negative. For a
                    // laser the facing side gets 0, the opposite side 6 and the other two 14; for
                    // a detector the facing side gets 7, the opposite side 2 and the others 13.
                    switch (direction) {
                    case FACE_LEFT:
                          upStep    = 14;
                          rightStep = -6;
                          downStep  = -14;
                          leftStep  = 0;
                          break;
                    case FACE_UP:
                          upStep    = 0;
                          rightStep = -14;
                          downStep  = -6;
                          leftStep  = 14;
                          break;
                    case FACE_RIGHT:
                          upStep    = 14;
                          rightStep = 0;
                          downStep  = -14;
                          leftStep  = 6;
                          break;
                    case FACE_DOWN:
                          upStep    = 6;
                          rightStep = -14;
                          downStep  = 0;
                          leftStep  = 14;
                          break;
                    }
                    break;
                case DETECTOR:
                    switch (direction) {
                    case FACE_LEFT:
                          upStep    = 13;
                          rightStep = -2;
                          downStep  = -13;
                          leftStep  = 7;
                          break;
                    case FACE_UP:
                          upStep    = 7;
                          rightStep = -13;
                          downStep  = -2;
                          leftStep  = 13;
                          break;
                    case FACE_RIGHT:
                          upStep    = 13;
                          rightStep = -7;
                          downStep  = -13;
                          leftStep  = 2;
                          break;
                    case FACE_DOWN:
                          upStep    = 2;
                          rightStep = -13;
                          downStep  = -7;
                          leftStep  = 13;
                          break;
                    }
                    break;
                case BLOCKER:
                    //Blockers move independent of direction.
                    upStep    = 9;
                    rightStep = -9;
                    downStep  = -10;	//Bottom of the tile
                    leftStep  = 9;
                    break;
                default:
                        upStep    = 23;
                        rightStep = -23;
                        downStep  = -23;
                        leftStep  = 23;
                        break;
                }
	}


	//Moves this tile and any tiles this one hits.
	  public boolean slide(LBTile neighbors[], int dx, int dy)
	{
		// A locked tile refuses every push, so any chain of pushes that reaches it fails.
		if (!moveLocked)
		{
			Rectangle dest = new Rectangle(x + dx, y + dy, width, height);
			for (int i = 0; i < neighbors.length; i++)
			{
				// Each other tile that overlaps the destination is pushed first by the same delta,
				// recursively; if one refuses, this tile stays put, while tiles pushed earlier in
				// the loop keep their new positions.
				if (this != neighbors[i] && neighbors[i].intersects(dest))
				{
					if (!neighbors[i].slide(neighbors, dx, dy))
						return false;
				}
			}

			// The union equals bounds only when dest lies inside the grid area, so a move past the
			// edge returns false without erasing or moving.
			if (bounds.union(dest).equals(bounds))
			{
				// Erasing before translate blanks the old position and leaves the redraw flag set
				// for the next draw.
				erase();
				translate(dx, dy);
				return true;
			}
		}
		return false;
	}
}
