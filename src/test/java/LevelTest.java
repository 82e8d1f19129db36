/*
 * Checks that OK in the Level list stores the choice under "seviye", that Back keeps the stored
 * one, and that the next new game uses it, also in a second start that reads the record stores
 * back from files.
 */
import static org.junit.Assert.assertEquals;

import java.nio.file.Files;

import javax.microedition.lcdui.List;

import org.junit.Test;

public class LevelTest
{
    @Test
    public void okStoresTheLevelForTheNextNewGamesAlsoAfterARestartAndBackLeavesIt() throws Exception
    {
        // record stores in files under a fresh home, so that a second start finds them
        System.setProperty("user.home", Files.createTempDirectory("home").toString());
        // "--rms file" keeps the record stores as files under the fresh user.home, so the start at
        // the end finds them.
        Emulator.startTrial("--rms", "file");
        Emulator.choose(2);
        List levels = Emulator.waitFor(List.class, "Select On The Menu");
        assertEquals(3, levels.getSelectedIndex());
        levels.setSelectedIndex(0, true);
        Emulator.command("Ok");
        assertEquals(1, Emulator.waitFor(Splash.class).screenState);
        // List item 0 stores 4, the grid size the new games below get.
        assertEquals(4, RecordStoreUtil.loadInt("seviye"));

        Emulator.choose(2);
        levels = Emulator.waitFor(List.class, "Select On The Menu");
        // The list reopens on the stored choice rather than the default index 3.
        assertEquals(0, levels.getSelectedIndex());
        levels.setSelectedIndex(2, true);
        Emulator.command("Back");
        Emulator.waitFor(Splash.class);
        assertEquals(4, RecordStoreUtil.loadInt("seviye"));

        Emulator.choose(0);
        assertEquals(4, Emulator.waitFor(PuzzleCanvas.class).gridSize);

        Emulator.startTrial("--rms", "file");
        Emulator.choose(0);
        assertEquals(4, Emulator.waitFor(PuzzleCanvas.class).gridSize);
    }
}
