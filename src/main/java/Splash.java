/*
 * Runs the game's menus on a full-screen canvas: a startup logo, then drawn main, in-game and
 * score-level menus chosen by screenState (0, 1, 2 and 6). It also shows forms for help and about
 * (states 4 and 3) and a List for picking a level (state 5). Key presses and form commands move
 * between these states, mostly through setScreen, which resets the selection. A background thread
 * grows highlightWidth by 8 px every 50 ms and repaints, which animates the bar under the selected
 * row. The chosen level is saved under "seviye" and passed to the puzzle board when a new game
 * starts.
 */
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.game.GameCanvas;

public class Splash extends GameCanvas implements Runnable, CommandListener {

	public AppMidlet midlet;
	public RegistrationScreen registration;
	private PuzzleCanvas gameBoard;
	public HighScores highScores;
	private Thread thread;
	/**
	 * Number of menu rows drawn, capped by clampCount.
	 */
	private int visibleCount;  // satır içi
	private int selectedIndex;   // seçili eleman
	private int highlightWidth;
	/**
	 * Total item count of the current menu, used for wrap-around on up and down.
	 */
	private int itemCount;	      // Toplam seçenek sayısı
	public int screenState;
	/**
	 * The screen that Ok and Back on the help or about form return to: 1 from the main menu, 2
	 * from the in-game menu.
	 */
	private int returnScreen;   // Geri Dön ibaresinde ana menüye dönmek için kullanılacak
	public int level;
	public int width;
	public int height;
	private Form form;
	private List menuList;
	private Command okCommand = new Command("Ok", Command.OK, 1);
	private Command backCommand = new Command("Back", Command.BACK, 1);
	private final String[] mainMenuItems = {"New Game","Saved Game", "Level", "Score List", "Help", "About", "Exit"}; 
	private final String[] gameMenuItems = {"Resume Game","Save", "Help", "About", "Main Menu"};
	private final String[] levelItems = {"4 NUMBERS (Easy)", "6 NUMBERS (Normal)", "8 NUMBERS (Difficult)", "9 NUMBERS (More Difficult)"};
	
	
	public Splash(AppMidlet mid) throws IOException 
	{
		super(false);
		setFullScreenMode(true);
		midlet=mid;
		registration=new RegistrationScreen(this);
		gameBoard=new PuzzleCanvas(mid);
		highScores=new HighScores();
		// initialize sets width before the animation thread starts; the thread compares
		// highlightWidth against width.
		initialize();
		thread=new Thread(this);
		thread.start();
	}

	private void initialize()
	{
		visibleCount= clampCount(mainMenuItems.length, false);
		selectedIndex=0;
		highlightWidth=0;
		screenState=0; // İlk olarak açılış logosunu gösterecek
		returnScreen=0; // geri döndürülecek ekran numarası
		itemCount=0;	// Toplam seçenek sayısı
		level=RecordStoreUtil.loadInt("seviye");	//oyun seviyesi
		// A stored 0 is treated as no saved choice and becomes 9.
		if(level==0)
			level=9;
		width = getWidth();
		height = getHeight();
		if (width>=176 && height<208) 
			height=208;	
	}
	
	/* Bu metot satır sayısını, eleman sayısı satır sayısından fazla ise onu maksimum
	 * seçenek sayısına göre ayarlıyor.
	 */
	private static int clampCount(int count, boolean hasBackItem)
	{
		// At most 7 rows are shown, or 6 when a BACK label takes the bottom of the screen. The
		// main menu's 7 items stay 7, and the 4 level items stay 4.
		int maxCount=7;
		
		if(hasBackItem)
			maxCount--;
		
		if(count>maxCount)
			count=maxCount;
		
		return count;
	}

	private void drawMenu(Graphics g, int visibleRows, int selected, int highlightWidth,
			int leftalign, int style, int fontsize, boolean hasBack, String[] items)
			{
		// maxRow is the last row index the highlight can reach: 6, or 5 when BACK is shown. Rows
		// are 21 px tall and start at y 60.
		int maxRow=6;
		g.setColor(0x515150); //menu arkaplan rengi
		g.fillRect(0, 0, width, height);
		g.drawImage(ImageLoader.images[1], width / 2, 0, Graphics.HCENTER | Graphics.TOP);
		if(hasBack)
			{
			maxRow--;  
			g.setColor(0xffffff); // Geri Dön Menü renk
			g.setFont(Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_BOLD,Font.SIZE_SMALL));
			g.drawString("BACK", width-3, height-3, Graphics.BOTTOM | Graphics.RIGHT);
			}
		g.setColor(0xbb0a0a); //hover menü rengi 
		// past the last row the list scrolls and the highlight stays on that row
		int firstItem;
		// When the selection passes maxRow, the list scrolls by selected minus maxRow. For
		// example, selected 7 with maxRow 6 starts drawing at item 1 and highlights row 6.
		if (selected>maxRow)
		{
			firstItem=selected-maxRow;
			g.fillRect(0, 60+(maxRow)*21, highlightWidth, 21);
		}
		else
		{
			firstItem=0;
			g.fillRect(0, 60+(selected)*21, highlightWidth, 21);
		}
		// Menü satırlarını çiz
		for (int i=0; i<=visibleRows; i++)
		{
			// Menu alt çizgi rengi
			g.setColor(0xFFFFFF);
			// visibleRows plus 1 separator lines are drawn, so every shown row has a line above
			// and below it.
			g.drawLine(0, 60+i*21, width, 60+i*21);
		}
				
		g.setFont(Font.getFont(Font.FACE_MONOSPACE, style, fontsize));
		int itemIndex=0;
				
		for (int i=0; i<visibleRows; i++)
		{
			// Text sits 4 px below each row's top line. items must hold at least firstItem plus
			// visibleRows entries.
			int y = 64 + itemIndex*21;
			// Draw option with a shadow
			g.setColor(0);
			// The black copy drawn one pixel down and to the right acts as a shadow under the
			// white text.
			g.drawString(items[itemIndex+firstItem], leftalign+1, y+1, Graphics.LEFT | Graphics.TOP);
			g.setColor(0xffffff);
			g.drawString(items[itemIndex+firstItem], leftalign, y, Graphics.LEFT | Graphics.TOP);
			itemIndex++;		
		}
	}
			
	public void paint(Graphics g) 
	{
		// States 3, 4 and 5 only clear the canvas, because a form or list is current in those
		// states.
		g.setColor(0);
		g.fillRect(0, 0, width, height);			
		if (screenState == 0) 
		{
			// Açılış logonuu ekrana geldiği yer
			g.drawImage(ImageLoader.images[0], width / 2, height / 2, Graphics.HCENTER|Graphics.VCENTER);
		}
			
		else if (screenState == 1) // ANA MENU Sc
		{
			drawMenu(g, visibleCount, selectedIndex, highlightWidth, 8,
					Font.STYLE_BOLD, Font.SIZE_MEDIUM, false, mainMenuItems);
		}		
		else if (screenState == 2) // Oyun içi MENU 
		{
			drawMenu(g, visibleCount, selectedIndex, highlightWidth, 8, Font.STYLE_BOLD, Font.SIZE_MEDIUM, false, gameMenuItems);
		}
		else if (screenState == 6) // Level MENU
		{
			drawMenu(g, visibleCount, selectedIndex, highlightWidth, 8, Font.STYLE_BOLD, Font.SIZE_MEDIUM, true, levelItems);
		}				
	}
			
	public final void setScreen(int screenIndex, boolean gameScr)
	{
		// Resetting highlightWidth and selectedIndex makes the bar regrow from the left on the
		// first row.
		screenState=screenIndex;
		highlightWidth=0;
		selectedIndex=0;
		
		if (screenIndex == 1) 
		{
			visibleCount= clampCount(mainMenuItems.length, false);
			itemCount =mainMenuItems.length;
		} 
		else if (screenIndex==2) 
		{
			visibleCount= clampCount(gameMenuItems.length, false);
			itemCount =gameMenuItems.length;
		}
		else if (screenIndex==6) 
		{
			visibleCount= clampCount(levelItems.length, true);
			itemCount =levelItems.length;
		}			
		// Callers that already show this canvas pass false. RegistrationScreen passes true because
		// a form is current at that point.
		if (gameScr) 
			AppMidlet.m_Display.setCurrent(this);			
	}
			
	// Device key codes: -1 up, -2 down, -5 select, -6/-7 soft keys
	public synchronized void keyPressed(int keyCode) 
	{
		// On the score-level menu, -7 goes back to the main menu before the generic handling
		// below, so it never reaches activateLevelItem.
		if(screenState==6 && keyCode==-7)
		{
			setScreen(1, false);
			return;
		}
		// Any key leaves the logo. A stored REGISTER of 0 goes to code entry; any other value
		// opens the main menu.
		if(screenState==0) 
		{
			if(RecordStoreUtil.loadInt("REGISTER")==0)
				registration.showCodeEntry();
			else					
				setScreen(1, false);	
			return;
		}
		if (screenState == 1 || screenState==2 || screenState==6) 
		{
			switch( keyCode)
			{
			case -1:
			case KEY_NUM2:
				selectedIndex--;
				// Moving up from row 0 wraps to the last item, for example index 6 in the 7-item
				// main menu.
				if (selectedIndex == -1) //wrap around
				{
					selectedIndex= itemCount-1;					
				}
				// Each move restarts the highlight animation from width 0.
				highlightWidth=0;			
				break;

			case -2:
			case KEY_NUM8:
				selectedIndex++;						
				if (selectedIndex == itemCount)
					selectedIndex=0;		
				highlightWidth=0;			
				break;
					
			case -7:
			case -6:
			case -5:
			case KEY_NUM5:
				if(screenState==1)
				{
					activateMainItem();							
				} 
				else if(screenState==2)
				{
					activateGameItem();			
				}
				else if(screenState==6)
				{
					activateLevelItem();			
				}							
				break;		
			}			
		}			
	}
	private void activateMainItem()
	{
		// Ana menünün seçenekleriyle ilgili işlemler yapıldığı yer				
		returnScreen=1; // menüden girildiği için geri tuşu bu ekrana döndürmeyi sağlar
		switch(selectedIndex)
		{
		case 0: // New Game
			gameBoard.startThread();
			gameBoard.newGame(level);
			gameBoard.startGame();
			gameBoard.repaint();
			AppMidlet.m_Display.setCurrent(gameBoard);
			break;
		case 1:	// LoadGame
			// The saved game opens only when load returns true. Its time is read from "TIME",
			// which the Save item writes.
			if (gameBoard.load()) 
			{
				gameBoard.elapsedSeconds=RecordStoreUtil.loadInt("TIME");
				gameBoard.running=true;						
				gameBoard.startThread();
				AppMidlet.m_Display.setCurrent(gameBoard);
			}
			break;
		case 2: // LEVEL 
			// Opens the List level picker (state 5) instead of a drawn menu.
			showLevelMenu();
			break;
		case 3: // Score Ekranına gidecek
			// Score List opens the drawn state-6 menu, whose rows pick which level's high scores
			// are shown.
			setScreen(6, false);
			break;
		case 4: // HELP Sc	
			// screenState must be set before showInfoForm, which picks the help or about text from
			// it.
			screenState=4;
			showInfoForm();
			break;									
		case 5: // Hakkımızda	Ekranı
			screenState=3;
			showInfoForm();
			break;
		case 6: // Oyundan Çık
			midlet.Cikis();
			break;
		}	
	}
	private void activateGameItem()
	{
		// Help and About opened from here return to the in-game menu.
		returnScreen=2;
		switch(selectedIndex)
		{
		case 0:		// Resume Game
			gameBoard.running=true;
			AppMidlet.m_Display.setCurrent(gameBoard); 
			break;
		case 1:			//Save
			// The elapsed time is stored separately from the board, and loading restores both.
			RecordStoreUtil.saveInt("TIME", gameBoard.elapsedSeconds);
			gameBoard.save(); 
			gameBoard.running=true; 
			AppMidlet.m_Display.setCurrent(gameBoard); 
			break;
		case 2: 	// Help Screen			
			screenState=4;
			showInfoForm();					
			break;					
		case 3: 	// About Screen
			screenState=3;
			showInfoForm();					
			break;
		case 4: // Main Menü			
			 setScreen(1, false);
			 break;
		}
	}
	private void activateLevelItem()
	{
		// Level Menüsünün alacağı değerlere göre işlemler yapıldığı yer

		switch(selectedIndex)
		{
		case 0:
			highScores.showFourScores();
			break;
		case 1:
			highScores.showSixScores();
			break;
		case 2:
			highScores.showEightScores();
			break;
		case 3:
			highScores.showNineScores();
			break;
		}							
	}
			
	public void run() 
	{
		long beginTime;
		long timeTaken;
		int timeLeft;
		for(;;)
		{
			beginTime = System.currentTimeMillis();			
			// highlightWidth grows 8 px per frame until it reaches width. A 176 px screen needs 22
			// frames, about 1.1 seconds. The loop has no exit, so painting goes on for the life of
			// the canvas.
			if (highlightWidth< width)
				highlightWidth+=8;
			
			repaint();
			timeTaken = System.currentTimeMillis() - beginTime;
			timeLeft = 50 - (int)timeTaken;
			if(timeLeft > 0 )
			{
				try 
				{
					Thread.sleep(timeLeft);
				} 
				catch (InterruptedException ie) 
				{
				}					
			}
		}
	}

	public void commandAction(Command c, Displayable d) 
	{
		// In the level list, SELECT_COMMAND only re-marks the highlighted entry for indices 0 to
		// 3; any other index returns.
		if(screenState==5)
		{
			if(c==List.SELECT_COMMAND) // seçimi hem sağ hemde tuşa aktif etmek için
			{
				switch (menuList.getSelectedIndex()) 
				{
				case 0: menuList.setSelectedIndex(0, true);
				break;
				case 1: menuList.setSelectedIndex(1, true);
				break;
				case 2: menuList.setSelectedIndex(2, true);
				break;
				case 3: menuList.setSelectedIndex(3, true);
				break;
				default:return;
				}	
			}								
		}
		if(c==okCommand)
		{
			if(screenState==5)
			{
				// Ok on the level list saves 4, 6, 8 or 9 for rows 0 to 3 and returns to the main
				// menu. On help or about, Ok goes to returnScreen instead.
				switch (menuList.getSelectedIndex()) 
				{
				case 0:
					RecordStoreUtil.saveInt("seviye", 4);
					level=4;
					break;
				case 1: 
					RecordStoreUtil.saveInt("seviye", 6);
					level=6;
					break;
				case 2: 
					RecordStoreUtil.saveInt("seviye", 8);
					level=8;
					break;
				case 3: 
					RecordStoreUtil.saveInt("seviye", 9);
					level=9;
					break;
				}
				setScreen(1, true);
				return;
			}
			setScreen(returnScreen, true);
			return;
		}
		if(c==backCommand)
		{
			// Back from the level list always goes to the main menu; back from help or about goes
			// to returnScreen.
			setScreen(screenState==5 ? 1 : returnScreen, true);
			return;
		}
	}
		
	private void showInfoForm()
	{
		form=null;
		// State 3 shows About; any other state shows Help.
		if(screenState==3)
		{
			form=new Form("About");
			form.append("Sudoku\n\nGameStudio\n\nAll Rights Reserved\n\ngamestudio.example");
		}
		else
		{
			form=new Form("Help");
			form.append("The objective of the game is to fill all the blank squares in a game with the correct numbers. There are three very simple constraints to follow. In a 9 by 9 square Sudoku game:" +
					"*Every row of 9 numbers must include all digits 1 through 9 in any order " +
					"* Every column of 9 numbers must include all digits 1 through 9 in any order " +
					"* Every 3 by 3 subsection of the 9 by 9 square must include all digits 1 through 9");
		}
		form.addCommand(okCommand);
		form.addCommand(backCommand);
		form.setCommandListener(this);
		AppMidlet.m_Display.setCurrent(form);
	}
			
	public void showLevelMenu()
	{
		screenState=5;
		menuList=new List("Select On The Menu", List.EXCLUSIVE);
		menuList.append("4 NUMBERS (Easy)", null);
		menuList.append("6 NUMBERS (Normal)", null); 
		menuList.append("8 NUMBERS (Difficult)", null);
		menuList.append("9 NUMBERS (More Difficult)", null); 
		menuList.addCommand(okCommand);
		menuList.addCommand(backCommand);
		// seçimi kayıt edilmesi gereken level seçeneğini hafıza alanından ya da default olarak alır
		level=RecordStoreUtil.loadInt("seviye");
		if(level==0) 
			level=9;
		switch (level) 
		{
		case 4: 
			menuList.setSelectedIndex(0, true);
			break;
		case 6:	
			menuList.setSelectedIndex(1, true);
			break;
		case 8: 
			menuList.setSelectedIndex(2, true);
			break;
		case 9: 
			menuList.setSelectedIndex(3, true);
			break;
		}
		menuList.setCommandListener(this);
		AppMidlet.m_Display.setCurrent(menuList);
	}			
}
