/*
 * Solves a 4-number board by typing each open cell's solution digit, then goes through the name
 * form: OK with no name shows an alert and stores nothing, a name puts the time first in the
 * 4-number table above the earlier first entry, and OK there returns to the main menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class WinTest
{
    @Test
    public void solvedBoardAsksForANameAndPutsTheTimeInTheLevelsTable()
    {
        Emulator.startTrial();
        PuzzleCanvas board = Emulator.newGame(0);
        for (int cell = 0; cell < board.cellCount; cell++)
        {
            if (board.cells[cell].active)
            {
                Emulator.moveTo(board, cell);
                Emulator.key(Canvas.KEY_NUM0 + board.cells[cell].slot);
            }
        }
        assertEquals(PuzzleCanvas.MODE_SOLVED, board.state);
        Emulator.waitFor(Form.class, "Scores");
        Emulator.pause(300);

        Emulator.command("OK");
        assertEquals("Enter Name !", Emulator.waitFor(Alert.class).getString());
        // FOUR_SCORE1 is still 3599, the default 59:59, so the empty name stored nothing.
        assertEquals(3599, RecordStoreUtil.loadInt("FOUR_SCORE1"));

        ((TextField) Emulator.waitFor(Form.class, "Scores").get(0)).setString("ann");
        Emulator.command("OK");
        List table = Emulator.waitFor(List.class, "4 NUMBERS (Easy)");
        // The board clock and the recorded score may differ by a second; the table line is
        // formatted as 00:ss.
        assertTrue(Math.abs(board.elapsedSeconds - AppMidlet.m_Splash.highScores.score) <= 1);
        assertEquals(String.format("1 - ann 00:%02d", AppMidlet.m_Splash.highScores.score), table.getString(0));
        assertEquals("2 - Oyuncu2 59:59", table.getString(1));

        Emulator.command("OK");
        assertEquals(1, Emulator.waitFor(Splash.class).screenState);
    }
}
