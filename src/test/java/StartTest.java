/*
 * Checks the first start: the splash (screenState 0) is current with image 3 loaded, and key 5
 * opens the code form with its activation field. Then pauses and restarts the MIDlet through
 * MicroEmulator's MIDletAccess and checks the same Splash object stays current on the main menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class StartTest
{
    @Test
    public void splashThenCodeFormWhenNotRegistered()
    {
        Emulator.start();
        assertSame(AppMidlet.m_Splash, Emulator.current());
        assertEquals(0, AppMidlet.m_Splash.screenState);
        assertNotNull(ImageLoader.images[3]);

        Emulator.key(Canvas.KEY_NUM5);
        Form form = Emulator.waitFor(Form.class, "Sudoku");
        assertEquals("Activation Code :", ((TextField) form.get(0)).getLabel());
    }

    @Test
    public void resumingAfterAPauseKeepsTheScreenThatWasShowing() throws Exception
    {
        Splash menu = Emulator.startTrial();
        MIDletAccess app = MIDletBridge.getMIDletAccess(menu.midlet);
        // pauseApp then startApp must neither replace m_Splash nor reset its screenState of 1.
        app.pauseApp();
        app.startApp();
        Emulator.pause(500);
        assertSame(menu, AppMidlet.m_Splash);
        assertSame(menu, Emulator.current());
        assertEquals(1, menu.screenState);
    }
}
