/*
 * Seeds the 4-number table with 100 to 500 seconds and calls checkFourScore directly: a time equal
 * to the fifth asks for no name, and a better one goes after the equal time already there and
 * pushes the later names down.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class ScoreRulesTest
{
    @Test
    public void aTieWithTheLastDoesNotQualifyAndABetterTimeShiftsTheLaterOnesDown()
    {
        Emulator.startTrial();
        AppMidlet.m_Splash.level = 4;
        for (int i = 1; i <= 5; i++)
        {
            // i * 100 seconds shows as 01:40, 03:20, 05:00, 06:40 and 08:20.
            RecordStoreUtil.saveInt("FOUR_SCORE" + i, i * 100);
            RecordStoreUtil.saveString("FOUR_NAME" + i, "p" + i);
        }
        HighScores scores = AppMidlet.m_Splash.highScores;

        scores.checkFourScore(500);
        Emulator.pause(300);
        assertTrue(Emulator.current() instanceof Splash);

        scores.checkFourScore(300);
        ((TextField) Emulator.waitFor(Form.class, "Scores").get(0)).setString("new");
        Emulator.command("OK");
        List table = Emulator.waitFor(List.class, "4 NUMBERS (Easy)");
        // 300 seconds is 05:00 and follows p3's equal time; p4 moves to fifth and p5 drops out.
        String[] expected = {"1 - p1 01:40", "2 - p2 03:20", "3 - p3 05:00", "4 - new 05:00", "5 - p4 06:40"};
        for (int i = 0; i < 5; i++)
            assertEquals(expected[i], table.getString(i));
    }
}
