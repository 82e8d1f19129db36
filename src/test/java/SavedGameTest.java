/*
 * Checks loading a saved game from item 1 of the main menu. One run fills a cell, saves through
 * the in-game menu and copies the "lfstore" record and the "TIME" value; a later run writes them
 * back and must rebuild the same cells with the clock running on. Loading with nothing saved, a
 * too-short record or one of the wrong length must leave the main menu showing.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class SavedGameTest
{
    private static void putRecord(byte[] record) throws Exception
    {
        RecordStore store = RecordStore.openRecordStore("lfstore", true);
        // On an empty store addRecord creates record 1, so either branch leaves the data at id 1,
        // where getRecord(1) reads it.
        if (store.getNumRecords() == 0)
            store.addRecord(record, 0, record.length);
        else
            store.setRecord(1, record, 0, record.length);
        store.closeRecordStore();
    }

    @Test
    public void boardAndTimeSavedInOneRunComeBackInTheNextWithTheTimerRunning() throws Exception
    {
        Emulator.startTrial();
        Emulator.choose(0);
        PuzzleCanvas saved = Emulator.waitFor(PuzzleCanvas.class);
        int cell = 0;
        while (!saved.cells[cell].active)
            cell++;
        Emulator.moveTo(saved, cell);
        // Typing the cell's own solution digit makes the saved board differ from a fresh deal.
        Emulator.key(Canvas.KEY_NUM0 + saved.cells[cell].slot);
        Emulator.key(-7);
        Emulator.choose(1);
        Emulator.waitFor(PuzzleCanvas.class);
        RecordStore store = RecordStore.openRecordStore("lfstore", false);
        byte[] record = store.getRecord(1);
        store.closeRecordStore();
        int seconds = RecordStoreUtil.loadInt("TIME");

        // a new run, with the record stores of the last one
        Emulator.startTrial();
        putRecord(record);
        RecordStoreUtil.saveInt("TIME", seconds);
        Emulator.choose(1);
        PuzzleCanvas board = Emulator.waitFor(PuzzleCanvas.class);
        // A new canvas object, so matching cells must come from the record, not from the old
        // board.
        assertNotSame(saved, board);
        for (int i = 0; i < 81; i++)
        {
            assertEquals(saved.cells[i].state, board.cells[i].state);
            assertEquals(saved.cells[i].active, board.cells[i].active);
        }
        // At least the saved seconds, since the clock may already have ticked.
        assertTrue(board.elapsedSeconds >= seconds);
        int now = board.elapsedSeconds;
        Emulator.pause(1500);
        assertTrue(board.elapsedSeconds > now);
    }

    @Test
    public void nothingSavedOrAShortOrMismatchedRecordDoesNothing() throws Exception
    {
        Splash menu = Emulator.startTrial();
        Emulator.choose(1);
        // Sixteen characters here, 35 below; with neither one nor the empty store loading, the
        // same Splash stays on screenState 1.
        putRecord("4000000000000000".getBytes());
        Emulator.key(-5);
        // a 4x4 record is 33 long
        putRecord("40000000000000000111111111111111100".getBytes());
        Emulator.key(-5);
        Emulator.pause(300);
        assertSame(menu, Emulator.current());
        assertEquals(1, menu.screenState);
    }
}
