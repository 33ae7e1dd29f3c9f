/*
 * Prompt that sets the stored volume from a soft key choice. It shows a centred message with a no
 * button at bottom left and a yes button at bottom right. The right soft key stores volume 2 and
 * the left soft key stores 0. Both paths save the volume, stop the view and post message 1, so the
 * application goes on the same way and only the stored volume differs. show makes the view
 * current, then starts or resumes it.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

    public final class SoundPromptScreen extends GameView
    {
        // Instance initialization/finalization --------------------------
        
        public SoundPromptScreen(Application app)
            throws Exception
        {
            super(240, 320);
            this.app = app;
        	this.frameDelay = 50;

    	    // launch message ----------------------------------------------

		    this.launchMessage = new AnimatedSprite(this, 1);

		    if (!this.launchMessage.load("/msg/launch.png"))
		    {
		        throw new Exception("loading 'SOUND' message failed");
		    }

		    // The message is centred. The buttons below sit 2 pixels in from the bottom corners,
		    // offset by half their frame size because positions are frame centres.
		    this.launchMessage.x = FixedMath.toInt(this.viewport.centerX());
		    this.launchMessage.y = FixedMath.toInt(this.viewport.centerY());

    	    // yes button ------------------------------------------------

    	    this.yesButton = new AnimatedSprite(this, 1);

		    if (!this.yesButton.load("/btn/yes.png"))
		    {
		        throw new Exception("loading 'YES' button failed");
		    }

		    this.yesButton.x = FixedMath.toInt(this.viewport.max.x) - 2
		        - (this.yesButton.frameWidth() / 2);
		    this.yesButton.y = FixedMath.toInt(this.viewport.max.y) - 2
		        - (this.yesButton.frameHeight() / 2);
		    
    	    // no button -------------------------------------------------

    	    this.noButton = new AnimatedSprite(this, 1);

		    if (!this.noButton.load("/btn/no.png"))
		    {
		        throw new Exception("loading 'NO' button failed");
		    }

		    this.noButton.x = FixedMath.toInt(this.viewport.min.x) + 2
		        + (this.noButton.frameWidth() / 2);
		    this.noButton.y = FixedMath.toInt(this.viewport.max.y) - 2
		        - (this.noButton.frameHeight() / 2);
        }
        
        public final void release()
        {
        	this.app = null;
        	this.launchMessage = null;
        	this.yesButton = null;
        	this.noButton = null;
        	
        	super.release();
        }
        
        private Application app = null;
        
    	private AnimatedSprite launchMessage = null;
    	private AnimatedSprite yesButton = null;
    	private AnimatedSprite noButton = null;
    	
        // Object behaviour ----------------------------------------------

        public final void drawOverlay(Graphics g)
        {
            // Fills the full 240 by 320 area given to the base constructor with black.
            g.setColor(0x000000);
            g.fillRect(0, 0, 240, 320);
        }

        public final void onKeyPressed(int code)
        {
            switch (code)
            {
                // right soft key
                case -7:
                    // The right soft key, under the yes button, sets level 2 of the 0 to 3 range
                    // used by the settings screen.
                    stop();
                    chooseSoundOn();
                    this.app.putMessage(1);
                    break;

                // left soft key
                case -6:
                    // The left soft key, under the no button, stores volume 0.
                    stop();
                    chooseSoundOff();
                    this.app.putMessage(1);
                    break;
            }
        }
        
        private final void chooseSoundOn()
        {
        	// Writes the shared store directly and saves it before message 1 is posted.
        	this.app.store.volume = 2;
        	this.app.store.saveVolume();
        }
        
        private final void chooseSoundOff()
        {
        	this.app.store.volume = 0;
        	this.app.store.saveVolume();
        }

        // View management -----------------------------------------------

        public final void show()
        {
            Display.getDisplay(this.app).setCurrent(this);

            if (!this.running)
            {
                start();
            }
            else
            {
                resume();
            }
        }
    }
