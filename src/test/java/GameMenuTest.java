/*
 * Starts a trial game, opens the in-game menu (screenState 2) with the right soft key (-7) and
 * checks its items: the clock freezes while that menu shows, item 1 resumes and leaves the frozen
 * seconds in "TIME", item 0 also resumes, and item 4 returns to the main menu (screenState 1).
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameMenuTest
{
    @Test
    public void rightSoftKeyPausesAndTheMenuSavesResumesAndLeaves()
    {
        Emulator.startTrial();
        Emulator.choose(0);
        PuzzleCanvas board = Emulator.waitFor(PuzzleCanvas.class);
        // Over a second of play lets the clock move before it is frozen.
        Emulator.pause(1100);

        Emulator.key(-7);
        Splash menu = Emulator.waitFor(Splash.class);
        assertEquals(2, menu.screenState);
        assertFalse(board.running);
        int seconds = board.elapsedSeconds;
        // The same count after another 1100 ms shows the clock stays stopped under the menu.
        Emulator.pause(1100);
        assertEquals(seconds, board.elapsedSeconds);

        Emulator.choose(1);
        Emulator.waitFor(PuzzleCanvas.class);
        assertTrue(board.running);
        assertEquals(seconds, RecordStoreUtil.loadInt("TIME"));

        Emulator.key(-7);
        Emulator.choose(0);
        Emulator.waitFor(PuzzleCanvas.class);
        assertTrue(board.running);

        Emulator.key(-7);
        Emulator.choose(4);
        assertEquals(1, Emulator.waitFor(Splash.class).screenState);
    }
}
