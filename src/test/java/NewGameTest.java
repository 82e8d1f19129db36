/*
 * Deals new games at each level and checks the deal: each row, column and block in board.lines
 * holds every digit once, clues show their digit while open cells start at 0, the 9x9 deal differs
 * from the puzzles[9] string, and the clock runs. The cursor starts on the centre cell.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NewGameTest
{
    /** Every row, column and block holds each digit of the level once. */
    private static void assertValidSolution(PuzzleCanvas board)
    {
        for (int[] line : board.lines)
        {
            // Indexed by digit, so slots must lie in 1..gridSize; a repeated digit in one line
            // trips the assertion.
            boolean[] seen = new boolean[board.gridSize + 1];
            for (int cell : line)
            {
                int digit = board.cells[cell].slot;
                assertFalse(seen[digit]);
                seen[digit] = true;
            }
        }
    }

    @Test
    public void newGameDealsAShuffledNineByNineBoardWithCluesAndRunsTheTimer()
    {
        Emulator.startTrial();
        Emulator.choose(0);
        PuzzleCanvas board = Emulator.waitFor(PuzzleCanvas.class);
        assertEquals(9, board.gridSize);
        // 40 is the centre of 9x9, row 4 column 4: 4 * 9 + 4.
        assertEquals(40, board.cursor);

        StringBuffer slots = new StringBuffer();
        int clues = 0;
        for (Tile tile : board.cells)
        {
            slots.append(tile.slot);
            assertEquals(tile.active ? 0 : tile.slot, tile.state);
            clues += tile.active ? 0 : 1;
        }
        // rows alternate 3 and 4 clues
        assertEquals(5 * 3 + 4 * 4, clues);
        assertFalse(board.puzzles[9].equals(slots.toString()));
        assertValidSolution(board);

        int seconds = board.elapsedSeconds;
        Emulator.pause(1500);
        assertTrue(board.elapsedSeconds > seconds);
    }

    @Test
    public void sixAndEightNumberLevelsDealValidBoards()
    {
        Emulator.startTrial();
        for (int item = 1; item <= 2; item++)
        {
            PuzzleCanvas board = Emulator.newGame(item);
            assertEquals(4 + 2 * item, board.gridSize);
            // Centre again: for 6 numbers 6 / 2 * 7 = 21, row 3 column 3; for 8, 8 / 2 * 9 = 36,
            // row 4 column 4.
            assertEquals(board.gridSize / 2 * (board.gridSize + 1), board.cursor);
            assertValidSolution(board);
            // Item 4 of the in-game menu goes back to the main menu before the next level is
            // picked.
            Emulator.key(-7);
            Emulator.choose(4);
            Emulator.waitFor(Splash.class);
        }
    }
}
