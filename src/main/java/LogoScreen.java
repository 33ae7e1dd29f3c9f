import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

public final class LogoScreen extends GameView {

	/** Aplikace. */
	private Application app = null;

	/** Hudba. */
	private MusicPlayer music = null;

///////////////////////////////////////////////////////////////////////////////

/**
 * @param frame Cislo snimku (0-...).
 */
	public final void onScriptFrame ( int frame ) {
		switch ( frame ) {
			case 10:
				// Zacne hrat hudba.
				try {
					// The music player exists only when volume > 0, so this check also keeps
					// play() away from a null player. Any playback failure is ignored so the logo
					// keeps running.
					if ( app.store.volume > 0 )
						music.play( 1 );
				} catch ( Exception x ) {
				}
				break;
		}
	}

/**
 * Ukonci logo a posle aplikaci zpravu.
 */
	public final void onScriptEnd () {
		// Stop before sending the message so no more script frames run after the logo ends.
		stop();
		app.putMessage( 2 );
	}

/**
 * Vyplni celou plochu obrazovky.
 * @param g Graficky kontext.
 */
	public final void drawOverlay ( Graphics g ) {
		g.setColor( 0x178BFF );
		g.fillRect( 0, 0, 240, 320 );
	}

/**
 * Obsluha stisku klavesy.
 * @param key Kod klavesy.
 */
	public final void onKeyPressed ( int key ) {
		switch ( key ) {
			// Both key codes skip the logo the same way as onScriptEnd: stop first, then send
			// message 2.
			case -5:
			case KEY_NUM5:
				// Ukonci logo a posle aplikaci zpravu.
				stop();
				app.putMessage( 2 );
				break;
		}
	}

///////////////////////////////////////////////////////////////////////////////

	public LogoScreen ( Application bapp ) throws Exception {
		super( 240, 320 );

		// The delay between script frames.
		super.frameDelay = 50;

		app = bapp;

		AnimatedSprite as;

		// Bedna.
		as = new AnimatedSprite( this, 10, "box" );
		if ( !as.loadNumbered( "/logo/box%.png", 10 ) ) {
			throw new Exception( "loading 'BOX' failed" );
		} else {
			// Every sprite starts hidden; the action script decides when each one appears.
			as.visible = false;
		}

		// Stopa bedny.
		as = new AnimatedSprite( this, 1, "trace" );
		if ( !as.load( "/logo/trace.png" ) ) {
			throw new Exception( "loading 'BOX TRACE' failed" );
		} else {
			as.visible = false;
		}

		// PYH (vlevo).
		as = new AnimatedSprite( this, 1, "pyh_l" );
		if ( !as.loadNumbered( "/logo/pyh_l%.png", 3 ) ) {
			throw new Exception( "loading left 'PYH' failed" );
		} else {
			as.visible = false;
		}

		// PYH (vpravo).
		as = new AnimatedSprite( this, 1, "pyh_r" );
		if ( !as.loadNumbered( "/logo/pyh_r%.png", 3 ) ) {
			throw new Exception( "loading right 'PYH' failed" );
		} else {
			as.visible = false;
		}

		// Stin bedny.
		as = new AnimatedSprite( this, 1, "shadow" );
		if ( !as.loadNumbered( "/logo/shadow%.png", 5 ) ) {
			throw new Exception( "loading 'BOX SHADOW' failed" );
		} else {
			as.visible = false;
		}

		// Dvere bedny (levy).
		as = new AnimatedSprite( this, 1, "door1" );
		if ( !as.load( "/logo/door1.png" ) ) {
			throw new Exception( "loading 'BOX DOOR1' failed" );
		} else {
			as.visible = false;
		}

		// Dvere bedny (pravy).
		as = new AnimatedSprite( this, 1, "door2" );
		if ( !as.load( "/logo/door2.png" ) ) {
			throw new Exception( "loading 'BOX DOOR2' failed" );
		} else {
			as.visible = false;
		}

		// Dvere bedny (vysuvaci).
		as = new AnimatedSprite( this, 9, "door3" );
		if ( !as.load( "/logo/door3.png" ) ) {
			throw new Exception( "loading 'BOX DOOR3' failed" );
		} else {
			as.visible = false;
		}

		// Uvnitr bedny.
		as = new AnimatedSprite( this, 2, "inside" );
		if ( !as.load( "/logo/inside.png" ) ) {
			throw new Exception( "loading 'BOX INSIDE' failed" );
		} else {
			as.visible = false;
		}

		// Stul.
		as = new AnimatedSprite( this, 8, "table" );
		if ( !as.load( "/logo/table.png" ) ) {
			throw new Exception( "loading 'TABLE' failed" );
		} else {
			as.visible = false;
		}

		// Miminko.
		as = new AnimatedSprite( this, 7, "babe" );
		if ( !as.loadNumbered( "/logo/babe%.png", 8 ) ) {
			throw new Exception( "loading 'BABE' failed" );
		} else {
			as.visible = false;
		}

		// Akcni skript.
		if ( !loadScript( bapp, "/logo/logo.as" ) )
			throw new Exception( "loading action script failed" );

		// Hudba.
		if ( app.store.volume > 0 ) {
			music = new MusicPlayer( bapp );
			music.load( "sounds/logo.mid", "audio/midi" );
			// The player's volume scales with the sound level, e.g. level 3 gives 99.
			music.setVolume( app.store.volume * 33 );
		}

		// Run after all sprites are created and the script is loaded, and before the script starts
		// playing.
		rebuildIndex();
		playScript( false );
	}

/**
 * Uvolne pripadne zdroje.
 */
	public final void release () {
		// Same condition as in the constructor, because music is created only when volume > 0.
		if ( app.store.volume > 0 ) {
			music.dispose();
			music = null;
		}

		// After this, app is null, so nothing may use it later.
		app = null;

		super.release();
	}

/**
 * Provede zobrazeni.
 */
	public final void showScreen () {
		Display.getDisplay( app ).setCurrent( this );
		// The first call starts the screen; later calls resume it.
		if ( !super.running )
			start();
		else
			resume();
	}

}
