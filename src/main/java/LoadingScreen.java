/*
 * Shows a black full-screen "Loading..." canvas while AppMidlet loads images on its own thread. A
 * background thread started in the constructor repaints about every 50 ms and polls the volatile
 * loaded flag. Once the flag is true, the thread makes AppMidlet.m_Splash current and ends.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class LoadingScreen extends GameCanvas implements Runnable {

	private Thread loaderThread;
	private int screenWidth;
	private int screenHeight;
	public volatile boolean loaded=false;
	
	public LoadingScreen()
	{
		super(false);
		this.setFullScreenMode(true);
		

		screenWidth = getWidth();
		screenHeight = getHeight();
		// Screens at least 176 wide but shorter than 208 are treated as 208 tall. For example,
		// 176x180 paints as 176x208, so the text sits at y 104 minus the font height.
		if (screenWidth>=176 && screenHeight<208)
			screenHeight=208;

		loaderThread = new Thread(this);
		loaderThread.start();
	}

	public final void paint(Graphics g) 
	{
		g.setColor(0);	
		g.fillRect(0, 0, screenWidth, screenHeight);
		Font loadingFont = Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_BOLD,Font.SIZE_SMALL);
		g.setColor(0xffffff);
		g.setFont(loadingFont);
		g.drawString("Loading...", screenWidth/2, screenHeight/2-loadingFont.getHeight(), Graphics.HCENTER | Graphics.TOP);
	}

	public final void run() 
	{
		long startTime;
		long elapsedTime;
		int   waitingTime;
		for(;;)
		{
			startTime = System.currentTimeMillis();
			// The flag is checked at the start of each frame, so the switch to the splash happens
			// at most one frame after loading ends.
			if(loaded)
			{				
				loaderThread=null;
				AppMidlet.m_Display.setCurrent(AppMidlet.m_Splash);
				return;
			}
			
			repaint();
			elapsedTime = System.currentTimeMillis() - startTime;
                   
			// Frame pacing: a repaint that took 12 ms leaves a 38 ms sleep, and one that took 50
			// ms or more skips the sleep.
			waitingTime = 50 - (int)elapsedTime;			
			if(waitingTime > 0 )
			{
				try 
				{
					Thread.sleep(waitingTime);
				} 
				catch (InterruptedException ie) 
				{
				}
			} 
		}
	}	
}
