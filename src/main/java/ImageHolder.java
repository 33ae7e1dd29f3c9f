/*
 * Holds one Image, loaded either from a resource path or cut untransformed from a region of
 * another image. Both loaders clear ErrorLog first. On an exception they record it and return
 * false, and the previous image stays in place.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

    public final class ImageHolder
    {
        public Image image = null;
        
        public final void clear()
        {
            this.image = null;
        }
        
        public final boolean loadRegion(Image image, int x, int y,
            int width, int height)
        {
            try
            {
                ErrorLog.clear();
                this.image = Image.createImage(image, x, y, width, height,
                    Sprite.TRANS_NONE);
            }
            catch (Exception e)
            {
                ErrorLog.record(e);
                return false;
            }
            return true;
        }
        
        /**
         * Throws if nothing has been loaded, or after clear, since image is then null.
         */
        public final int getWidth()
        {
            return this.image.getWidth();
        }
        
        public final int getHeight()
        {
            return this.image.getHeight();
        }
        
        public final boolean loadFromPath(String path)
        {
            try
            {
                ErrorLog.clear();
                this.image = Image.createImage(path);
            }
            catch (Exception e)
            {
                ErrorLog.record(e);
                return false;
            }
            return true;
        }
    }
