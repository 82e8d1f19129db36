/*
 * Loads four PNG resources into fixed slots of a shared static array for other code to draw from.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ImageLoader
{   
    /**
     * Only slots 0 to 3 are filled; slots 4 to 9 stay null.
     */
    public static Image[] images = new Image[10];
    
    public static void loadImages()
    {
        try
        {
            images[0] = Image.createImage("/res/splash.png");
            images[1] = Image.createImage("/res/logo.png");
            images[2] = Image.createImage("/res/rakamlar.png");
            images[3] = Image.createImage("/res/menu.png");
        }
        catch (IOException e)
        {
            // A failing image is reported and the images after it are skipped, so their slots stay
            // null.
            System.out.println("(ResimYukle): " + e);
        }
    }
}
