import javax.microedition.lcdui.Graphics;

/***********************************
 * Class describes tile features and behavior
 ***********************************/
public final class Tile {

    /** Parent board */
    public PuzzleCanvas board;

    /** X screen coordinate */
    public int x = 0;

    /** Y screen coordinate */
    public int y = 0;

    /** Index in original tile array */
    public int index;

    /** Slot value given at creation */
    public int slot = 0;

    /** Editable by the player; false for a revealed clue */
    public boolean active = true;

    /** State of tile (0 is free) */
    public int state = 0;

    /** Indices of the row, column and box lines containing this tile */
    public int[] neighbors;

    /**
     * Resetting of tile to default state
     */
    public final void reset() {
        state = 0;
        active = true;
    }

    /**
     * Compute X coordinate by cell index
     * @param i cell index
     * @return X coordinate
     */
    private int computeX(int i) {
        // Multiplying before dividing keeps the fraction, e.g. column 8 of 9 on a 170-pixel board
        // gives 8*170/9 = 151, not 8*(170/9) = 144.
        return board.offsetX + (i % board.cols) *
                board.boardWidth / board.cols;
    }

    /**
     * Compute Y coordinate by cell index
     * @param i cell index
     * @return Y coordinate
     */
    private int computeY (int i) {
        // The row comes from dividing by cols, while the pixel step uses rows and boardHeight.
        return board.offsetY + (i / board.cols) *
                board.boardHeight / board.rows;
    }

    /**
     * Getting colour of cell by it's index.
     * @param i cell index
     * @return colour in RGB format, int
     */
    private int pickColor(int i) {
        int x = i % board.gridSize;
        int y = i / board.gridSize;
        boolean colorsTable[] = new boolean[board.gridSize + 1];

        for (int k = 1; k < board.gridSize + 1; k++) {
            colorsTable[k] = true;
        }
        for (int k = 0; k < board.gridSize; k ++) {
            for (int l = 1; l < board.gridSize + 1; l ++) {
                if (board.cells[board.lines[y][k]].state == l) {
                    colorsTable[l] = false;
                }
            }
        }
        for (int k = 0; k < board.gridSize; k ++) {
            for (int l = 1; l < board.gridSize + 1; l ++) {
                if (board.cells[board.lines[k][x]].state == l) {
                    colorsTable[l] = false;
                }
            }
        }

        int n = 0;
        int k = 0;

        // n is the box number counted row-major. Boxes are 2x2 for size 4, 3 wide by 2 tall for 6,
        // 4 wide by 2 tall for 8, and 3x3 for 9. E.g. size 6, cell x=4, y=3 is box 1*2 + 1 = 3.
        switch (board.gridSize) {
            case (4):
                k = x / 2;
                n = y / 2;
                n = n * 2 + k;
                break;
            case (6):
                k = x / 3;
                n = y / 2;
                n = n * 2 + k;
                break;
            case (8):
                k = x / 4;
                n = y / 2;
                n = n * 2 + k;
                break;
            case (9):
                k = x / 3;
                n = y / 3;
                n = n * 3 + k;
                break;
        }

        // With three boxes per band, parity alone forms a checkerboard, e.g. cell (4, 4) is box 4
        // and gets 0xFFF513.
        if (board.gridSize == 9) {
            if (n % 2 == 0) {
              return 0xFFF513;
            } else {
              return 0xFFAE00;
            }
        }

        // With two boxes per band, parity would give stripes, so each band swaps colours: boxes 0,
        // 3, 4, 7 use 0xFFF513 and 1, 2, 5, 6 use 0xFFAE00.
        if (board.gridSize == 4) {
            if (n == 0) {
                return 0xFFF513;
            }
            if (n == 1) {
                return 0xFFAE00;
            }
            if (n == 2) {
                return 0xFFAE00;
            }
            if (n == 3) {
                return 0xFFF513;
            }
        }

        if (board.gridSize == 6) {
            if (n == 0) {
                return 0xFFF513;
            }
            if (n == 1) {
                return 0xFFAE00;
            }
            if (n == 2) {
                return 0xFFAE00;
            }
            if (n == 3) {
                return 0xFFF513;
            }
            if (n == 4) {
                return 0xFFF513;
            }
            if (n == 5) {
                return 0xFFAE00;
            }
        }

        if (board.gridSize == 8) {
            if (n == 0) {
                return 0xFFF513;
            }
            if (n == 1) {
                return 0xFFAE00;
            }
            if (n == 2) {
                return 0xFFAE00;
            }
            if (n == 3) {
                return 0xFFF513;
            }
            if (n == 4) {
                return 0xFFF513;
            }
            if (n == 5) {
                return 0xFFAE00;
            }
            if (n == 6) {
                return 0xFFAE00;
            }
            if (n == 7) {
                return 0xFFF513;
            }
        }

        // Any other grid size paints black.
        return 0x00000000;
    }

    /**
     * Method for drawing numbers of valid states
     * @param g graphics object
     * @param x x coordinate
     * @param y y coordinate
     * @param index number index to draw
     */
    private void drawMark(Graphics g, int x, int y, int index) {
        // Pixel widths of the nine digit glyphs laid side by side in one strip image. index must
        // be 0 to 8.
        int[] glyphWidths = new int[] {
            7, 12, 8, 12, 12, 12, 11, 14, 11};
        final int digitStrip = 2;
        x += (board.cellWidth - glyphWidths[index]) / 2;
        y += ((board.cellHeight - 16) / 2) + 1;
        g.setClip(x, y, glyphWidths[index], 16);
        int shift = 0;
        // Offset of the glyph in the strip, e.g. index 2 starts at 7 + 12 = 19 and is 8 wide.
        for (int i = 0; i < index; i ++) {
            shift += glyphWidths[i];
        }
        // Drawing the strip shifted left under a one-glyph clip shows only that digit.
        g.drawImage(ImageLoader.images[digitStrip], x - shift, y, 0);
        // Restores the full-screen clip so later painting is not cut to the glyph.
        g.setClip (0, 0, AppMidlet.m_Splash.width,
                AppMidlet.m_Splash.height);
    }

    /**
     * Draw on canvas
     * @param g graphics instance used for painting
     * @param index cell index used to pick the background colour
     */
    public final void paint(Graphics g, int index){
        g.setColor(pickColor(index));
        g.fillRect(x, y, board.cellWidth, board.cellHeight);
        // The white outline sits one pixel down-right, so after the black one it shows just inside
        // the top-left and just outside the bottom-right edges.
        g.setColor(0xFFFFFF);
        g.drawRect(x + 1, y + 1, board.cellWidth, board.cellHeight);
        g.setColor(0x000000);
        g.drawRect(x, y, board.cellWidth, board.cellHeight);

        if (active) {
            g.setColor(0x0000B4);
        }

        if (state > 0) {
            g.setColor(0x333333);
            // States start at 1, so state 1 draws glyph 0 and state 0 draws nothing.
            drawMark(g, x, y, state - 1);
        }
    }

    /**
     * Draws border rectangle around wanted cells
     * @param g graphics issued for painting
     */
    public final void paintBorder (Graphics g) {
        // When neither condition sets a colour, the border keeps whatever colour the Graphics
        // already holds. MODE_PENCIL or navigation on an active tile overrides the green of MODE_MOVE.
        if (board.state == PuzzleCanvas.MODE_MOVE) {
            g.setColor(0x009600);
        }
        if ((board.state == PuzzleCanvas.MODE_PENCIL)
                || (board.navUsed)) {
            if (active) {
                g.setColor(0xFF0000);
            }
        }
        g.drawRect(x, y, board.cellWidth, board.cellHeight);
        // Shrunk by 2 so the two lines together give a two-pixel border.
        g.drawRect(x + 1, y + 1, board.cellWidth - 2, board.cellHeight - 2);
    }

    /**
     * Creates new tile
     * @param i tile's number
     * @param slotValue tile's slot
     * @param parent board the tile belongs to
     */
    public Tile(final int i, final int slotValue, final PuzzleCanvas parent) {
        index = i;
        // board must be set before computeX and computeY, which read its offsets and sizes.
        board = parent;
        slot = slotValue;
        x = computeX(index);
        y = computeY(index);

        int row = index / board.gridSize;
        int col = index % board.gridSize;
        int line = 0;
        int block = 0;
        int n = 0;
        int k = 0;

        // Lines 0 to gridSize-1 of lines are rows, gridSize to 2*gridSize-1 columns, and from
        // 2*gridSize on boxes. Each lists its cells by position, and neighbors keeps this tile's
        // three line numbers.
        neighbors = new int[3];
        //first linking by line and column
        board.lines[row][col] = index;
        neighbors[0] = row;
        board.lines[board.gridSize + col][row] = index;
        neighbors[1] = board.gridSize + col;

        //linking by boxes
        switch (board.gridSize) {
            // For size 9, cell 40 (row 4, col 4) goes to box 18 + 1*3 + 1 = 22 at position 1*3 + 1
            // = 4.
            case (9):
                line = 3;
                n = col / line;
                block = 2 * board.gridSize + (row / line) * line + n;
                n = (row) % line;
                k = (col) % line;
                k += n * line;
                neighbors[2] = block;
                break;
            case (4):
                line = 2;
                n = col / line;
                block = 2 * board.gridSize + (row / line) * line + n;
                n = (row) % line;
                k = (col) % line;
                k += n * line;
                neighbors[2] = block;
                break;
            // Boxes for sizes 6 and 8 are two rows tall, so rows group by 2 and the position is
            // (row % 2) times the box width plus col modulo that width.
            case (6):
                line = 3;
                n = col / line;
                block = 2 * board.gridSize + (row / 2) * 2 + n;
                n = (row) % 2;
                k = (col) % 3;
                k += n * 3;
                neighbors[2] = block;
                break;
            case (8):
                line = 4;
                n = col / line;
                block = 2 * board.gridSize + (row / 2) * 2 + n;
                n = (row) % 2;
                k = (col) % 4;
                k += n * 4;
                neighbors[2] = block;
                break;
            // Other sizes get no box entry, and neighbors[2] stays 0.
            default:
                return;
        }
        board.lines[block][k] = index;
    }

}
