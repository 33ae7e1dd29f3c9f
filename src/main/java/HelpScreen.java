/*
 * Scrollable help screen. The constructor loads a bitmap font and sprites, lays them out against
 * the viewport, and puts the first help page into a text label. Each tick, onTick reads the held
 * keys and scrolls the label. The left soft key stops the view and posts message 11 to the
 * application. show makes the view current, then starts or resumes it. release frees the font and
 * drops every reference before the base release.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

    public final class HelpScreen
        extends GameView
    {
    	// Instance initialization/finalization --------------------------
        
        public HelpScreen(Application app)
            throws Exception
        {
            super(240, 320);
            // Set to 20, where the settings and sound prompt screens use 50.
            this.frameDelay = 20;
            this.app = app;
            
            this.font = new BitmapFont();
            
            // A failed load aborts construction with an exception, so a HelpScreen never exists
            // without its font; each sprite below is handled the same way.
            if (!this.font.load(app, "/fnt/help"))
            {
                throw new Exception("loading 'HELP' font failed");
            }
            
        	// background ------------------------------------------------

		    this.background = new AnimatedSprite(this, 0);

		    if (!this.background.load("/back.jpg"))
		    {
		        throw new Exception("loading 'BACKGROUND' failed");
		    }

		    this.background.x = FixedMath.toInt(this.viewport.centerX());
		    this.background.y = FixedMath.toInt(this.viewport.centerY());

		    // menu button -----------------------------------------------

		    this.menuButton = new AnimatedSprite(this, 2);

		    if (!this.menuButton.load("/btn/menu.png"))
		    {
		        throw new Exception("load 'MENU' button failed");
		    }

		    // Positions are frame centres: the background sits at the viewport centre. Adding half
		    // the frame width plus 2 puts the button's left edge 2 pixels inside the viewport, and
		    // the y line does the same from the bottom edge.
		    this.menuButton.x = FixedMath.toInt(this.viewport.min.x) + 2
		        + (this.menuButton.frameWidth() / 2);
		    this.menuButton.y = FixedMath.toInt(this.viewport.max.y) - 2
		        - (this.menuButton.frameHeight() / 2);
        	
            // border -----------------------------------------------------------
            
            this.border = new AnimatedSprite(this, 5);
            
            if (!this.border.load("/box/help.png"))
            {
                throw new Exception("loading 'BORDER' failed");
            }

            this.border.x = FixedMath.toInt(this.viewport.centerX());
            // The box is raised by half the menu button height, so a 30 pixel high button moves
            // its centre up 15 pixels.
            this.border.y = FixedMath.toInt(this.viewport.centerY())
                - (this.menuButton.frameHeight() / 2);

            // scroller ----------------------------------------------------------

            this.scroller = new TextLabel(this, 10,
                this.border.frameWidth() * 80 / 100,
                this.border.frameHeight() * 75 / 100);
            
            // The label created above is 80% of the border's width and 75% of its height,
            // multiplied before dividing so integer math keeps precision. A 200 by 240 border
            // gives 160 by 180.
            this.scroller.setAlignment(Graphics.HCENTER);
            this.scroller.setFont(this.font);
            this.scroller.setText(HelpText.helpPages[0]);
            
            this.scroller.x = this.border.x;
            this.scroller.y = this.border.y;
        }
        
        public final void release()
        {
        	this.app = null;
        	
        	this.font.release();
        	this.font = null;
        	
        	this.background = null;
        	this.scroller = null;
        	this.border = null;
        	
        	this.menuButton = null;
        	
        	super.release();
        }
        
        private Application app = null;
        
        public BitmapFont font = null;
        
        private AnimatedSprite background = null;
        private AnimatedSprite border = null;
        private TextLabel scroller = null;
        
    	private AnimatedSprite menuButton = null;
    	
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
        
        // Key processing ------------------------------------------------
        
        public final void onKeyPressed(int code)
        {
            switch (code)
            {
                // left soft key
                case -6:
                    stop();
                    // stop comes first, so the view is halted before the application handles
                    // message 11.
                    this.app.putMessage(11);
                    break;
            }
        }
        
        // GameView callbacks --------------------------------------------
        
        public final void onTick(long elapsed)
        {
            // Keys are polled here on every tick rather than handled in onKeyPressed, so a held
            // key keeps scrolling. UP adds 10 and DOWN subtracts 10, and both apply in the same
            // tick when both are held.
            int keyStates = getKeyStates();
            
            if ((keyStates & UP_PRESSED) != 0)
            {
                this.scroller.scroll(+10);
            }
            
            if ((keyStates & DOWN_PRESSED) != 0)
            {
                this.scroller.scroll(-10);
            }
        }
    }
