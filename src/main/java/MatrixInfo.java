/**
 * Each side color is a bit mask that the add methods only OR into, so only reset clears it.
 */
final class MatrixInfo {
    public static final int EMPTY_SPACE = -1;

    public int colorUp, colorRight, colorDown, colorLeft;
    
    // The index of the Tile placed in this space... EMPTY_SPACE if nothing here.
    public int iTile = EMPTY_SPACE;

    MatrixInfo() {
    
        iTile = EMPTY_SPACE;
    }

    MatrixInfo(int iTile) {
    
        this.iTile = iTile;
    }

    /**
     * Facing up or down marks both the up and down sides; every other value, including unknown
     * ones, marks right and left.
     */
    public void addColorAcross(int color, int alignment) {
    
        switch (alignment) {
        case LBTile.FACE_UP:
        case LBTile.FACE_DOWN:
            colorUp |= color;
            colorDown |= color;
            break;
            
        default:
            colorRight |= color;
            colorLeft |= color;
            break;
        }
    }
    
    public void addColorDown(int color) {

        colorDown |= color;
    }

    public void addColorLeft(int color) {

        colorLeft |= color;
    }

    public void addColorOpposite(int color, int alignment) {

        switch (alignment) {
        case LBTile.FACE_UP:
            colorDown |= color;
            break;

        case LBTile.FACE_RIGHT:
            colorLeft |= color;
            break;

        case LBTile.FACE_DOWN:
            colorUp |= color;
            break;

        case LBTile.FACE_LEFT:
            colorRight |= color;
            break;
        } // end switch
    }

    public void addColorRight(int color) {

        colorRight |= color;
    }

    public void addColorUp(int color) {

        colorUp |= color;
    }

    /**
     * Clears the tile and every side mask together, since the add methods can never remove a bit.
     */
    public void reset() {

        iTile = EMPTY_SPACE;
        
        colorUp = 0x00000000;
        colorRight = 0x00000000;
        colorDown = 0x00000000;
        colorLeft = 0x00000000;
    }
} // end MatrixInfo
