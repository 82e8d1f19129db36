/*
 * Plays digits on a 9x9 board: a digit already in the cell's row is refused and starts errorTimer,
 * the cell's solution digit is placed, 0 clears it, a clue keeps its digit, and errorTimer is back
 * at 0 within three seconds. hintIsRed paints the board into an offscreen image to read the colour
 * of the hint line.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class PlayTest
{
    /** Paints the board and tells whether this digit of the hint line is drawn red (free), not grey (used). */
    private static boolean hintIsRed(PuzzleCanvas board, int digit)
    {
        Image screen = Image.createImage(board.screenWidth, board.screenHeight);
        board.paint(screen.getGraphics());
        int[] rgb = new int[10 * 16];
        // The hint for digit d is a 10 by 16 block at x = 3 + (d - 1) * 10, 19 pixels above the
        // bottom; digit 3 starts at x 23.
        screen.getRGB(rgb, 0, 10, 3 + (digit - 1) * 10, board.screenHeight - 19, 10, 16);
        for (int pixel : rgb)
            if ((pixel >> 16 & 0xff) - (pixel >> 8 & 0xff) > 0x80)
                return true;
        return false;
    }

    @Test
    public void freeDigitIsPlacedUsedOneIsAWrongMoveZeroClearsAndCluesStay()
    {
        Emulator.startTrial();
        Emulator.choose(0);
        PuzzleCanvas board = Emulator.waitFor(PuzzleCanvas.class);
        int centre = board.cursor;
        int centreState = board.cells[centre].state;
        Emulator.key(Canvas.KEY_NUM1);
        assertEquals(centreState, board.cells[centre].state);

        int cell = 0;
        while (!board.cells[cell].active)
            cell++;
        // Start of the open cell's row; the first clue found there holds a digit the open cell
        // cannot take.
        int clue = cell / 9 * 9;
        while (board.cells[clue].active)
            clue++;
        Tile tile = board.cells[cell];
        int used = board.cells[clue].state;
        Emulator.moveTo(board, cell);
        assertTrue(hintIsRed(board, tile.slot));
        assertFalse(hintIsRed(board, used));

        Emulator.key(Canvas.KEY_NUM0 + used);
        assertEquals(0, tile.state);
        assertTrue(board.errorTimer > 0);

        Emulator.key(Canvas.KEY_NUM0 + tile.slot);
        assertEquals(tile.slot, tile.state);
        Emulator.key(Canvas.KEY_NUM0);
        assertEquals(0, tile.state);

        Emulator.moveTo(board, clue);
        // used % 9 + 1 is another digit in 1..9, for example 9 becomes 1, so the clue is offered a
        // real change.
        Emulator.key(Canvas.KEY_NUM0 + used % 9 + 1);
        assertEquals(used, board.cells[clue].state);

        Emulator.pause(3000);
        assertEquals(0, board.errorTimer);
    }
}
