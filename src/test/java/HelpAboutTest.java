import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Form;

import org.junit.Test;

public class HelpAboutTest
{
    /** Opens this item of the menu on screen, leaves its form with this command and checks the menu is back. */
    private static void openAndLeave(int item, String title, String command, int menuScreen)
    {
        Emulator.choose(item);
        Emulator.waitFor(Form.class, title);
        Emulator.command(command);
        assertEquals(menuScreen, Emulator.waitFor(Splash.class).screenState);
    }

    @Test
    public void helpAndAboutReturnToTheMenuTheyCameFrom()
    {
        Emulator.startTrial();
        openAndLeave(4, "Help", "Ok", 1);
        openAndLeave(5, "About", "Back", 1);

        Emulator.choose(0);
        Emulator.waitFor(PuzzleCanvas.class);
        Emulator.key(-7);
        Emulator.waitFor(Splash.class);
        openAndLeave(2, "Help", "Back", 2);
        openAndLeave(3, "About", "Ok", 2);
    }
}
