/*
 * Settings screen with two selectable buttons, volume and reset, plus a sound switch whose frame
 * shows the stored volume. Key presses are dispatched by mode. In normal mode, up and down move
 * the selection, left and right change the volume while it is selected, fire on reset enters
 * confirmation mode, and the left soft key leaves with message 13. In confirmation mode only the
 * two soft keys act; they call onResetAnswer, which returns to normal mode. Volume changes go
 * straight into the application's store, are saved, and are applied to the music.
 */
import javax.microedition.lcdui.Display;

    public final class SettingsScreen extends GameView
    {
        // Instance initialization/finalization
        // ----------------------------------------------
        
        public SettingsScreen(Application app)
            throws Exception
        {
            super(240, 320);
            
            this.frameDelay = 50;
            this.app = app;
	    	// The selection cycles over button indices firstIndex to lastIndex, here 0 and 1.
	    	this.firstIndex = 0;
	    	this.lastIndex = 1;

    	    // background ------------------------------------------------

		    this.background = new AnimatedSprite(this, 0);

		    if (!this.background.load("/back.jpg"))
		    {
		        throw new Exception("loading 'BACKGROUND' failed");
		    }

		    this.background.x = FixedMath.toInt(this.viewport.centerX());
		    this.background.y = FixedMath.toInt(this.viewport.centerY());

		    // border ----------------------------------------------------

		    this.border = new AnimatedSprite(this, 1);

		    if (!this.border.load("/box/settings.png"))
		    {
		        throw new Exception("loading 'BORDER' failed");
		    }

		    this.border.x = FixedMath.toInt(this.viewport.centerX());
		    this.border.y = FixedMath.toInt(this.viewport.centerY());

		    // buttons ---------------------------------------------------

		    this.buttons = new AnimatedSprite[2];

		    this.buttons[0] = new AnimatedSprite(this, 2);

		    // Each button strip has two frames. The selection code flips a button's frame with
		    // nextFrame when it gains or loses focus.
		    if (!this.buttons[0].loadStrip("/menu/volume.png", 2))
		    {
		        throw new Exception("loading 'VOLUME' failed");
		    }

		    this.buttons[0].x = FixedMath.toInt(this.viewport.centerX())
		        + Layout.offsetX[0];
		    this.buttons[0].y = FixedMath.toInt(this.viewport.centerY())
		        + Layout.offsetY[0];

		    this.buttons[1] = new AnimatedSprite(this, 2);

		    if (!this.buttons[1].loadStrip("/menu/reset.png", 2))
		    {
		        throw new Exception("loading 'RESET' failed");
		    }

		    this.buttons[1].x = FixedMath.toInt(this.viewport.centerX())
		        + Layout.offsetX[1];
		    this.buttons[1].y = FixedMath.toInt(this.viewport.centerY())
		        + Layout.offsetY[1];
		    
		    // sound switch --------------------------------------------------
		    
		    this.soundSwitch = new AnimatedSprite(this, 2);

		    if (!this.soundSwitch.loadStrip("/menu/switch1.png", 4))
		    {
		        throw new Exception("loading 'SWITCH' failed");
		    }

		    // Placed just right of the volume button: its centre plus half its width reaches its
		    // right edge, then half the switch width and a 2 pixel gap are added. With the button
		    // at x 120 and 100 wide, and a switch 40 wide, x is 120 + 50 + 20 + 2 = 192.
		    this.soundSwitch.x = this.buttons[0].x
		        + (this.buttons[0].frameWidth() / 2)
		        + (this.soundSwitch.frameWidth() / 2)
		        + 2;
		    this.soundSwitch.y = this.buttons[0].y;
		    
		    // The four-frame strip maps volume levels 0 to 3 directly onto frames.
		    this.soundSwitch.setFrame(this.app.store.volume);

    	    // menu button -----------------------------------------------

		    this.menuButton = new AnimatedSprite(this, 100);

		    if (!this.menuButton.load("/btn/menu.png"))
		    {
		        throw new Exception("loading 'MENU' button failed");
		    }

		    this.menuButton.x = FixedMath.toInt(this.viewport.min.x) + 2
		        + (this.menuButton.frameWidth() / 2);
		    this.menuButton.y = FixedMath.toInt(this.viewport.max.y) - 2
		        - (this.menuButton.frameHeight() / 2);
		    this.menuButton.visible = true;

    	    // no button -------------------------------------------------

    	    this.noButton = new AnimatedSprite(this, 100);

		    if (!this.noButton.load("/btn/no.png"))
		    {
		        throw new Exception("loading 'NO' button failed");
		    }

		    // This is the same spot as the menu button; showResetConfirm and onResetAnswer swap
		    // which of the two is visible.
		    this.noButton.x = FixedMath.toInt(this.viewport.min.x) + 2
		        + (this.noButton.frameWidth() / 2);
		    this.noButton.y = FixedMath.toInt(this.viewport.max.y) - 2
		        - (this.noButton.frameHeight() / 2);
		    this.noButton.visible = false;

    	    // yes button ------------------------------------------------

    	    this.yesButton = new AnimatedSprite(this, 100);

		    if (!this.yesButton.load("/btn/yes.png"))
		    {
		        throw new Exception("loading 'YES' button failed");
		    }

		    this.yesButton.x = FixedMath.toInt(this.viewport.max.x) - 2
		        - (this.yesButton.frameWidth() / 2);
		    this.yesButton.y = FixedMath.toInt(this.viewport.max.y) - 2
		        - (this.yesButton.frameHeight() / 2);
		    this.yesButton.visible = false;

		    // reset message --------------------------------------------------

		    this.resetMessage = new AnimatedSprite(this, 100);

		    if (!this.resetMessage.load("/msg/reset.png"))
		    {
		        throw new Exception("loading 'RESET' message failed");
		    }

		    this.resetMessage.x = FixedMath.toInt(this.viewport.centerX());
		    this.resetMessage.y = FixedMath.toInt(this.viewport.centerY());
		    this.resetMessage.visible = false;

	    	// With selected still -1, selectNext skips the un-highlight step, moves to index 0 and
	    	// advances the volume button's frame once.
	    	selectNext();
	    	
	    	// Mode stays -1 until here, and onKeyPressed has no case for -1, so keys are ignored
	    	// until construction finishes.
	    	this.mode = MODE_NORMAL;
        }
        
        public final void release()
        {
        	// Drops every reference and leaves the rest to the base release, which runs last.
        	this.app = null;
        	this.background = null;
        	this.border = null;
        	this.buttons = null;
        	this.soundSwitch = null;
        	this.menuButton = null;
        	this.yesButton = null;
        	this.noButton = null;
        	this.resetMessage = null;
        	
        	super.release();
        }
        
        private Application app = null;
        
        private AnimatedSprite background = null;
        private AnimatedSprite border = null;
        private AnimatedSprite[] buttons = null;
        private AnimatedSprite soundSwitch = null;
        
    	private AnimatedSprite menuButton = null;
    	private AnimatedSprite yesButton = null;
    	private AnimatedSprite noButton = null;
    	
    	private AnimatedSprite resetMessage = null;
        
        private int firstIndex = 0;
        private int lastIndex = 0;
        
        private static final int MODE_NORMAL = 0;
        private static final int MODE_CONFIRM_RESET = 1;
        
        private int mode = -1;
        private int selected = -1;
        
        // Object behaviour ----------------------------------------------
        
        public final void onKeyPressed(int code)
        {
        	// A mode other than the two constants matches neither case, and the key is ignored.
        	switch (this.mode)
        	{
        		case MODE_NORMAL:
        		{
		            switch (code)
		            {
		                // up
		                case -1:
		                case KEY_NUM2:
		                    selectPrevious();
		                    break;
		
		                // down
		                case -2:
		                case KEY_NUM8:
		                    selectNext();
		                    break;
		
		                // fire
		                case -5:
		                case KEY_STAR:
		                case KEY_NUM5:
		                	// Only the reset button, index 1, reacts; fire on the volume button
		                	// does nothing.
		                	activateSelected();
		                    break;
		
		                // right
		                case -4:
		                case KEY_NUM6:
		                	// Left and right change the volume only while the volume button, index
		                	// 0, is selected.
		                	if (this.selected == 0)
		                	{
		                		increaseVolume();
		                	}
		                    break;
		                    
		                // left
		                case -3:
		                case KEY_NUM4:
		                	if (this.selected == 0)
		                	{
		                		decreaseVolume();
		                	}
		                    break;
		
		                // left soft key
		                case -6:
		                    stop();
		                    // stop comes first, so the view is halted before the application
		                    // handles message 13.
		                    this.app.putMessage(13);
		                    break;
		            }
        			break;
        		}
        		
        		case MODE_CONFIRM_RESET:
        		{
		            switch (code)
		            {
		                // right soft key
		                case -7:
		                	// The right soft key confirms the reset and the left soft key cancels
		                	// it; every other key is ignored until one of these is pressed.
		                	onResetAnswer(true);
		                    break;
		                    
		                // left soft key
		                case -6:
		                	onResetAnswer(false);
		                    break;
		            }
		            break;
        		}
        	}
        }
        
        private final void selectPrevious()
        {
            // The old button's frame is advanced back before moving, except on the first
            // selection, when nothing is highlighted.
            if (this.selected != -1)
            {
            	this.buttons[this.selected].nextFrame();
            }

            this.selected -= 1;

            // Wraps below firstIndex to lastIndex: from 0, selected becomes -1 and then 1.
            if (this.selected < this.firstIndex)
            {
                this.selected = this.lastIndex;
            }
            
            this.buttons[this.selected].nextFrame();
        }

        private final void selectNext()
        {
            if (this.selected != -1)
            {
            	this.buttons[this.selected].nextFrame();
            }

            this.selected += 1;

            // Wraps past lastIndex to firstIndex: from 1, selected becomes 2 and then 0.
            if (this.selected > this.lastIndex)
            {
                this.selected = this.firstIndex;
            }

            this.buttons[this.selected].nextFrame();
        }

        private final void activateSelected()
        {
            switch (this.selected)
            {
            	case 1:
            	{
            		showResetConfirm();
            		break;
            	}
            }
        }

    	private final void decreaseVolume()
    	{
    		// Volume is kept within 0 to 3, so at 0 this does nothing. Otherwise the new value is
    		// stored, saved, applied to the music and shown on the switch.
    		if (this.app.store.volume > 0)
    		{
	        	this.app.store.volume -= 1;
	        	this.app.store.saveVolume();
	        	this.app.musicVolume();
	        	
	        	this.soundSwitch.setFrame(this.app.store.volume);
    		}
    	}
    	
    	private final void increaseVolume()
    	{
    		// At the upper limit of 3 nothing changes. From 2, the volume becomes 3 and the switch
    		// shows its last frame.
    		if (this.app.store.volume < 3)
    		{
	        	this.app.store.volume += 1;
	        	this.app.store.saveVolume();
	        	this.app.musicVolume();

	        	this.soundSwitch.setFrame(this.app.store.volume);
    		}
    	}
    	
    	private final void showResetConfirm()
    	{
	        // Swaps the bottom-left menu button for the no button, adds the yes button at bottom
	        // right and shows the reset message, then enters confirmation mode.
	        this.menuButton.visible = false;
	        this.yesButton.visible = true;
	        this.noButton.visible = true;
	        this.resetMessage.visible = true;

	        this.mode = MODE_CONFIRM_RESET;
    	}
    	
    	private final void onResetAnswer(boolean confirmed)
    	{
    		if (confirmed)
    		{
    			// Any exception from the reset is swallowed, and the screen returns to normal mode
    			// either way.
    			try
    			{
    				this.app.store.reset();
    			}
    			catch (Exception e)
    			{
    			}
    		}
    		
        	// Runs on both answers: the switch frame and the music volume are re-read from the
        	// store, so they follow whatever volume it now holds.
        	this.soundSwitch.setFrame(this.app.store.volume);
        	this.app.musicVolume();

	        this.menuButton.visible = true;
	        this.yesButton.visible = false;
	        this.noButton.visible = false;
	        this.resetMessage.visible = false;

	        this.mode = MODE_NORMAL;
    	}
    	
        // View management ------------------------------------------------
        
        public final void show()
        {
            // Unlike the help and sound prompt screens, this starts or resumes the view before
            // making it current.
            if (!this.running)
            {
                start();
            }
            else
            {
                resume();
            }
            
            Display.getDisplay(this.app).setCurrent(this);
        }
    }
