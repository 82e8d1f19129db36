import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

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
}
