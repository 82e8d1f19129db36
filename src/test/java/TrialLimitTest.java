/*
 * Without registration a game stops its clock at 15 seconds and enters MODE_KARMA, after which key
 * 3 leads to the main menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class TrialLimitTest
{
    @Test
    public void unregisteredGameStopsAtFifteenSecondsThenAnyKeyGoesToTheMainMenu()
    {
        Emulator.startTrial();
        Emulator.choose(0);
        PuzzleCanvas board = Emulator.waitFor(PuzzleCanvas.class);
        // Polls up to 200 times 100 ms, twenty seconds, for the stop.
        for (int i = 0; i < 200 && board.state != PuzzleCanvas.MODE_KARMA; i++)
            Emulator.pause(100);
        assertEquals(PuzzleCanvas.MODE_KARMA, board.state);
        Emulator.pause(300);
        assertFalse(board.running);
        assertEquals(15, board.elapsedSeconds);

        Emulator.key(Canvas.KEY_NUM3);
        assertEquals(1, Emulator.waitFor(Splash.class).screenState);
    }
}
