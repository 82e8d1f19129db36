/*
 * Builds the startup chain: it shows a LoadingScreen, loads the images, builds the Splash menu
 * canvas and then marks loading as finished so the loading thread can hand the display over. The
 * static m_Display and m_Splash are read by the other screens to switch what is shown.
 */
import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class AppMidlet extends MIDlet 
{
	private LoadingScreen loading;
	public static Splash m_Splash;
       	public static Display m_Display;		
	public void startApp() 
	{
		// startApp runs again on resume after pauseApp: the screens already built stay as they are.
		if (loading != null)
			return;
		try
		{
			m_Display =Display.getDisplay(this);
			loading = new LoadingScreen();
			m_Display.setCurrent(loading);
			ImageLoader.loadImages();
			m_Splash = new Splash(this);
			// The flag is set only after Splash is built, so the loading thread never switches to
			// a null m_Splash. If image loading throws, the flag stays false and "Loading..."
			// keeps repainting.
			loading.loaded = true;
									
		}
		catch(IOException ex)
		{
			System.out.println("Hata: "+ex);
		}

	}
	
	public void pauseApp() 
	{
	}
	
	public void destroyApp(boolean unconditional)
	{
	}
	public void Cikis()
	{
		destroyApp(false);
		notifyDestroyed();
	}
}
