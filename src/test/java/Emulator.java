import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/** Starts AppMidlet in MicroEmulator's Headless and plays it through the emulator's display. */
final class Emulator
{
    static void start(String... extraArgs)
    {
        String[] args = new String[3 + extraArgs.length];
        args[0] = "--appclassloader";
        args[1] = "system";
        args[2] = "AppMidlet";
        System.arraycopy(extraArgs, 0, args, 3, extraArgs.length);
        Headless.main(args);
        waitFor(Splash.class);
    }

    /** Starts the MIDlet and takes the code form's Test Trial to the main menu. */
    static Splash startTrial(String... extraArgs)
    {
        start(extraArgs);
        key(Canvas.KEY_NUM5);
        waitFor(Form.class, "Sudoku");
        command("Test Trial");
        return waitFor(Splash.class);
    }

    /** Moves down from the first item of a menu on the Splash canvas to this one and selects it. */
    static void choose(int item)
    {
        for (int i = 0; i < item; i++)
            key(-2);
        key(-5);
    }

    /** Picks this item of the main menu's Level list with OK, then starts a new game. */
    static PuzzleCanvas newGame(int levelItem)
    {
        choose(2);
        waitFor(List.class, "Select On The Menu").setSelectedIndex(levelItem, true);
        command("Ok");
        waitFor(Splash.class);
        choose(0);
        return waitFor(PuzzleCanvas.class);
    }

    /** Moves the board's cursor to this cell with the arrow keys. */
    static void moveTo(PuzzleCanvas board, int cell)
    {
        while (board.cursor % board.gridSize < cell % board.gridSize)
            key(-4);
        while (board.cursor % board.gridSize > cell % board.gridSize)
            key(-3);
        while (board.cursor / board.gridSize < cell / board.gridSize)
            key(-2);
        while (board.cursor / board.gridSize > cell / board.gridSize)
            key(-1);
    }

    static DisplayAccess display()
    {
        return MIDletBridge.getMIDletAccess(AppMidlet.m_Splash.midlet).getDisplayAccess();
    }

    static Displayable current()
    {
        return AppMidlet.m_Display.getCurrent();
    }

    static <T> T waitFor(Class<T> type)
    {
        return waitFor(type, null);
    }

    /** Waits up to five seconds for a screen of this type, with this title unless it is null. */
    static <T> T waitFor(Class<T> type, String title)
    {
        for (int i = 0; i < 100; i++)
        {
            Displayable d = AppMidlet.m_Display == null ? null : current();
            if (type.isInstance(d) && (title == null || title.equals(d.getTitle())))
                return type.cast(d);
            pause(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " " + title + " but " + current());
    }

    /** Waits up to five seconds for a Form whose text starts with this. */
    static Form waitForText(String start)
    {
        for (int i = 0; i < 100; i++)
        {
            if (current() instanceof Form && text((Form) current()).startsWith(start))
                return (Form) current();
            pause(50);
        }
        throw new AssertionError("no form with " + start + " but " + current());
    }

    static boolean destroyed() throws Exception
    {
        Field destroyed = MIDlet.class.getDeclaredField("destroyed");
        destroyed.setAccessible(true);
        return destroyed.getBoolean(AppMidlet.m_Splash.midlet);
    }

    static void key(int keyCode)
    {
        DisplayAccess display = display();
        display.keyPressed(keyCode);
        display.keyReleased(keyCode);
        pause(150);
    }

    static void command(String label)
    {
        Vector commands = display().getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); i++)
        {
            Command c = ((CommandUI) commands.elementAt(i)).getCommand();
            if (c.getLabel().equals(label))
            {
                display().commandAction(c, current());
                pause(150);
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + current());
    }

    static String text(Form form)
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < form.size(); i++)
            if (form.get(i) instanceof StringItem)
                sb.append(((StringItem) form.get(i)).getText());
        return sb.toString();
    }

    static void pause(int millis)
    {
        try
        {
            Thread.sleep(millis);
        }
        catch (InterruptedException e)
        {
            throw new AssertionError(e);
        }
    }
}
