/*
 * Runs a Sudoku-style number puzzle on a MIDP game canvas for 4x4, 6x6, 8x8 and 9x9 grids. newGame
 * sizes an off-screen buffer and builds cells from a stored digit string. startGame then shuffles
 * line bands and digits, reveals a few clues and starts the clock. A background thread repeatedly
 * renders board, timer and block outlines into the buffer while key events move the cursor and
 * place digits into that same buffer, so both hold the canvas lock. paint copies the buffer to the
 * screen and adds the cursor, the hint digits and any message overlay. save and load keep one
 * record holding the grid size, every cell state and every active flag.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class PuzzleCanvas extends GameCanvas implements Runnable
{
  //-------------------------------------------------------------------------
  //  Public methods
  //-------------------------------------------------------------------------
  public PuzzleCanvas(AppMidlet midlet)
  {
    // Passing false leaves key events delivered to keyPressed and keyRepeated instead of
    // suppressing them.
    super(false);
    setFullScreenMode(true);
    
    // Initialize members.
    this.gridSize  = 10;
    this.cursor    = 0;
    // State 0 matches no MODE constant, so paint draws no cursor until startGame or load sets
    // MODE_MOVE.
    this.state     = 0;
    this.font      = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
    this.fontIndex = 0;
    this.navUsed   = false;
    
    this.midlet = midlet;
    
    // Create a random number generator.
    this.random = new Random();
    
    // Slots 0 and 2 both hold the small font; newGame keeps the first entry whose baseline fits
    // inside a cell.
    this.fonts = new Font[3];
    this.fonts[0] = Font.getFont(Font.FACE_MONOSPACE,
                              Font.STYLE_BOLD, Font.SIZE_SMALL);
    this.fonts[1] = Font.getFont(Font.FACE_MONOSPACE,
                              Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    this.fonts[2] = Font.getFont(Font.FACE_MONOSPACE,
                              Font.STYLE_BOLD, Font.SIZE_SMALL);
    
    // Indexed directly by grid size, so newGame can look up puzzles[gridSize]; only indexes 4, 6,
    // 8 and 9 hold digits.
    this.puzzles = new String[10];
    this.puzzles[0] = "";
    this.puzzles[1] = "";
    this.puzzles[2] = "";
    this.puzzles[3] = "";
    this.puzzles[5] = "";
    this.puzzles[7] = "";
    
    // Each string lists gridSize*gridSize digits row by row, one per cell index, e.g. 16 digits
    // for the 4x4 grid.
    this.puzzles[4] = "1234341221434321";
    this.puzzles[6] = "123456456123234561561234312645645312";
    this.puzzles[8] = "1357246824681357357146824682357157136824682457137135824682467135";
    this.puzzles[9] = "534678912672195348198342567859761423426853791713924856961537284287419635345286179";
  }

  /**
   * Polled by run: rendering and the seconds count advance only while this is true; startGame sets
   * it, and paint and the exit key clear it.
   */
  public boolean running = false;
  
  private Thread thread;
  
  
  /**
   * Sizes the line table and fills groups, which lists indexes into lines: first the bands of
   * rows, then the stacks of columns that may be swapped as a unit.
   */
  private void buildGroups()
  {
    // Holds 3*gridSize lines of gridSize cell indexes; drawHints and isSolved read the first
    // gridSize entries as rows and entries from 2*gridSize on as blocks.
    this.lines = new int[3 * this.gridSize][this.gridSize];
    
    switch (this.gridSize)
    {
      // Groups {0,1} and {2,3} are row pairs, and {4,5} and {6,7} are the column lines that follow
      // the row lines.
      case 4:
        this.groups = new int[4][2];
        for (int b = 0; b < 4; b++)
        {
          for (int i = 0; i < 2; i++)
            this.groups[b][i] = b * 2 + i;
        }
        break;
      // Groups 0 to 2 are row pairs; groups 3 and 4 are column triples, e.g. b = 3 gives 6, 7, 8,
      // the first three column lines.
      case 6:
        this.groups = new int[5][];
        for (int b = 0; b < 5; b++)
        {
          if (b < 3)
          {
            this.groups[b] = new int[2];
            for (int i = 0; i < 2; i++)
              this.groups[b][i] = b * 2 + i;
          }
          if (b > 2)
          {
            this.groups[b] = new int[3];
            for (int i = 0; i < 3; i++)
              this.groups[b][i] = b * 3 + i - 3;
          }
        }
        break;
      // Groups 0 to 3 are row pairs; groups 4 and 5 are column quads, e.g. b = 5 gives 12 to 15.
      case 8:
        this.groups = new int[6][];
        for (int b = 0; b < 6; b++)
        {
          if (b < 4)
          {
            this.groups[b] = new int[2];
            for (int i = 0; i < 2; i++)
              this.groups[b][i] = b * 2 + i;
          }
          if (b > 3)
          {
            this.groups[b] = new int[4];
            for (int i = 0; i < 4; i++)
              this.groups[b][i] = b * 4 + i - 8;
          }
        }
        break;
      case 9:
        this.groups = new int[6][3];
        for (int b = 0; b < 6; b++)
        {
          for (int i = 0; i < 3; i++)
            this.groups[b][i] = b * 3 + i;
        }
        break;
      // Any other size, including the constructor's 10, leaves groups null so shuffleBlocks skips
      // all shuffling.
      default:
        this.groups = null;
    }
  }
  
  /**
   * Creates the render thread on first call and starts it only if not yet running, so repeated
   * calls share one thread.
   */
  public final void startThread() 
  {
    if (this.thread == null) 
    {
      this.thread = new Thread(this);
    }

    if (! this.thread.isAlive()) 
    {
      this.thread.start();
    }
  }
  
  /**
   * Must run before startGame, load or any paint, since it creates the buffer, the cells and the
   * line tables they use; rowCount must be 0 to 9 to index puzzles.
   */
  public final boolean newGame(int rowCount)
  {
    // Set attributes.
    this.gridSize   = rowCount;
    this.cols       = this.gridSize;
    this.rows       = this.gridSize;
    this.cellCount  = this.cols * this.rows;
    
    // Set the things up to draw on.
    this.screenWidth   = AppMidlet.m_Splash.width;
    this.screenHeight  = AppMidlet.m_Splash.height;
    // The board is a square of the smaller screen side minus 5 pixels.
    this.boardWidth    = this.screenWidth;
    this.boardHeight   = this.screenHeight;
    
    // Calculate the width/height boards.
    if (this.boardWidth < this.boardHeight)
    {
      this.boardHeight = this.boardWidth - 5;
      this.boardWidth  = this.boardWidth - 5;
    }
    else
    {
      this.boardWidth  = this.boardHeight - 5;
      this.boardHeight = this.boardHeight - 5;
    }
    
    // Trims the board to a whole number of cells, e.g. 235 on a 9x9 grid drops 1 to give 234 and
    // 26-pixel cells.
    this.boardWidth -= this.boardWidth % this.cols;
    this.boardHeight -= this.boardHeight % this.rows;
    
    // Calculate the grid offset (centering).
    this.offsetX = (this.screenWidth  - this.boardWidth)  / 2;
    // Centres the board; on a 240x320 screen with a 234-pixel board this gives offsets 3 and 43.
    this.offsetY = (this.screenHeight - this.boardHeight) / 2;
    
    // Calculate the cell width/height.
    this.cellWidth  = this.boardWidth / this.cols;
    this.cellHeight = this.boardHeight / this.rows;
    
    // Create the buffer to draw.
    this.buffer = Image.createImage(this.screenWidth, this.screenHeight);
    // Everything except the cursor, hints and overlays is drawn through this Graphics into the
    // buffer.
    this.bufferGraphics = this.buffer.getGraphics();
    
    // Build the group indexes for easy access.
    this.buildGroups();
    
    // Initialize the cells from the puzzle string.
    this.cells = new Tile[this.cellCount];
    // Sizes 0 to 3, 5 and 7 map to empty strings, so their cell slots stay null.
    String puzzle = this.puzzles[this.gridSize];
    String tmp = null;
    
    // Only fill the cells when the puzzle matches the grid size.
    if (this.cellCount == puzzle.length())
    {
      // Each character becomes the digit passed to a new Tile for that cell index.
      for (int i = 0; i < this.cellCount; i++)
      {
        if ((tmp = puzzle.substring(i,i + 1)) == "") tmp = "0";
        this.cells[i] = new Tile(i, Integer.parseInt(tmp), this);
      }
    }  
    
    // Find the font size.
    for (int i = 0; i < 3; i++)
    {
      // Scans fonts in order and keeps the first whose baseline is above the cell height; if none
      // fits, fontIndex keeps its previous value.
      if (this.fonts[i].getBaselinePosition() < this.cellHeight)
      {
        this.fontIndex = i;
        break;
      }
    }
    
    // All went fine.
    return true;
  }
  
  /**
   * Requires newGame to have filled every cell; resetting first gives the shuffle and clue steps
   * fresh tiles to work on.
   */
  public final void startGame()
  {
    for (int i = 0; i < this.cellCount; i++)
      this.cells[i].reset();

    this.elapsedSeconds   = 0;
    // Shuffling must precede clearCells, because clues copy each cell's shuffled slot into its
    // visible state.
    this.shuffleBlocks();
    this.clearCells();
    this.render();
    this.running     = true;  
    this.state = MODE_MOVE;
    // Puts the cursor on the centre cell, e.g. (9/2)*9 + 9/2 = 40 on a 9x9 grid.
    this.cursor = (this.gridSize / 2) * this.gridSize + (this.gridSize / 2);
  }
  
  /**
   * Writes the grid size, then one state digit per cell, then one 0/1 active flag per cell;
   * returns false on any exception.
   */
  public final boolean save()
  {
    try 
    {
      String str = "" + this.gridSize;
      String state = "";
      String active = "";
      for (int i = 0; i < this.cellCount; i++)
      {
        state  = state  + this.cells[i].state;
        active = active + (this.cells[i].active ? "1" : "0");
      }
      // A 4x4 game produces 1 + 16 + 16 = 33 characters, the shortest record load accepts.
      str += state + active;
      
      byte [] aBuffer = str.getBytes();
      
      RecordStore recordStore = RecordStore.openRecordStore("lfstore", true);
      
      try
      {
        int recordId = 0;
        // Overwrites the existing record when there is one, so the store holds at most one record
        // written here.
        if ((recordId = lastRecordId(recordStore)) == 0)
          recordStore.addRecord(aBuffer, 0, aBuffer.length); 
        else
          recordStore.setRecord(recordId, aBuffer, 0, aBuffer.length);
      }
      finally
      {
        recordStore.closeRecordStore();
      }
      
      return true;
    } catch (Exception e) {
        return false;
    }
  }
  
  /**
   * Rebuilds the board from the saved record and resumes in move mode; running and elapsedSeconds
   * are left as they were.
   */
  public final boolean load()
  {
    try 
    {
      RecordStore recordStore = RecordStore.openRecordStore("lfstore", true);
      
      byte[] rec;
      try
      {
        int recordId = 0;
        if ((recordId = lastRecordId(recordStore)) == 0) return false;
        
        rec = recordStore.getRecord(recordId);
      }
      finally
      {
        recordStore.closeRecordStore();
      }
      
      String s = new String(rec);
      
      // Anything shorter than a 4x4 record (33 characters) cannot hold a full game.
      if (s.length() < 33) return false;

      // Only one character is read for the size, which covers every size from 4 to 9.
      String str = s.substring(0, 1);
      this.newGame(Integer.parseInt(str));
      
      // Runs after newGame, so when it returns false the board has already been rebuilt for the
      // stored size; a 9x9 record must be 163 characters.
      if (s.length() != (this.cellCount * 2 + 1)) return false;

      for (int i = 0; i < this.cellCount; i++)
        this.cells[i].reset();
      
      for (int i = 0; i < this.cellCount; i++)
      {
        // States start right after the size character, at offset i + 1.
        this.cells[i].state  = Integer.parseInt(s.substring(i + 1, i + 2));
        // Active flags start after all cellCount state digits.
        this.cells[i].active = s.substring(i + this.cellCount + 1, i + this.cellCount + 2).indexOf("1") > -1;
      }

      this.render();     
      this.state = MODE_MOVE;
      this.cursor = (this.gridSize / 2) * this.gridSize + (this.gridSize / 2);      
      return true;
    } catch (Exception e) {
        return false;
    }
  }
  //-------------------------------------------------------------------------
  //  Private methods
  //-------------------------------------------------------------------------
  private void shuffleBlocks()
  {
    // Swaps two random row bands and two random column stacks, then swaps two lines inside each
    // group of more than two lines, then relabels the digits, so every rearrangement moves whole
    // lines.
    if (this.groups == null) return;
    if (this.lines[this.groups[0][0]].length != this.gridSize) return;
    
    int swapperCount = 0;
    int swapBlockCnt = 0;
    int blocks     = 0;
    int block1     = 0;
    int block2     = 0;
    int block3     = 0;
    int block4     = 0;
    
    switch (this.gridSize)
    {
      // blocks is the number of row bands; swapperCount is how many column stacks follow them in
      // groups.
      case 4: blocks = swapBlockCnt = 2; swapperCount = 2; break;
      case 6: blocks = swapBlockCnt = 3; swapperCount = 2; break;
      case 8: blocks = swapBlockCnt = 4; swapperCount = 2; break;
      case 9: blocks = swapBlockCnt = 3; swapperCount = 3; break;
    }
    
    // ROWS DEGISIMI
    // Swap two horizontal bands of rows
    block1 = randomInt(blocks) - 1;
    while ((block2 =  randomInt(blocks) - 1) == block1);
    // block1 and block2 differ because the loop redraws until they do; both fall in 0 to blocks -
    // 1, e.g. 0 or 1 on a 4x4 grid.
    swapGroups(block1, block2);
    
    // Swap two vertical stacks of columns
    blocks = swapBlockCnt;
    // Column stacks start at index blocks in groups, e.g. 3 + (0..2) picks stacks 3 to 5 on a 9x9
    // grid.
    block3 = blocks + randomInt(swapperCount) - 1;
    while ((block4 = blocks + randomInt(swapperCount) - 1) == block3);
    swapGroups(block3, block4);
    
    // Swap lines inside each group of more than two lines
    swapGroupPairs();
    
    // Reassign the slot values randomly
    permuteDigits();      
  }
  
  /**
   * Exchanges the slot values of every cell in two groups line by line; both groups must hold the
   * same number of lines, as the callers' choices ensure.
   */
  private void swapGroups(int block1, int block2)
  {
    // Both groups are first copied out in full so the exchange does not read values it has already
    // overwritten.
    int cnt = this.groups[block1].length;

    int [] values1 = new int[cnt * this.gridSize];
    int [] values2 = new int[cnt * this.gridSize];
    
    // Save elements to arrays
    for (int i = 0; i < cnt; i++)
    {
      for (int j = 0; j < this.gridSize; j++)
      {
        values1[i * this.gridSize + j] = this.cells[this.lines[this.groups[block1][i]][j]].slot;
        values2[i * this.gridSize + j] = this.cells[this.lines[this.groups[block2][i]][j]].slot;
      }
    }
    
    // Exchange elements
    for (int i = 0; i < cnt; i++)
    {
      for (int j = 0; j < this.gridSize; j++)
      {
        this.cells[this.lines[this.groups[block2][i]][j]].slot = values1[i * this.gridSize + j];
        this.cells[this.lines[this.groups[block1][i]][j]].slot = values2[i * this.gridSize + j];
      }
    }
  }
  
  /**
   * Only groups longer than two lines are touched: column stacks on 6x6 and 8x8, every group on
   * 9x9, none on 4x4.
   */
  private void swapGroupPairs()
  {
    int cnt = this.groups.length;
    int block1 = 0;
    int block2 = 0;
    int tmp = 0;
    
    for (int b = 0; b < cnt; b++)
    {
      tmp = this.groups[b].length;
      if (tmp > 2)
      {
        // randomInt returns 1..tmp, so subtracting 1 gives a valid position in the group.
        block1 = this.groups[b][randomInt(tmp) - 1];
        do
          block2 = this.groups[b][randomInt(tmp) - 1];
        while (block1 == block2);
        
        int [] values1 = new int[this.gridSize];
        int [] values2 = new int[this.gridSize];
        
        // Save elements to arrays
        for (int i = 0; i < this.gridSize; i++)
        {
          values1[i] = this.cells[this.lines[block1][i]].slot;
          values2[i] = this.cells[this.lines[block2][i]].slot;
        }
        
        // Exchange elements
        for (int i = 0; i < this.gridSize; i++)
        {
          this.cells[this.lines[block2][i]].slot = values1[i];
          this.cells[this.lines[block1][i]].slot = values2[i];
        }
      }
    }
  }
  
  /**
   * Relabels every slot through a rotation of the digits 1 to gridSize, which keeps each line's
   * digits distinct.
   */
  private void permuteDigits()
  {
    String str = "123456789";
    String str1 = null;
    int val = 0;
    int key = 0;    
    
    // Rotate the digits 1 to gridSize by random amounts
    str1 = str.substring(0, this.gridSize);
    String a [] = new String[4];
    a [0] = str1;
    
    // Shifts fall in 1 to gridSize - 1, so each rotation step moves the string by at least one
    // place.
    val = a [0].length() - 1;
   
    for (int i = 0; i < 3; i++)
    {
      key = randomInt(val);
      // Rotates left by key, e.g. "1234" with key 1 becomes "2341"; three shifts in a row still
      // give a single rotation.
      a [i + 1] = a [i].substring(key) + a [i].substring(0,key);
    }
    
    str1 = a [3];
      
    // Parse the rotated digits
    int [] values1 = new int[this.gridSize];
    // values1[d - 1] is the new digit for old digit d, so every slot must hold 1 to gridSize; with
    // "2341", slot 1 becomes 2 and slot 4 becomes 1.
    for (int i = 0; i < this.gridSize; i++)
      values1[i] = Integer.parseInt(str1.substring(i, i + 1));
    
    // Replace old slot values with new ones
    for (int i = 0; i < this.cellCount; i++)
      this.cells[i].slot = values1[this.cells[i].slot - 1];    
  }
  
  // Reveal a few solution digits in each row as fixed clues.
  private void clearCells()
  {
    // Every slot is already a digit; this step only decides which of them the player starts with.
    int target = 0;    
    // On a 9x9 grid even rows reveal 3 cells and odd rows 4; on 4x4 they reveal 1 and 2.
    int baseTarget = this.gridSize / 3;
    int blankedCount = 0;
    int col = 0;
    
    for (int y = 0; y < this.gridSize; y++)
    {
      blankedCount = 0;
      
      target = baseTarget + (y % 2);
      
      // Repeats until target distinct active cells in the row are revealed; an already revealed
      // cell is skipped, so each row needs at least target active cells for the loop to end.
      do
      {
        col = randomInt(this.gridSize) - 1;
        if (this.cells[(y * this.gridSize) + col].active)
        {
          this.cells[(y * this.gridSize) + col].active = false;
          // The revealed cell becomes inactive and shows its slot digit, so keyPressed will not
          // let the player overwrite it.
          this.cells[(y * this.gridSize) + col].state = this.cells[(y * this.gridSize) + col].slot;
          blankedCount++;
        }
      } while (blankedCount < target);
    }
  }


  /**
   * Draws the clock as mm:ss at the top centre of the buffer, e.g. 75 seconds shows "01:15".
   */
  private void drawTimer()
  {
          this.bufferGraphics.setColor(0xff0000);
          this.bufferGraphics.setFont(Font.getFont(Font.FACE_MONOSPACE,
                                  Font.STYLE_BOLD, Font.SIZE_SMALL));

          // Calculate elapsed time
          int sec = this.elapsedSeconds % 60;
          // Minutes are not capped, so 100 minutes or more prints three digits.
          int min = this.elapsedSeconds / 60;
          String str = "";
          if(min<10)
          {
              str += "0"+min+":";

          }
          else
              if(min>=10)
              {
                  str += ""+min+":";
              }
          if (sec < 10)
             str += "0" + sec;

          else if (sec >= 10)
            str += "" + sec;

          // Unregistered version stops after 15 seconds
          if(str.equals("00:15"))
          {
              // This matches only while elapsedSeconds is exactly 15; with a stored REGISTER value
              // of 0 the state becomes MODE_KARMA, which paint shows as the register box.
              if (RecordStoreUtil.loadInt("REGISTER")==0)
              {
                  this.state=4;

              }
          }
       this.bufferGraphics.drawString(str + "", this.screenWidth/2, 4, Graphics.HCENTER | Graphics.TOP);
  }
  
  /**
   * Repaints the whole buffer from scratch each frame: background, clock, block outlines, then
   * every cell.
   */
  private void render()
  {
    this.bufferGraphics.setColor(0xCEFF07);        
    this.bufferGraphics.fillRect(0, 0, this.screenWidth, this.screenHeight);

    drawTimer();
    
    // Cells are painted with the font newGame chose to fit the cell height.
    this.bufferGraphics.setFont(this.fonts[this.fontIndex]);
    
    this.drawSelection();

    // Draw the contents of the cells.
    for (int i = 0; i < this.cellCount; i++)
      this.cells[i].paint(this.bufferGraphics, i);
  }
  
  /**
   * Draws rectangles whose edges together split the grid into its blocks; each case uses the
   * top-left corner of tiles at fixed indexes.
   */
  private void drawSelection()
  {
    this.bufferGraphics.setColor(0x000000);
    switch (this.gridSize)
    {
      // Four 2x2 rectangles starting at cells 0, 2, 8 and 10.
      case 4:
        this.bufferGraphics.drawRect(this.cells[0].x + 1, this.cells[0].y + 1,
                                     2 * this.cellWidth - 2, 2 * this.cellHeight - 2);
        this.bufferGraphics.drawRect(this.cells[2].x, this.cells[2].y + 1,
                                     2 * this.cellWidth - 1, 2 * this.cellHeight - 2);
        this.bufferGraphics.drawRect(this.cells[8].x + 1, this.cells[8].y,
                                     2 * this.cellWidth - 2, 2 * this.cellHeight - 1);
        this.bufferGraphics.drawRect(this.cells[10].x, this.cells[10].y,
                                     2 * this.cellWidth - 1, 2 * this.cellHeight - 1);
        break;
      // Two full-height rectangles three columns wide, plus a full-width band over rows 2 and 3
      // (from cell 12), outline the 3-wide, 2-tall blocks.
      case 6:
        this.bufferGraphics.drawRect(this.cells[0].x + 1, this.cells[0].y + 1,
                                     3 * this.cellWidth - 2, this.gridSize * this.cellHeight - 2);
        this.bufferGraphics.drawRect(this.cells[3].x, this.cells[3].y + 1,
                                     3 * this.cellWidth - 1, this.gridSize * this.cellHeight - 2);
        this.bufferGraphics.drawRect(this.cells[12].x + 1, this.cells[12].y + 1,
                                     this.gridSize * this.cellWidth - 2, 2 * this.cellHeight - 2);
        break;
      // Two full-height halves four columns wide, plus bands over rows 2-3 (cell 16) and 6-7 (cell
      // 48), outline the 4-wide, 2-tall blocks.
      case 8:
        this.bufferGraphics.drawRect(this.cells[0].x + 1, this.cells[0].y + 1,
                                     4 * this.cellWidth - 2, this.gridSize * this.cellHeight - 2);
        this.bufferGraphics.drawRect(this.cells[4].x, this.cells[4].y + 1,
                                     4 * this.cellWidth - 1, this.gridSize * this.cellHeight - 2);
        this.bufferGraphics.drawRect(this.cells[16].x + 1, this.cells[16].y + 1,
                                     this.gridSize * this.cellWidth - 2, 2 * this.cellHeight - 2);
        this.bufferGraphics.drawRect(this.cells[48].x + 1, this.cells[48].y + 1,
                                     this.gridSize * this.cellWidth - 2, 2 * this.cellHeight - 2);
        break;
      // Full-height stacks over columns 0-2 and 6-8, plus full-width bands over rows 0-2 and 6-8
      // (cell 54), outline the nine 3x3 blocks.
      case 9:
        this.bufferGraphics.drawRect(this.cells[0].x + 1, this.cells[0].y + 1,
                                     3 * this.cellWidth - 2, this.gridSize * this.cellHeight - 2);
        this.bufferGraphics.drawRect(this.cells[6].x + 1, this.cells[6].y + 1,
                                     3 * this.cellWidth - 2, this.gridSize * this.cellHeight - 2);
        this.bufferGraphics.drawRect(this.cells[0].x + 1, this.cells[0].y + 1,
                                     this.gridSize * this.cellWidth - 2, 3 * this.cellHeight - 2);
        this.bufferGraphics.drawRect(this.cells[54].x + 1, this.cells[54].y + 1,
                                     this.gridSize * this.cellWidth - 2, 3 * this.cellHeight - 2);
        break;
    }
  }
  
  /**
   * Draws a 90x28 red box centred on the screen; paint calls it while errorTimer is positive.
   */
  private void drawWrongMessage(Graphics g)
  {
    int width = 90;
    int height = 28;
    int xx = (this.screenWidth - width) / 2;
    int yy = (this.screenHeight - height) / 2;
    
    g.setColor(0xff0000);
    g.fillRect(xx, yy, width, height);
    
    g.setColor(0xffffff);
    g.drawRect(xx, yy, width, height);
    
    g.setColor(0xffffff);
    g.setFont(Font.getFont(Font.FACE_MONOSPACE,
                              Font.STYLE_BOLD, Font.SIZE_SMALL));
    g.drawString("Wrong Move !", this.screenWidth / 2, yy + 5, Graphics.HCENTER | Graphics.TOP);
  }

  /**
   * Copies the buffer to the screen, then draws the cursor, any end overlay, the corner image, the
   * hint digits and the wrong-move box on top, so none of these land in the buffer.
   */
  public final void paint(Graphics g)
  {
    // Draw background.
    g.drawImage(this.buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
    
    g.setFont(this.font);
    
    // The cursor border is drawn in both move and pencil mode.
    if (this.state == MODE_MOVE)
      this.cells[this.cursor].paintBorder(g);
    
    if (this.state == MODE_PENCIL)
      this.cells[this.cursor].paintBorder(g);
      
    // On solve, shows the win box, stops the clock and passes the elapsed seconds to the score
    // check matching the current level.
    if (this.state == MODE_SOLVED)
    {
        g.setColor(100,100,100);
        g.fillRoundRect(this.offsetX + this.boardWidth / 8, this.offsetY + this.boardHeight / 4, this.boardWidth * 3 / 4, this.boardHeight / 2, this.boardWidth / 8, this.boardWidth / 8);
        g.setColor(255,255,255);
        g.fillRoundRect(this.offsetX + this.boardWidth / 8, this.offsetY + this.boardHeight / 4, (this.boardWidth * 3 / 4) - 5, (this.boardHeight / 2) - 2,  this.boardWidth / 8, this.boardWidth / 8);
        g.setColor(100,100,100);
        g.drawRoundRect(this.offsetX + this.boardWidth / 8, this.offsetY + this.boardHeight / 4, (this.boardWidth * 3 / 4) - 5, (this.boardHeight / 2) - 2,  this.boardWidth / 8, this.boardWidth / 8);
        g.setColor(150, 0, 0);
        g.setFont(this.fonts[0]);
        g.drawString("TEBR\u00ddKLER !", this.offsetX + this.boardWidth / 2, this.offsetY + (this.boardHeight / 2) - this.fonts[0].getBaselinePosition() / 2, Graphics.HCENTER | Graphics.TOP);
        // Stopping here freezes elapsedSeconds, so the time submitted below is the finishing time.
        this.running     = false;

        if(AppMidlet.m_Splash.level == 4)
        {
          AppMidlet.m_Splash.highScores.checkFourScore(elapsedSeconds);
        }
        else if (AppMidlet.m_Splash.level == 6)
        {
          AppMidlet.m_Splash.highScores.checkSixScore(elapsedSeconds);
        }
        else if (AppMidlet.m_Splash.level == 8)
        {
          AppMidlet.m_Splash.highScores.checkEightScore(elapsedSeconds);
        }
         else if (AppMidlet.m_Splash.level == 9)
        {
          AppMidlet.m_Splash.highScores.checkNineScore(elapsedSeconds);
        }
    }else if (this.state == MODE_KARMA)
    {
        // Same box as the win case, with two lines of register text.
        g.setColor(100,100,100);
        g.fillRoundRect(this.offsetX + this.boardWidth / 8, this.offsetY + this.boardHeight / 4, this.boardWidth * 3 / 4, this.boardHeight / 2, this.boardWidth / 8, this.boardWidth / 8);
        g.setColor(255,255,255);
        g.fillRoundRect(this.offsetX + this.boardWidth / 8, this.offsetY + this.boardHeight / 4, (this.boardWidth * 3 / 4) - 5, (this.boardHeight / 2) - 2,  this.boardWidth / 8, this.boardWidth / 8);
        g.setColor(100,100,100);
        g.drawRoundRect(this.offsetX + this.boardWidth / 8, this.offsetY + this.boardHeight / 4, (this.boardWidth * 3 / 4) - 5, (this.boardHeight / 2) - 2,  this.boardWidth / 8, this.boardWidth / 8);
        g.setColor(150, 0, 0);
        g.setFont(this.fonts[0]);
        g.drawString("FOR FULL VERSION", this.boardWidth / 2, this.offsetY + (this.boardHeight / 2) - 22, Graphics.HCENTER | Graphics.TOP);
        g.drawString("PLEASE REGISTER", this.boardWidth / 2, this.offsetY + (this.boardHeight / 2) + 8, Graphics.HCENTER | Graphics.TOP);

        this.running = false;
    }


    g.drawImage(ImageLoader.images[3], this.screenWidth, this.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);


    // Hints are drawn after the overlay, so they stay visible over it.
    this.drawHints(g);
    
    if (this.errorTimer > 0)
      this.drawWrongMessage(g);
  }

  /**
   * Filled by drawHints during each paint and read by keyPressed, so they describe the block, row
   * and column under the cursor as of the last paint; empty cells add "0".
   */
  public String blockDigits;
  public String rowDigits;
  public String colDigits;
  
  /**
   * Works out which digits are still free for the cursor cell by striking out every digit in its
   * row, column and block.
   */
  private void drawHints(Graphics g)
  {
    // The cursor index is row * gridSize + column.
    int xx = this.cursor % this.gridSize;
    int yy = this.cursor / this.gridSize;
    int block = 0;
    
    // Update hints.
    boolean [] posDigits = new boolean[this.gridSize + 1];
    
    // Set all.
    for (int i = 1; i < this.gridSize + 1; i++)
      posDigits[i] = true;

    
    // Erase digits in the same row as the cursor.
    this.rowDigits = "";
    // lines[yy] is the cursor's row.
    for (int i = 0; i < this.gridSize; i++)
    {
      this.rowDigits = this.rowDigits + "" + this.cells[this.lines[yy][i]].state;
      
      for (int j = 1; j < this.gridSize + 1; j++)
        if (this.cells[this.lines[yy][i]].state == j)
          posDigits[j] = false;
      
    }
    
    // Erase digits in the same column as the cursor.
    this.colDigits = "";
    // lines[i][xx] is the cell in row i at the cursor's column.
    for (int i = 0; i < this.gridSize; i++)
    {
      this.colDigits = this.colDigits + ""+ this.cells[this.lines[i][xx]].state;
      for (int j = 1; j < this.gridSize + 1; j++)
        if (this.cells[this.lines[i][xx]].state == j)
          posDigits[j] = false;
    }
    
    // Erase digits in the same block as the cursor.
    switch (this.gridSize)
    {
      // Two blocks per band of two rows, e.g. column 3, row 2 gives 1 + 1*2 = 3.
      case 4: block = (xx / 2) + ((yy / 2) * 2); break;
      // Blocks are 3 wide and 2 tall, e.g. column 4, row 3 gives 1 + 1*2 = 3.
      case 6: block = (xx / 3) + ((yy / 2) * 2); break;
      // Blocks are 4 wide and 2 tall, e.g. column 5, row 6 gives 1 + 3*2 = 7.
      case 8: block = (xx / 4) + ((yy / 2) * 2); break;
      // Blocks are 3x3, e.g. column 4, row 7 gives 1 + 2*3 = 7.
      case 9: block = (xx / 3) + ((yy / 3) * 3); break;
    }
    
    // Block lines are read from index 2*gridSize onward in lines.
    this.blockDigits = "";
    for (int i = 0; i < this.gridSize; i++)
      this.blockDigits = this.blockDigits + "" + this.cells[this.lines[2 * this.gridSize + block][i]].state;
    
    for (int i = 1; i < this.gridSize + 1; i++)
    {
      String tmp = "" + i;
      if (this.blockDigits.indexOf(tmp) > -1)
        posDigits[i] = false;
    }
    
    g.setFont(Font.getFont(Font.FACE_MONOSPACE,
                              Font.STYLE_BOLD, Font.SIZE_SMALL));
    // Digits 1 to gridSize are drawn 10 pixels apart along the bottom-left edge.
    for (int i = 1; i < (this.gridSize + 1); i++)
    {
      // A digit is red only when the cursor cell is empty and the digit is still free; otherwise
      // it is grey.
      if ((!posDigits[i]) || this.cells[this.lines[yy][xx]].state != 0)
        g.setColor(0xaaaaaa);
      else
        g.setColor(0xff0000);
      
      g.drawString(""+i, 3 + (i - 1) * 10, this.screenHeight - 3, Graphics.BOTTOM | Graphics.LEFT);
    }
  }
  
  /**
   * Returns the cell index next to pos in direction dir, or -1 when that step would leave the grid
   * or dir is not 1 to 4.
   */
  private int neighbor(int pos, int dir)
  {
    final int lastIdx = this.cellCount - 1;
    int idx = -1;
    
    // Get the index of the neighbor pointed by the direction
    // (1 = right, 2 = down, 3 = left, 4 = up).
    switch (dir)
    {
      // A step right that lands on a multiple of cols has wrapped to the next row, e.g. with 9
      // columns, 8 + 1 = 9.
      case 1: if ((idx = pos + 1) % this.cols == 0) idx = -1; break;
      case 2: if ((idx = pos + this.cols) > lastIdx) idx = -1; break;
      case 3: idx = (pos % this.cols == 0) ? -1 : pos - 1; break;
      case 4: if ((idx = pos - this.cols) < 0) idx = -1; break;
    }
    
    // Return the position.
    return idx;
  }
  
  /**
   * Moves the cursor one cell when possible; edges stop it rather than wrapping.
   */
  private int move(int dir)
  {
    // Get the next position in the specified direction.
    int next = this.neighbor(this.cursor, dir);
    
    // If the next position is on the board:
    if (next != -1)
    {
      // Move the cursor.
      this.cursor = next;
      
      // Request repaint.
      this.repaint();
    }
    
    // 1 means the cursor moved, 0 means it was at the edge.
    return ((next != -1) ? 1 : 0);
  }
  
  /**
   * Returns a value from 1 to value, so callers subtract 1 for a zero-based index.
   */
  private int randomInt(int value)
  {
    return Math.abs(this.random.nextInt()) % value + 1;
  }

  /**
   * Handles the exit key, leaving an end screen, cursor moves and digit entry; it ends by
   * requesting a repaint unless an early return is taken.
   */
  public final void keyPressed(int keyCode) {
       // Stops the clock and hands the screen to the splash object.
       if ((keyCode==-7))
       {
          this.running= false;
           AppMidlet.m_Splash.setScreen(2,true);
          return;
       }
       // Once the game is solved or locked, any key returns to the splash screen.
       if(this.state==MODE_SOLVED || this.state==MODE_KARMA)
      {
          AppMidlet.m_Splash.setScreen(1,true);
          return;
      }

      // Navigation keys: -1 up, -2 down, -3 left, -4 right, -5 fire.
      if (keyCode == -1 || keyCode == -2 || keyCode == -3 || keyCode == -4 || keyCode == -5)
      {
          // navUsed is never cleared in the code shown, so after the first navigation key every
          // later key goes through the digit branch below.
          this.navUsed = true;
        switch (keyCode)
        {
          case -1: this.move(4); break;
          case -3: this.move(3); break;
          case -4: this.move(1); break;
          case -2: this.move(2); break;
          // Fire enters pencil mode only on an active cell; the repaint and break run either way.
          case -5: if (this.cells[this.cursor].active)
                    this.state = MODE_PENCIL;
                    this.repaint();
                    break;
        }
      }

      // Only reached before any navigation key has been pressed; there the star key on an active
      // cell switches to pencil mode.
      if (this.state == MODE_MOVE && !this.navUsed)
      {
        switch (keyCode)
        {
          case -1: this.move(4); break;
          case -3: this.move(3); break;
          case -4: this.move(1); break;
          case -2: this.move(2); break;
          case -5: if (this.cells[this.cursor].active)
                    this.state = MODE_PENCIL;
                    this.repaint();
                    break;
        }
        
        if (keyCode != KEY_STAR || !this.cells[this.cursor].active)
          return;
        this.state = MODE_PENCIL;
      }
      else
      {
        // Before any navigation key, digits are accepted only in pencil mode.
        if (this.state != MODE_PENCIL && !this.navUsed)
          return;

        // Entry returns to move mode whether or not a digit is placed; this also ends the pencil
        // mode that fire set earlier in the same call.
        this.state = MODE_MOVE;
        // A digit above the grid size is ignored, so a 6x6 board rejects 7, 8 and 9.
        if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9 && this.cells[this.cursor].active && (keyCode - KEY_NUM0 <= this.gridSize))
        {
          // 0 clears the cell and is never rejected as a clash.
          int val = keyCode - KEY_NUM0;
          
          System.out.println("> " + this.blockDigits);
          System.out.println("> " + this.rowDigits);
          System.out.println("> " + this.colDigits);
          
          // A digit already in the cursor's block, row or column is refused, using the strings
          // drawHints built on the last paint.
          if (((this.blockDigits.indexOf(""+val) > -1) || (this.rowDigits.indexOf(""+val) > -1) || (this.colDigits.indexOf(""+val) > -1) )
              && (val != 0))
          {System.out.println("hataaaa");
            // Shows the wrong-move box; run lowers this by one per elapsed second.
            this.errorTimer = 2;
          }
          else
          {
            // Place the digit.
            this.cells[this.cursor].state = val;
            // The render thread draws into the same buffer, so the cell is painted under the
            // canvas lock.
            synchronized (this)
            {
              this.cells[this.cursor].paint(this.bufferGraphics, this.cursor);
            }
            
            // Check if the board is completed.
            if (this.isSolved())
            {
                // MODE_SOLVED makes paint show the win box and submit the time.
                this.state = MODE_SOLVED;
            }
          }
        }
      }
      
      // Request repaint.
      this.repaint();    
  }
  
  /**
   * Held keys behave as repeated presses, so the cursor keeps moving.
   */
  public final void keyRepeated(int keyCode)
  {
    this.keyPressed(keyCode);
  }
  
  /**
   * True when no cell is empty and no row, column or block line in lines holds a digit twice.
   */
  private boolean isSolved()
  {
    // Check free cells.
    for (int i = 0; i < this.cellCount; i++)
      if (this.cells[i].state == 0)
        return false;
    
    // Check the duplicate on each group.
      for (int j = 0; j < this.lines.length; j++)  {
                        // Collects the digits seen so far in this line; a repeat found by indexOf
                        // means the board is not solved.
                        String tmp1 = "";

          for (int i = 0; i < this.gridSize; i++)
          {
              if (tmp1.indexOf("" + this.cells[this.lines[j][i]].state) > -1)
                  return false;
              else
                  tmp1 += "" + this.cells[this.lines[j][i]].state;

          }
      }
      
    return true;
  }
  
  /**
   * With no filter or comparator the enumeration order is unspecified; this returns the last id
   * visited, which is the only id once save has written its single record.
   */
  private static int lastRecordId(RecordStore recordStore)
  {
    //Find the largest id value in the record store.
    int recordId = 0;
    try 
    {
      RecordEnumeration re =
            recordStore.enumerateRecords(null, null, false);

      while (re.hasNextElement())
         recordId = re.nextRecordId();
      re.destroy();

      // 0 means no record, as record ids start at 1; any exception also yields 0.
      return recordId;
    } catch (Exception e) {
        return 0;
    }
  }
  
  
  /**
   * Never returns; while running it renders about 20 frames a second and counts whole seconds,
   * otherwise it yields.
   */
  public final void run()
  {
    int msec = 0;
    while (true) 
    {
      if (this.running) 
      {
        long pre = System.currentTimeMillis();
        
        // Render the game. keyPressed paints into the same buffer, so both hold this canvas's lock.
        synchronized (this)
        {
          // render already draws the block outlines; this second call repeats them.
          this.render();
          this.drawSelection();
        }
                        
        this.repaint();
        // Blocks until paint has shown this frame, so the frame time below includes painting.
        this.serviceRepaints();

        long post = System.currentTimeMillis();

        // Try to be 20fps.
        int delta = (int) (post - pre);
        // Frames that took under 50 ms sleep for the remainder and then count as exactly 50 ms.
        if (delta < 50) 
        {
          try 
          {
            Thread.sleep(50 - delta);
          } catch(InterruptedException e) {
            // ignored.
          }
          delta = 50;
        }
        
        // Update the timer.
        msec += delta;
        // Each full second lowers errorTimer and advances the clock; msec is reset to 0, e.g. 950
        // + 60 = 1010 starts the next second at 0.
        if (msec >= 1000)
        {
          if (this.errorTimer > 0)
            this.errorTimer--;
          
          this.elapsedSeconds++;
          msec = 0;
        }
        
      } 
      else 
      {
        // Wait until a game is running.
        Thread.yield();
      }
    }
  }
  
  public MIDlet            midlet;
  public Font              font;
  public Font[]            fonts;
  /**
   * Index into fonts chosen by newGame for drawing cell contents.
   */
  public int               fontIndex;

  // Timer variables.
  public int               elapsedSeconds;
  /**
   * Seconds left to show the wrong-move box; 0 hides it.
   */
  public int               errorTimer;
  
  // Attributes of the cells.
  public int               gridSize;
  /**
   * cols and rows both equal gridSize; cellCount is their product.
   */
  public int               cols;
  public int               rows;
  public int               cellCount;
  
  // Attributes of the screen and board.
  public int               screenWidth;
  public int               screenHeight;
  public int               boardWidth;
  public int               boardHeight;
  public int               offsetX;
  public int               offsetY;
  public int               cellWidth;
  public int               cellHeight;
  
  // Current position (0-based).
  public int               cursor;

  // States.
  public static final int              MODE_MOVE        = 1;
  public static final int              MODE_PENCIL      = 2;
  public static final int              MODE_SOLVED      = 3;
  public static final int              MODE_KARMA        = 4;
  /**
   * Holds one of the MODE constants once a game starts; paint and keyPressed both branch on it.
   */
  public int               state;

  /**
   * Full-screen off-screen image that render and keyPressed draw into and paint copies to the
   * display.
   */
  public Image             buffer;
  public Graphics          bufferGraphics;
  
  public Random            random;
  
  public Tile[]            cells;

  // Puzzles.
  public String[]          puzzles;
  
  // Index holders.
  public int[][]           lines;
  /**
   * Null for sizes without a layout, which shuffleBlocks treats as "do not shuffle".
   */
  public int[][]           groups;
  
  // Keyboard navigation.
  public boolean           navUsed;
}
