/*
 * Item 3 of the main menu opens the level choice (screenState 6), which the right soft key leaves;
 * item 3 of that choice shows the 9-number table with five default entries at 59:59, and Back
 * returns.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.List;

import org.junit.Test;

public class ScoreListTest
{
    @Test
    public void levelChoiceShowsThatTablesFiveBestTimes()
    {
        Splash menu = Emulator.startTrial();
        Emulator.choose(3);
        assertEquals(6, menu.screenState);
        Emulator.key(-7);
        assertEquals(1, menu.screenState);

        Emulator.choose(3);
        Emulator.choose(3);
        List table = Emulator.waitFor(List.class, "9 NUMBERS (More Difficult)");
        assertEquals(5, table.size());
        assertEquals("1 - Oyuncu1 59:59", table.getString(0));
        assertEquals("5 - Oyuncu5 59:59", table.getString(4));

        Emulator.command("Back");
        assertEquals(1, Emulator.waitFor(Splash.class).screenState);
    }
}
