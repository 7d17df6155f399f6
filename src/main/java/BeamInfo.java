/**
 * Holds a beam's grid position, its flattened cell index (row * numCols + column), its direction
 * and its color bits, built from explicit values or copied from a source tile; for example, row 2,
 * column 3 with 8 columns gives cell 19.
 */
final class BeamInfo {
    
  public int row;
  public int column;		
  public int cell;
  public int direction;
  public int colorNum;


  BeamInfo( int gridRow, int gridCol, int dir, int color, int numCols)
	{
		row    = gridRow;
		column = gridCol;
		cell   = (row * numCols) + column;
		direction = dir;
		colorNum = color;
	}


	BeamInfo(LBTile beamSource, int numCols)
	{
		row    = beamSource.gridRow;
		column = beamSource.gridCol;
		cell   = (row * numCols) + column;		
		direction = beamSource.direction;
		colorNum = beamSource.colorNum;
	}
        
}
