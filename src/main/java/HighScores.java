/*
 * Keeps four five-entry best-time tables, one per game size, in the record store under keys such
 * as "FOUR_SCORE1" to "FOUR_SCORE5" and "FOUR_NAME1" to "FOUR_NAME5", and a lower value ranks
 * higher. After a game, a checkXScore call stores the time in score and, if it beats any slot,
 * shows a name form. commandAction then uses AppMidlet.m_Splash.level to pick the matching
 * insertXScore and showXScores. The mode field tells commandAction whether the form (0) or a table
 * list (1) is on screen, so showNameEntry and each show method set it before displaying anything.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

public final class HighScores implements CommandListener
{   
    // Commands
    public static Command backCommand = new Command("Back", Command.BACK, 1);
    public static Command okCommand = new Command("OK", Command.OK, 1);
    
    /**
     * Time of the last finished game, set by each check method and read only when OK on the name
     * form saves it.
     */
    public int score;
    
    private List list;
    /** 0=NAME     1=SCORES*/
    private int mode;
    
    public String playerName;
    
    private TextField nameField;
    private Form nameForm;
    
    /**
     * Seeds every slot that reads 0 with 3599, so each table starts with five placeholder entries
     * that any time below 3599 can beat.
     */
    public HighScores()
    {
        int i;
        
        for (i = 1; i <= 5; i++)
        {
            if (RecordStoreUtil.loadInt("FOUR_SCORE" + i) == 0)
                RecordStoreUtil.saveInt("FOUR_SCORE" + i, 3599);
            
            if (RecordStoreUtil.loadInt("SIX_SCORE" + i) == 0)
                RecordStoreUtil.saveInt("SIX_SCORE" + i, 3599);
            
            if (RecordStoreUtil.loadInt("EIGHT_SCORE" + i) == 0)
                RecordStoreUtil.saveInt("EIGHT_SCORE" + i, 3599);
            
            if (RecordStoreUtil.loadInt("NINE_SCORE" + i) == 0)
                RecordStoreUtil.saveInt("NINE_SCORE" + i, 3599);
        }
    }
    
    /**
     * Builds a new list of five rows "rank - name mm:ss" from the FOUR keys; the Six, Eight and
     * Nine variants differ only in key prefix and title.
     */
    public final void showFourScores()
    {
        mode = 1;
        list = new List("4 NUMBERS (Easy)", List.IMPLICIT);
        String name, time;
        int i, sec;
        for(i = 1; i <= 5; i++)
        {
            // A value of 3599 marks a slot no player has claimed, so a generated name is shown
            // instead of reading a stored one.
            if(RecordStoreUtil.loadInt("FOUR_SCORE" + i) == 3599)
                name = "Oyuncu" + i;
            else
                name = RecordStoreUtil.loadString("FOUR_NAME" + i);
            sec = RecordStoreUtil.loadInt("FOUR_SCORE" + i);
            time = "";
            // seconds keeps the remainder and sec becomes minutes. 3599 gives "59:59" and 125 gives
            // "02:05"; 100 or more minutes print all their digits.
            int seconds = sec % 60;
            sec /= 60;
            if (sec < 10) time += "0" + sec + ":";
            else if (sec >= 10) time += "" + sec + ":";
            if(seconds < 10) time += "0" + seconds;
            else if(seconds >= 10) time += "" + seconds;
            list.append("" + i + " - " + name +" "+time, null);
        }

        list.addCommand(okCommand);
        list.addCommand(backCommand);
        
        // Routes OK and Back on this list to commandAction, where mode 1 sends both to screen 1.
        list.setCommandListener(this);
        
        AppMidlet.m_Display.setCurrent(list);
    }
    
    /**
     * Same table display as showFourScores, read from the SIX keys.
     */
    public final void showSixScores()
    {
        mode = 1;
        list = new List("6 NUMBERS (Normal)", List.IMPLICIT);
        String name, time;
        int i, sec;

        for(i = 1; i <= 5; i++)
        {
            if(RecordStoreUtil.loadInt("SIX_SCORE" + i) == 3599)
                name = "Oyuncu" + i;
            else
                name = RecordStoreUtil.loadString("SIX_NAME" + i);
            sec = RecordStoreUtil.loadInt("SIX_SCORE" + i);
            time = "";
            int seconds = sec % 60;
            sec /= 60;
            if (sec < 10) time += "0" + sec + ":";
            else if (sec >= 10) time += "" + sec + ":";
            if(seconds < 10) time += "0" + seconds;
            else if(seconds >= 10) time += "" + seconds;
            list.append("" + i + " - " + name +" "+time, null);
        }

        list.addCommand(okCommand);
        list.addCommand(backCommand);
        
        list.setCommandListener(this);
        
        AppMidlet.m_Display.setCurrent(list);
    }
    
    /**
     * Same table display as showFourScores, read from the EIGHT keys.
     */
    public final void showEightScores()
    {
        mode = 1;
        list = new List("8 NUMBERS (Difficult)", List.IMPLICIT);
        String name, time;
        int i, sec;

        for(i = 1; i <= 5; i++)
        {
            if(RecordStoreUtil.loadInt("EIGHT_SCORE" + i) == 3599)
                name = "Oyuncu" + i;
            else
                name = RecordStoreUtil.loadString("EIGHT_NAME" + i);
            sec = RecordStoreUtil.loadInt("EIGHT_SCORE" + i);
            time = "";
            int seconds = sec % 60;
            sec /= 60;
            if (sec < 10) time += "0" + sec + ":";
            else if (sec >= 10) time += "" + sec + ":";
            if(seconds < 10) time += "0" + seconds;
            else if(seconds >= 10) time += "" + seconds;
            list.append("" + i + " - " + name +" "+time, null);
        }

        list.addCommand(okCommand);
        list.addCommand(backCommand);
        
        list.setCommandListener(this);
        
        AppMidlet.m_Display.setCurrent(list);
    }
    
    /**
     * Same table display as showFourScores, read from the NINE keys.
     */
    public final void showNineScores()
    {
        mode = 1;
        list = new List("9 NUMBERS (More Difficult)", List.IMPLICIT);
        String name, time;
        int i, sec;

        for(i = 1; i <= 5; i++)
        {
            if(RecordStoreUtil.loadInt("NINE_SCORE" + i) == 3599)
                name = "Oyuncu" + i;
            else
                name = RecordStoreUtil.loadString("NINE_NAME" + i);
            sec = RecordStoreUtil.loadInt("NINE_SCORE" + i);
            time = "";
            int seconds = sec % 60;
            sec /= 60;
            if (sec < 10) time += "0" + sec + ":";
            else if (sec >= 10) time += "" + sec + ":";
            if(seconds < 10) time += "0" + seconds;
            else if(seconds >= 10) time += "" + seconds;
            list.append("" + i + " - " + name +" "+time, null);
        }

        list.addCommand(okCommand);
        list.addCommand(backCommand);
        
        list.setCommandListener(this);
        
        AppMidlet.m_Display.setCurrent(list);
    }
    
    /**
     * The time qualifies if it is lower than any stored slot. With stored times 30, 45, 60, 3599,
     * 3599 and sc 50, slots 1 and 2 fail and slot 3 passes, so the name form opens once and the
     * loop stops.
     */
    public final void checkFourScore(int sc)
    {
        int i;
        boolean qualifies = false;
        score = sc;
        for (i = 1; i <= 5; i++)
        {
            if (sc < RecordStoreUtil.loadInt("FOUR_SCORE" + i))
            {
                qualifies = true;
                showNameEntry();
                break;
            }
        }
        if (!qualifies)
        {
            // No slot was beaten, so the player goes straight to screen 1 without entering a name.
            AppMidlet.m_Splash.setScreen(1, true);
        }
    }
    
    /**
     * Same qualification test as checkFourScore, against the SIX slots.
     */
    public final void checkSixScore(int sc)
    {
        int i;
        boolean qualifies = false;
        score = sc;
        for (i = 1; i <= 5; i++)
        {
            if (sc < RecordStoreUtil.loadInt("SIX_SCORE" + i))
            {
                qualifies = true;
                showNameEntry();
                break;
            }
        }
        if (!qualifies)
        {
            AppMidlet.m_Splash.setScreen(1, true);
        }
    }
    
    /**
     * Same qualification test as checkFourScore, against the EIGHT slots.
     */
    public final void checkEightScore(int sc)
    {
        int i;
        boolean qualifies = false;
        score = sc;
        for (i = 1; i <= 5; i++)
        {
            if (sc < RecordStoreUtil.loadInt("EIGHT_SCORE" + i))
            {
                qualifies = true;
                showNameEntry();
                break;
            }
        }
        if (!qualifies)
        {
            AppMidlet.m_Splash.setScreen(1, true);
        }
    }
    
    /**
     * Same qualification test as checkFourScore, against the NINE slots.
     */
    public final void checkNineScore(int sc)
    {
        int i;
        boolean qualifies = false;
        score = sc;
        for (i = 1; i <= 5; i++)
        {
            if (sc < RecordStoreUtil.loadInt("NINE_SCORE" + i))
            {
                qualifies = true;
                showNameEntry();
                break;
            }
        }
        if (!qualifies)
        {
            AppMidlet.m_Splash.setScreen(1, true);
        }
    }
    
    /**
     * Switches to mode 0 and shows a form with an 8-character text field. OK is its only command,
     * so the player cannot leave without entering a name.
     */
    private void showNameEntry()
    {
        mode = 0;
        nameForm = new Form("Scores");
        nameField = new TextField("Enter Name :", null, 8, TextField.ANY);
        nameForm.append(nameField);
        nameForm.addCommand(okCommand);
        nameForm.setCommandListener(this);
        AppMidlet.m_Display.setCurrent(nameForm);
    }
    
    /**
     * Rewrites all five slots so the new entry lands before the first stored time it beats. For
     * example, with 10, 20, 30, 40, 50 and a new time of 25, slots 1 and 2 keep 10 and 20, slot 3
     * gets 25, slots 4 and 5 get 30 and 40, and 50 is dropped.
     */
    private static void insertFourScore(String aName, int aScore)
    {
        String names[] = new String[5];
	int scores[] = new int[5];
	int i,j,k=0, pending = 1;
	
	// The table is copied first because the writes below overwrite slots whose old values still
	// have to be moved down.
	for (i=0; i<5; i++)
	{
            names[i] = RecordStoreUtil.loadString("FOUR_NAME" + (i + 1));
            scores[i] = RecordStoreUtil.loadInt("FOUR_SCORE" + (i + 1));
	}
        
	for (i=0; i<5; i++)
	{
            j=i;
            // The strict comparison places an equal score after the existing one, and pending makes
            // sure the new entry is written only once.
            if (aScore < scores[i] && pending == 1)
            {
                RecordStoreUtil.saveString("FOUR_NAME" + (i + 1), aName);
                RecordStoreUtil.saveInt("FOUR_SCORE" + (i + 1), aScore);
                pending = 0;
                j++;
            }
            else
            {
                // k counts copied snapshot entries. It equals i until the new entry is placed and
                // i minus 1 afterwards, which shifts each later entry down one slot.
                RecordStoreUtil.saveString("FOUR_NAME" + (j + 1), names[k]);
                RecordStoreUtil.saveInt("FOUR_SCORE" + (j + 1), scores[k]);
                j = j + 1;
                k = k + 1;
            }
	}
    }
    
    /**
     * Same insertion as insertFourScore, on the SIX keys.
     */
    private static void insertSixScore(String aName, int aScore)
    {
        String names[] = new String[5];
	int scores[] = new int[5];
	int i,j,k=0, pending = 1;
	
	for (i=0; i<5; i++)
	{
            names[i] = RecordStoreUtil.loadString("SIX_NAME" + (i+1));
            scores[i] = RecordStoreUtil.loadInt("SIX_SCORE" + (i+1));
	}
        
	for (i=0; i<5; i++)
	{
            j=i;
            if (aScore < scores[i] && pending == 1)
            {
                RecordStoreUtil.saveString("SIX_NAME" + (i + 1), aName);
                RecordStoreUtil.saveInt("SIX_SCORE" + (i + 1), aScore);
                pending = 0;
                j++;
            }
            else
            {
                RecordStoreUtil.saveString("SIX_NAME" + (j + 1), names[k]);
                RecordStoreUtil.saveInt("SIX_SCORE" + (j + 1), scores[k]);
                j = j + 1;
                k = k + 1;
            }
	}
    }
    /**
     * Same insertion as insertFourScore, on the EIGHT keys.
     */
    private static void insertEightScore(String aName, int aScore)
    {
        String names[] = new String[5];
	int scores[] = new int[5];
	int i,j,k=0, pending = 1;
	
	for (i=0; i<5; i++)
	{
            names[i] = RecordStoreUtil.loadString("EIGHT_NAME" + (i + 1));
            scores[i] = RecordStoreUtil.loadInt("EIGHT_SCORE" + (i + 1));
	}
        
	for (i=0; i<5; i++)
	{
            j=i;
            if (aScore < scores[i] && pending == 1)
            {
                RecordStoreUtil.saveString("EIGHT_NAME" + (i + 1), aName);
                RecordStoreUtil.saveInt("EIGHT_SCORE" + (i + 1), aScore);
                pending = 0;
                j++;
            }
            else
            {
                RecordStoreUtil.saveString("EIGHT_NAME" + (j + 1), names[k]);
                RecordStoreUtil.saveInt("EIGHT_SCORE" + (j + 1), scores[k]);
                j = j + 1;
                k = k + 1;
            }
	}
    }
    
    /**
     * Same insertion as insertFourScore, on the NINE keys.
     */
    private static void insertNineScore(String aName, int aScore)
    {
        String names[] = new String[5];
	int scores[] = new int[5];
	int i,j,k=0, pending = 1;
	
	for (i=0; i<5; i++)
	{
            names[i] = RecordStoreUtil.loadString("NINE_NAME" + (i + 1));
            scores[i] = RecordStoreUtil.loadInt("NINE_SCORE" + (i + 1));
	}
        
	for (i=0; i<5; i++)
	{
            j=i;
            if (aScore < scores[i] && pending == 1)
            {
                RecordStoreUtil.saveString("NINE_NAME" + (i + 1), aName);
                RecordStoreUtil.saveInt("NINE_SCORE" + (i + 1), aScore);
                pending = 0;
                j++;
            }
            else
            {
                RecordStoreUtil.saveString("NINE_NAME" + (j + 1), names[k]);
                RecordStoreUtil.saveInt("NINE_SCORE" + (j + 1), scores[k]);
                j = j + 1;
                k = k + 1;
            }
	}
    }
    
    /**
     * In mode 1 either command leaves the list for screen 1. In mode 0, OK saves the name into the
     * table chosen by level and then shows that table.
     */
    public final void commandAction(Command c, Displayable dis)
    {
        if (mode == 1)
        {
            if (c == okCommand || c == backCommand)
            {
                AppMidlet.m_Splash.setScreen(1, true);
            }
        }
        else if (mode == 0)
        {
            if (c == okCommand)
            {
                // An empty name is refused. The alert closes after 2000 ms and the display returns
                // to the form, with mode still 0.
                if (nameField.getString().equals(""))
                {
                    Alert alert = new Alert("Alert", "Enter Name !", null, null);
                    alert.setTimeout(2000);
                    AppMidlet.m_Display.setCurrent(alert);
                    return;
                }
                playerName = nameField.getString();
                // The form shows a waiting message while the record store is rewritten.
                nameForm.deleteAll();
                nameForm.append("Loading...Please Wait.");
                
                // A level other than 4, 6, 8 or 9 saves nothing and leaves the form showing the
                // waiting text.
                if (AppMidlet.m_Splash.level == 4)
                {
                    insertFourScore(playerName, score);
                    showFourScores();
                }
                else if (AppMidlet.m_Splash.level == 6)
                {
                    insertSixScore(playerName, score);
                    showSixScores();
                }
                else if (AppMidlet.m_Splash.level == 8)
                {
                    insertEightScore(playerName, score);
                    showEightScores();
                }
                else if (AppMidlet.m_Splash.level == 9)
                {
                    insertNineScore(playerName, score);
                    showNineScores();
                }
            }
        }
    }
}
