import javax.microedition.lcdui.Display;

public final class GameScreen extends GameView {

  private Application app = null;
  
  // fonts
  private BitmapFont font1 = null;
  private BitmapFont font2 = null;
  private BitmapFont font3 = null;
  
  // user controled cursor
  public AnimatedSprite cursor = null;
  
  // the parts of the level picture; the first sets the level limits
  private AnimatedSprite[] objects = null;
  
  // the girl
  private AnimatedSprite babe = null;
  
  // clothes that fall off the girl
  private AnimatedSprite[] clothes = null;
  
  // a heart image shared by all BouncingBall object instances
  private AnimatedSprite heart = null;
  private BouncingBall[][] heartSprites = null;
  
  // effect animation when a piece of clothing falls of babe
  private EffectSprite yahooEffect = null;
  
  // heads-up display components
  private AnimatedSprite panel = null;
  private AnimatedSprite pauseButton = null;
  private AnimatedSprite exitButton = null;
  private AnimatedSprite menuButton = null;
  private AnimatedSprite yesButton = null;
  private AnimatedSprite noButton = null;
  
  // message objects
  private AnimatedSprite startMessage = null;
  private AnimatedSprite pauseMessage = null;
  private AnimatedSprite quitMessage = null;
  private AnimatedSprite victory1Message = null;
  private AnimatedSprite victory2Message = null;
  private AnimatedSprite defeatMessage = null;
  private TextLabel2 messageText = null;
  
  // text labels
  private TextLabel2 percentText = null;
  private TextLabel2 countText = null;
  
  // copy of the initial view bounds
  private BoundingBox initialViewport = null;
  
  // level boundaries
  private BoundingBox limits = null;

  private int stateTimer = 0;
  
  private int level = -1;

  private int sequenceIndex = -1;
  private int roundCount =  0;
  private int phaseCounter = 0;
  private boolean animating = false;
  
  private int maxScore = 0;
  private int launchedCount = 0;
  private int escapedCount = 0;
  private int caughtCount = 0;
  private int scorePercent = 0;
  private int progressPercent = 0;

  private int[] order = null;
  
  private GameObject[] steps = null;
  private int activeCount = 0;
  
  private int state = -1;
  private int subState = -1;
  
  private boolean victory = false;
  
  // cursor movement needs
  // fixed point coodinates
  private long cursorX = 0;
  private long cursorY = 0;

  private long baseSpeed = FixedMath.toFixed(2);
  private long maxSpeed = FixedMath.toFixed(10);
  private long speedX = baseSpeed;
  private long speedY = baseSpeed;
  private int dirX = 0;
  private int dirY = 0;
  
  private SoundEffectPlayer soundPlayer = null;
  
  
  /**
   * Per-frame state machine: 0 shows the start message, 1 waits, 2 is play, 3 shows the result, 4
   * is paused and 5 is the quit prompt. States 4 and 5 do nothing here and only leave through key
   * presses.
   */
  public final void onTick(long elapsed) {
    switch (state) {
      case 0: { // show start message
        startMessage.visible = true;
        // Shows the start message for 50 ticks, unless a key press shortens the wait in state 1.
        stateTimer = 50;
        state = 1;
      } break;
      case 1: { // wait a few frames, enable player controls, start logic
        if (--stateTimer <= 0) {
          // hide start message
          startMessage.visible = false;
          // activate UI buttons and controls
          exitButton.visible = true;
          pauseButton.visible = true;
          cursor.visible = true;
          // play music for current screen
          if (app.store.volume > 0) {
            switch (level) {
              case 0:
              case 2: 
              case 4: { soundPlayer.playSound("/sounds/game2.mid", "audio/midi", app.store.volume * 33, true); } break;
              case 1:
              case 3: { soundPlayer.playSound("/sounds/game1.mid", "audio/midi", app.store.volume * 33, true); } break;
            }
          }
          state = 2;
        }
      } break;
      case 2: { // user keys and game control
        // read game keys
        readKeys();
        
        // if an animation is playing block game logic
        if (animating) {
          // let each object do its move and check if
          // they're still active
          //
          // this waits for all active steps to pass
          boolean anyActive = false;
          for (int i = 0; i < activeCount; i++) {
            steps[i].tick();
            anyActive |= steps[i].active;
          }
          // When the last step goes inactive, the count of 2 means three more cooldowns, about 63
          // ticks, pass before nextSequence runs.
          if (!anyActive) { // all objects have gone past
            animating = false;
            // rounds left before the next sequence starts
            phaseCounter = 2;
          }
        }
        
        stateTimer++;
        
        
        // cooldown after action
        if (stateTimer > 20) {
          stateTimer = 0;
          roundCount++;
          phaseCounter--;
          if (phaseCounter < 0) {
            nextSequence();
          }
        }
      } break;
      case 3: { // call win/lose() methods
        if (victory) {
          showResult();
        } else {
          showDefeat();
        }
      } break;
      case 4: {} break;
      case 5: {} break;
    }
  }


  public final void onKeyPressed(int key) {
    switch (state) {
      case 0: {} break;
      case 1: { // skip initial game animations
        // Sets the timer to 1 so the next tick in state 1 reaches zero and starts play.
        if (stateTimer > 1) { 
          stateTimer = 1; 
        }
      } break;
      case 2: { // game in-progress keys
        switch (key) {
          case -6: { abortGame(); } break;
          case -7: { togglePause(); } break;
        }
      } break;
      case 3: { // result screen, back to menu
        switch (key) {
          case -6: {
            // The menu button becomes visible only at the end of the result sequence, so a key
            // press before that posts the message without stopping the loop.
            if (menuButton.visible) { stop(); }
            app.putMessage(7);
          } break;
        }
      } break;
      case 4: { // resume to normal
        switch (key) {
          case -7: { togglePause(); } break;
        }
      } break;
      case 5: { // quit prompt
        switch (key) {
          case -6: { handleMenu(false); } break;
          case -7: { handleMenu(true); } break;
        }
      } break;
    }
  }
  
  
  private final void readKeys() {
    // get cursor keys state
    int states = getKeyStates();
    boolean left = (states & LEFT_PRESSED) != 0;
    boolean right = (states & RIGHT_PRESSED) != 0;
    boolean up = (states & UP_PRESSED) != 0;
    boolean down = (states & DOWN_PRESSED) != 0;
    
    if (left) { moveLeft(); }
    if (right) { moveRight(); }
    if (up) { moveUp(); }
    if (down) { moveDown(); }
    
    // reset base speed when key is not being pressed
    if (!left && !right) { speedX = baseSpeed; }
    if (!up && !down) { speedY = baseSpeed; }
  }
  
  
  /**
   * Holding a direction raises the speed by 2 per tick from 2 up to exactly 10; a new direction
   * restarts at the base speed. The limit test runs before the move, so the cursor can end up to
   * one step past the limit.
   */
  private final void moveLeft() {
    // don't move beyond left limit
    if (cursorX > limits.min.x) {
      if (dirX == -1) {
        if (speedX < maxSpeed) {
          speedX += FixedMath.toFixed(2);
        }
      } else {
        dirX = -1;
        speedX = baseSpeed;
      }
      cursorX -= speedX;
      cursor.x = FixedMath.toInt(cursorX);


      // work around X axis

      if (screenX(cursor) < FixedMath.toInt(initialViewport.width()) / 2) {
        if (viewport.min.x > limits.min.x) {
          // The gap to the left limit is negative; the clamp below keeps a scroll no larger than
          // one cursor step.
          int dx = FixedMath.toInt(limits.min.x - viewport.min.x);
          if (dx < -FixedMath.toInt(speedX)) { dx = -FixedMath.toInt(speedX); }
          // shift entire view except user cursor
          shiftView(dx, 0);
        }
      }

    }
  }
  

  private final void moveRight() {
    // don't move beyond right limit
    if (cursorX < limits.max.x) {
      if (dirX == 1) {
        if (speedX < maxSpeed) {
          speedX += FixedMath.toFixed(2);
        }
      } else {
        dirX = 1;
        speedX = baseSpeed;
      }
      cursorX += speedX;
      cursor.x = FixedMath.toInt(cursorX);


      // work around X axis

      if (screenX(cursor) > FixedMath.toInt(initialViewport.width()) / 2) {
        if (viewport.max.x < limits.max.x) {
          // Positive gap to the right limit, capped at the cursor speed so the view never passes
          // the limit.
          int dx = FixedMath.toInt(limits.max.x - viewport.max.x);
          if (dx > FixedMath.toInt(speedX)) { dx = FixedMath.toInt(speedX); }
          // shift entire view except user cursor
          shiftView(dx, 0);
        }
      }

    }
  }
  

  private final void moveUp() {
    // don't move beyond up limit
    if (cursorY > limits.min.y) {
      if (dirY == -1) {
        if (speedY < maxSpeed) {
          speedY += FixedMath.toFixed(2);
        }
      } else {
        dirY = -1;
        speedY = baseSpeed;
      }
      // dirY is -1 here, so this is the same as subtracting the speed.
      cursorY += speedY * dirY;
      cursor.y = FixedMath.toInt(cursorY);
      
      
      // work around Y axis
      
      if (screenY(cursor) < FixedMath.toInt(initialViewport.height()) / 2) {
        if (viewport.min.y > limits.min.y) {
          // Negative gap to the top limit, clamped to one cursor step.
          int dy = FixedMath.toInt(limits.min.y - viewport.min.y);
          if (dy < -FixedMath.toInt(speedY)) { dy = -FixedMath.toInt(speedY); }
          // shift entire screen except user cursor
          shiftView(0, dy);
        }
      }
      
    }
  }
  
  
  private final void moveDown() {
    // don't move beyond down limit
    if (cursorY < limits.max.y) {
      if (dirY == 1) {
        if (speedY < maxSpeed) {
          speedY += FixedMath.toFixed(2);
        }
      } else {
        dirY = 1;
        speedY = baseSpeed;
      }
      cursorY += speedY * dirY;
      cursor.y = FixedMath.toInt(cursorY);
      
      
      // work around Y axis
      
      if (screenY(cursor) > FixedMath.toInt(initialViewport.height()) / 2) {
        if (viewport.max.y < limits.max.y) {
          // Positive gap to the bottom limit, capped at the cursor speed.
          int dy = FixedMath.toInt(limits.max.y - viewport.max.y);
          if (dy > FixedMath.toInt(speedY)) { dy = FixedMath.toInt(speedY); }
          // shift entire view except user cursor
          shiftView(0, dy);
        }
      }
      
    }
  }
  
  
  /**
   * Maps a group number from FrameTable to a step type; only 0 to 4 are handled.
   */
  private final GameObject createStep(int group) {
    GameObject result = null;
    switch (group) {
      case 0: { result = new SwingSpawner(this, limits); } break;
      case 1: { result = new HeartWave(this, limits); } break;
      case 2: { result = new LineShooter(this, limits); } break;
      case 3: { result = new SpriteFormation(this, limits); } break;
      case 4: { result = new SpriteStream(this, limits); } break;
    }
    return result;
  }
  

  /**
   * Releases the previous sequence's steps and builds the next one from the shuffled order. Once
   * every sequence has played, it computes the final score and ends the level instead.
   */
  private final void nextSequence() {
    // no animations
    animating = false;

    for (int i = 0; i < steps.length; i++) {
      if (steps[i] != null) {
        steps[i].release();
        steps[i] = null;
      }
    }
    sequenceIndex++;
    // This equality ends the level, so sequenceIndex must advance by exactly one per call.
    if (sequenceIndex == FrameTable.frameSequences[level].length) {
      // all sequences played, compute final score
      scorePercent = 100 - percent(escapedCount, launchedCount);
      progressPercent = percent(caughtCount, maxScore);
      // 85 is the pass mark; addLaunched and addEscaped switch the label font at the same value.
      if (scorePercent < 85) {
        finish(false);
      } else {
        finish(true);
      }
    } else {
      // A large count keeps the cooldown in onTick from starting another sequence while the steps
      // are still animating; onTick resets it to 2 once they finish.
      phaseCounter = 99;
      
      int d = order[sequenceIndex];
      // heartSprites has only 4 rows and steps only 5 slots, so a sequence may hold at most 4
      // entries; a fifth would index past heartSprites.
      activeCount = FrameTable.frameSequences[level][d].length;
      // create the steps of the current sequence
      for (int i = 0; i < activeCount; i++) {
        int n = FrameTable.frameSequences[level][d][i];
        // createStep returns null for a group outside 0 to 4, and the start call below would then
        // throw.
        steps[i] = createStep(FrameTable.frameGroups[n]);
        
        // hand each step its row of heart sprites and its commands
        steps[i].start(heartSprites[i], FrameTable.frameCommands[n]);
        
      }
    }
    
    // enable animations
    animating = true;
  }
  
  
  /**
   * Toggles pause. The paused flag still holds the old value until pause() or resume() runs, so
   * controls are shown when leaving pause and the pause message when entering it.
   */
  private final void togglePause() {
    // toggle level pause
    pauseButton.nextFrame();
    cursor.visible = paused;
    exitButton.visible = paused;
    pauseMessage.visible = !paused;

    // insert delay to avoid repeated key press in midp
    try { Thread.sleep(100); } catch (Exception e) { }
    
    if (!paused) { pause(); }
    else { resume(); }
    repaint();
    
    // pause the screen music
    if (app.store.volume > 0) {
      if (paused) {
        soundPlayer.stop();
      } else {
        switch (level) {
          case 0:
          case 2: 
          case 4: { soundPlayer.playSound("/sounds/game2.mid", "audio/midi", app.store.volume * 33, true); } break;
          case 1:
          case 3: { soundPlayer.playSound("/sounds/game1.mid", "audio/midi", app.store.volume * 33, true); } break;
        }
      }
    }
    
    // Reads paused after the toggle, so the state becomes 4 when now paused and 2 when resumed.
    state = (paused) ? 4 : 2;
  }
  
  
  /**
   * Freezes the game and shows the yes/no quit prompt; onKeyPressed state 5 then routes to
   * handleMenu.
   */
  private final void abortGame() {
    // level aborted, prompt for quitting
    quitMessage.visible = true;
    exitButton.visible = false;
    pauseButton.visible = false;
    yesButton.visible = true;
    noButton.visible = true;

    // insert delay to avoid repeated key press in midp
    try { Thread.sleep(100); } catch (Exception e) { }
    
    pause();
    repaint();
    
    // stop screen music
    if (app.store.volume > 0) {
      soundPlayer.stop();
    }
    
    state = 5;
  }
  

  /**
   * True leaves to the menu. False restores the HUD, resumes and restarts the level's music, like
   * the start of play.
   */
  private final void handleMenu(boolean quit) {
    quitMessage.visible = false;
    exitButton.visible = true;
    pauseButton.visible = true;
    yesButton.visible = false;
    noButton.visible = false;
    if (quit) {
      stop();
      app.putMessage(7);
    } else {
      resume();
      
      // put back the screen music
      if (app.store.volume > 0) {
        switch (level) {
          case 0:
          case 2: 
          case 4: { soundPlayer.playSound("/sounds/game2.mid", "audio/midi", app.store.volume * 33, true); } break;
          case 1:
          case 3: { soundPlayer.playSound("/sounds/game1.mid", "audio/midi", app.store.volume * 33, true); } break;
        }
      }
      
      state = 2;
    }
  }
  
  
  /**
   * Switches to the result state with subState 0 so the next tick runs showResult or showDefeat
   * from the start.
   */
  private final void finish(boolean result) {
    if (app.store.volume > 0) {
      soundPlayer.stop();
    }
    state = 3;
    subState = 0;
    victory = result;
    
    // disable controls
    cursor.visible = false;
    exitButton.visible = false;
    pauseButton.visible = false;
    
    // insert delay to avoid repeated key press in midp
    try { Thread.sleep(100); } catch (Exception e) { }
  }
  
  
  /**
   * Runs once per tick through subStates 0, then 2 or 3, then 10, and ends at -1, where no case
   * matches and the screen idles.
   */
  private void showResult() {
    switch (subState) {
      case 0: {
        // save current progress
        if (app.store.scores[level] < scorePercent) {
          app.store.scores[level] = scorePercent;
        }
        // open next level
        if (level < 4) {
          app.store.unlocked[level + 1] = 1;
        }
        // commit
        app.store.saveScores();
        app.store.saveUnlocked();


        int wins = 0;
        int medals = 0;
        for (int i = 0; i < 5; i++) {
          if (app.store.scores[i] >= 85) { wins++; }
          if (app.store.scores[i] >= 92) { medals++; }
        }
        // The wins and medals counts use every stored best score, including the one just saved
        // above.
        if (wins == 5 && medals < 5) {
          // show medal msg
          victory1Message.y -= 20;
          victory2Message.y -= 20;
          messageText.setText("Well Done!\nYou've won the hearts\nof all five girls!\nNow try to go\nfor the medals.");
          messageText.y = FixedMath.toInt(victory1Message.bounds().max.y);
          messageText.visible = true;
        } else if (wins == 5 && medals == 5) {
          // show champion msg
          victory1Message.y -= 20;
          victory2Message.y -= 20;
          messageText.setText("Impressive!\nYou won all five medals\nand are officialy\ndeclared a\nMaster of Hearts!");
          messageText.y = FixedMath.toInt(victory1Message.bounds().max.y);
          messageText.visible = true;
        } else if (scorePercent == 100) {
          victory1Message.y -= 10;
          victory2Message.y -= 10;
          messageText.setText("Perfect Victory!");
          messageText.y = FixedMath.toInt(victory1Message.bounds().max.y) + 5;
          messageText.visible = true;
        }

        // 92 is the medal mark and picks the second victory message and tune.
        if (scorePercent < 92) {
          subState = 2;
        } else {
          subState = 3;
        }
      } break;
      case 2: {
        victory1Message.visible = true;
        if (app.store.volume > 0) { soundPlayer.playSound("/sounds/win1.mid", "audio/midi", app.store.volume * 33, false); }
        subState = 10;
      } break;
      case 3: {
        victory2Message.visible = true;
        if (app.store.volume > 0) { soundPlayer.playSound("/sounds/win2.mid", "audio/midi", app.store.volume * 33, false); }
        subState = 10;
      } break;
      case 10: {
        menuButton.visible = true;
        pause();
        subState = -1;
      } break;
    }
  }
  
  
  private void showDefeat() {
    switch (subState) {
      case 0: {
        // save current progress
        if (app.store.scores[level] < scorePercent) {
          app.store.scores[level] = scorePercent;
          app.store.saveScores();
        }
        defeatMessage.visible = true;
        soundPlayer.playSound("/sounds/lose.mid", "audio/midi", app.store.volume * 33, false);
        subState = 10;
      } break;
      case 10: {
        menuButton.visible = true;
        pause();
        subState = -1;
      } break;
    }
  }
  
  
  /**
   * HUD items move with the viewport so they stay fixed on screen. The cursor is not moved because
   * it already lives in level coordinates.
   */
  private final void shiftView(int dx, int dy) {
    // adjust heads-up items to match scrolled view
    pauseButton.x += dx;
    pauseButton.y += dy;
    exitButton.x += dx;
    exitButton.y += dy;
    menuButton.x += dx;
    menuButton.y += dy;
    yesButton.x += dx;
    yesButton.y += dy;
    noButton.x += dx;
    noButton.y += dy;
    pauseMessage.x += dx;
    pauseMessage.y += dy;
    quitMessage.x += dx;
    quitMessage.y += dy;
    victory1Message.x += dx;
    victory1Message.y += dy;
    victory2Message.x += dx;
    victory2Message.y += dy;
    defeatMessage.x += dx;
    defeatMessage.y += dy;
    messageText.x += dx;
    messageText.y += dy;
    panel.x += dx;
    panel.y += dy;
    percentText.x += dx;
    percentText.y += dy;
    countText.x += dx;
    countText.y += dy;

    // adjust view position
    viewport.translate(FixedMath.toFixed(dx), FixedMath.toFixed(dy));
  }
  
  
  /**
   * Rounds 100 * partial / total to the nearest whole percent; total must be nonzero, since Java
   * integer division by zero throws ArithmeticException.
   */
  private final int percent(int partial, int total) {
    // Integer percent scaled by 100, e.g. partial 1, total 8 gives 12 * 100 = 1200.
    int whole = (100 * partial / total) * 100;
    // The two hundredths digits of the percent, 0 to 99; for 1 of 8 this is 1250 - 1200 = 50.
    int value = 10000 * partial / total - whole;
    if (value > 50) { return 100 * partial / total + 1; }
    if (value < 50) { return 100 * partial / total; }
    // An exact .50 rounds up only when the integer percent is above 50, so 1 of 8 (12.50) gives 12
    // while 5 of 8 (62.50) gives 63.
    if (whole > 5000) { return 100 * partial / total + 1; }
    return 100 * partial / total;
  }
  
  
  /**
   * Loads every resource for the level and throws on the first failure. Cursor, buttons and
   * messages start hidden until play begins.
   */
  public GameScreen(Application app, int level) throws Exception {
    super(240, 320);

    frameDelay = 50;
    this.app = app;
    this.level = level;
    sequenceIndex = -1;
    roundCount = 0;
    phaseCounter = 3;
    animating = false;
    maxScore = 0;
    launchedCount = 0;
    escapedCount = 0;
    caughtCount = 0;
    scorePercent = 0;

    // load fonts
    font1 = new BitmapFont();
    if (!font1.load(app, "/fnt/game1")) { throw new Exception("loading font1 failed"); }
    font2 = new BitmapFont();
    if (!font2.load(app, "/fnt/game2")) { throw new Exception("loading font2 failed"); }
    font3 = new BitmapFont();
    if (!font3.load(app, "/fnt/game3")) { throw new Exception("loading font3 failed"); }

    // load user cursor sprite
    cursor = new AnimatedSprite(this, 100);
    if (!cursor.load("/game/cursor.png")) { throw new Exception("load 'CURSOR' button failed"); }

    // place in center of screen
    cursor.x = FixedMath.toInt(viewport.centerX());
    cursor.y = FixedMath.toInt(viewport.centerY());
    // hide cursor till level starts
    cursor.visible = false;
    // set initial fixed point location
    cursorX = viewport.centerX();
    // Fixed-point copy of the cursor position, so acceleration keeps its sub-pixel part.
    cursorY = viewport.centerY();

    // load level objects
    objects = new AnimatedSprite[GameTables.partCounts[level]];
    for (int i = 0; i < objects.length; i++) {
      objects[i] = new AnimatedSprite(this, GameTables.partLayers[level][i]);
      if (!objects[i].load("/game/babe" + level + "/object" + i + ".png")) {
        throw new Exception("load \'OBJECT[" + i + "]\' failed");
      }
      objects[i].x = FixedMath.toInt(viewport.centerX()) + GameTables.xOffsets[level][i];
      objects[i].y = FixedMath.toInt(viewport.centerY()) + GameTables.yOffsets[level][i];
    }

    // load babe
    babe = new AnimatedSprite(this, GameTables.babeLayers[level]);
    if (!babe.load("/game/babe" + level + "/babe.png")) {
      throw new Exception("load \'BABE\' failed");
    }
    babe.x = FixedMath.toInt(viewport.centerX()) + GameTables.babeOffsetX[level];
    babe.y = FixedMath.toInt(viewport.centerY()) + GameTables.babeOffsetY[level];

    // load clothing and place on babe
    clothes = new AnimatedSprite[5];
    for (int i = 0; i < clothes.length; i++) {
      // 5 pieces of clothing
      clothes[i] = new AnimatedSprite(this, GameTables.clothLayers[level][i]);
      if (!clothes[i].load("/game/babe" + level + "/clother" + i + ".png")) {
        throw new Exception("load \'CLOTHER[" + i + "]\' failed");
      }
      clothes[i].x = babe.x + GameTables.clothOffsetX[level][i];
      clothes[i].y = babe.y + GameTables.clothOffsetY[level][i];
    }

    // load shared heart image
    heart = new AnimatedSprite(null, 0);
    if (!heart.loadStrip("/game/heart.png", 4)) {
      throw new Exception("load \'HEART\' failed");
    }

    // load yahoo effect
    yahooEffect = new EffectSprite(this, 99);
    if (!yahooEffect.loadStrip("/game/yahoo.png", 10)) {
      throw new Exception("load \'YAHOO\' failed");
    }
    yahooEffect.visible = false;

    // load panel
    panel = new AnimatedSprite(this, 198);
    if (!panel.load("/game/panel.png")) {
        throw new Exception("load \'PANEL\' failed");
    }
    panel.x = FixedMath.toInt(viewport.centerX());
    panel.y = FixedMath.toInt(viewport.min.y) + panel.frameHeight() / 2;

    // load pause button
    pauseButton = new AnimatedSprite(this, 200);
    if (!pauseButton.loadNumbered("/btn/pause%.png", 2)) {
      throw new Exception("load \'PAUSE\' button failed");
    }
    pauseButton.x = FixedMath.toInt(viewport.max.x) - 2 - pauseButton.frameWidth() / 2;
    pauseButton.y = FixedMath.toInt(viewport.max.y) - 2 - pauseButton.frameHeight() / 2;
    pauseButton.visible = false; // don't draw pause button yet, not ready

    // load exit button
    exitButton = new AnimatedSprite(this, 200);
    if (!exitButton.load("/btn/exit.png")) {
      throw new Exception("load \'EXIT\' button failed");
    }
    exitButton.x = FixedMath.toInt(viewport.min.x) + 2 + exitButton.frameWidth() / 2;
    exitButton.y = FixedMath.toInt(viewport.max.y) - 2 - exitButton.frameHeight() / 2;
    exitButton.visible = false; // don't draw exit button yet, not ready

    // load menu button
    menuButton = new AnimatedSprite(this, 200);
    if (!menuButton.load("/btn/back.png")) {
      throw new Exception("load \'MENU\' button failed");
    }
    menuButton.x = FixedMath.toInt(viewport.min.x) + 2 + menuButton.frameWidth() / 2;
    menuButton.y = FixedMath.toInt(viewport.max.y) - 2 - menuButton.frameHeight() / 2;
    menuButton.visible = false; // don't draw menu button yet, not ready

    // load yes button
    yesButton = new AnimatedSprite(this, 200);
    if (!yesButton.load("/btn/yes.png")) {
      throw new Exception("load \'YES\' button failed");
    }
    yesButton.x = FixedMath.toInt(viewport.max.x) - 2 - yesButton.frameWidth() / 2;
    yesButton.y = FixedMath.toInt(viewport.max.y) - 2 - yesButton.frameHeight() / 2;
    yesButton.visible = false; // don't draw yes button yet, not ready

    // load no button
    noButton = new AnimatedSprite(this, 200);
    if (!noButton.load("/btn/no.png")) {
      throw new Exception("load \'NO\' button failed");
    }
    noButton.x = FixedMath.toInt(viewport.min.x) + 2 + noButton.frameWidth() / 2;
    noButton.y = FixedMath.toInt(viewport.max.y) - 2 - noButton.frameHeight() / 2;
    noButton.visible = false; // don't draw no button yet, not ready

    // load start game message
    startMessage = new AnimatedSprite(this, 200);
    if (!startMessage.load("/msg/start.png")) {
      throw new Exception("load \'START\' message failed");
    }
    startMessage.x = FixedMath.toInt(viewport.centerX());
    startMessage.y = FixedMath.toInt(viewport.centerY());
    startMessage.visible = false;

    // load pause game message
    pauseMessage = new AnimatedSprite(this, 200);
    if (!pauseMessage.load("/msg/pause.png")) {
      throw new Exception("load \'PAUSE\' message failed");
    }
    pauseMessage.x = FixedMath.toInt(viewport.centerX());
    pauseMessage.y = FixedMath.toInt(viewport.centerY());
    pauseMessage.visible = false;

    // load quit game message
    quitMessage = new AnimatedSprite(this, 200);
    if (!quitMessage.load("/msg/quit.png")) {
      throw new Exception("load \'QUIT\' message failed");
    }
    quitMessage.x = FixedMath.toInt(viewport.centerX());
    quitMessage.y = FixedMath.toInt(viewport.centerY());
    quitMessage.visible = false;

    // load player wins message
    victory1Message = new AnimatedSprite(this, 200);
    if (!victory1Message.load("/msg/victory1.png")) {
      throw new Exception("load \'VICTORY1\' message failed");
    }
    victory1Message.x = FixedMath.toInt(viewport.centerX());
    victory1Message.y = FixedMath.toInt(viewport.centerY()) - 20;
    victory1Message.visible = false;
    
    // load 2nd player wins message
    victory2Message = new AnimatedSprite(this, 200);
    if (!victory2Message.load("/msg/victory2.png")) {
      throw new Exception("load \'VICTORY2\' message failed");
    }
    victory2Message.x = FixedMath.toInt(viewport.centerX());
    victory2Message.y = FixedMath.toInt(viewport.centerY()) - 20;
    victory2Message.visible = false;

    // load game lost message
    defeatMessage = new AnimatedSprite(this, 200);
    if (!defeatMessage.load("/msg/defeat.png")) {
      throw new Exception("load \'DEFEAT\' message failed");
    }
    defeatMessage.x = FixedMath.toInt(viewport.centerX());
    defeatMessage.y = FixedMath.toInt(viewport.centerY()) - 20;
    defeatMessage.visible = false;

    // medal status message
    messageText = new TextLabel2(this, 200);
    messageText.setAlignX(1);
    messageText.setAlignY(0);
    messageText.x = FixedMath.toInt(viewport.centerX());
    messageText.y = FixedMath.toInt(victory1Message.bounds().max.y) + 2;
    messageText.setFont(font3);
    messageText.visible = false;
    
    // percentage label
    percentText = new TextLabel2(this, 199);
    percentText.setAlignX(0);
    percentText.setAlignY(0);
    percentText.x = FixedMath.toInt(panel.bounds().min.x) + 8;
    percentText.y = FixedMath.toInt(panel.bounds().min.y) - 1;
    percentText.setFont(font2);

    // count label
    countText = new TextLabel2(this, 199);
    countText.setAlignX(2);
    countText.setAlignY(0);
    countText.x = FixedMath.toInt(panel.bounds().max.x) - 3;
    countText.y = FixedMath.toInt(panel.bounds().min.y) - 1;
    countText.setFont(font2);
    
    // cache current camera position
    initialViewport = new BoundingBox(viewport);
    // cursor and scrolling limits are the bounds of the first object
    limits = objects[0].bounds();

    // heart sprites wrapper
    heartSprites = new BouncingBall[4][40];
    for (int i = 0; i < heartSprites.length; i++) {
      for (int j = 0; j < heartSprites[i].length; j++) {
        heartSprites[i][j] = new BouncingBall(this, 90);
        heartSprites[i][j].shareFramesFrom(heart); // initialize to shared source heart sprite
        heartSprites[i][j].visible = false;
      }
    }
    
    // load sequences to be followed
    steps = new GameObject[5];
    // maxScore is the total of the first command value over every entry of every sequence in this
    // level.
    for (int i = 0; i < FrameTable.frameSequences[level].length; i++) {
      for (int j = 0; j < FrameTable.frameSequences[level][i].length; j++) {
        int n = FrameTable.frameSequences[level][i][j];
        maxScore += FrameTable.frameCommands[n][0];
      }
    }
    // shuffle sequence order
    order = new int[FrameTable.frameSequences[level].length];
    for (int i = 0; i < order.length; i++) { order[i] = i; }
    // 100 random pair swaps mix the sequence order; a swap of an index with itself is harmless.
    for (int i = 0; i < 100; i++) {
      int a = RandomUtil.randomInt(0, order.length - 1);
      int b = RandomUtil.randomInt(0, order.length - 1);
      int temp = order[a];
      order[a] = order[b];
      order[b] = temp;
    }

    percentText.setText(scorePercent+"%");
    countText.setText(caughtCount+" /"+maxScore);

    // initialize UI sound player
    soundPlayer = new SoundEffectPlayer(app);
    
    // start game
    state = 0;
  }


  /**
   * Fonts, the shared heart and the sound player are released explicitly; the other references are
   * just dropped before the base class release.
   */
  public final void release() {
    // release objects
    initialViewport = null;
    limits = null;
    heartSprites = null;
    heart.release();
    heart = null;
    steps = null;
    font1.release();
    font1 = null;
    font2.release();
    font2 = null;
    font3.release();
    font3 = null;
    cursor = null;
    objects = null;
    babe = null;
    clothes = null;
    panel = null;
    yahooEffect = null;
    pauseButton = null;
    exitButton = null;
    menuButton = null;
    yesButton = null;
    noButton = null;
    startMessage = null;
    pauseMessage = null;
    quitMessage = null;
    victory1Message = null;
    victory2Message = null;
    defeatMessage = null;
    messageText = null;
    percentText = null;
    countText = null;

    soundPlayer.dispose();
    soundPlayer = null;

    app = null;
    super.release();
  }


  /**
   * The first show starts the game loop; later shows resume it.
   */
  public final void show() {
    Display.getDisplay(app).setCurrent(this);
    if (!running) { start(); }
    else { resume(); }
  }
  
  
  /**
   * Each call counts one caught heart. Clothes drop at 25, 40, 55, 70 and 85 percent progress, and
   * the visible test makes each piece and its effect fire only once.
   */
  public final void refreshProgress() {
    caughtCount++;
    
    // uncover clothes at progress milestones
      // 25%, 40%, 55%, 70%, 85%
    scorePercent = 100 - percent(escapedCount, launchedCount);
    progressPercent = percent(caughtCount, maxScore);

    if (progressPercent >= 25) {
      if (clothes[0].visible) {
        clothes[0].visible = false;
        yahooEffect.playAt(clothes[0].x, clothes[0].y);
      }
    }
    if (progressPercent >= 40) {
      if (clothes[1].visible) {
        clothes[1].visible = false;
        yahooEffect.playAt(clothes[1].x, clothes[1].y);
      }
    }
    if (progressPercent >= 55) {
      if (clothes[2].visible) {
        clothes[2].visible = false;
        yahooEffect.playAt(clothes[2].x, clothes[2].y);
      }
    }
    if (progressPercent >= 70) {
      if (clothes[3].visible) {
        clothes[3].visible = false;
        yahooEffect.playAt(clothes[3].x, clothes[3].y);
      }
    }
    if (progressPercent >= 85) {
      if (clothes[4].visible) {
        clothes[4].visible = false;
        yahooEffect.playAt(clothes[4].x, clothes[4].y);
      }
    }
    
    percentText.setText(scorePercent+"%");
    countText.setText(caughtCount+" /"+maxScore);
  }
  
  
  /**
   * Adds to the launched count, recomputes the score and colours both labels by the 85 pass mark.
   */
  public final void addLaunched(int value) {
    launchedCount += value;
    scorePercent = 100 - percent(escapedCount, launchedCount);
    progressPercent = percent(caughtCount, maxScore);
    if (scorePercent < 85) {
      percentText.setFont(font2);
      countText.setFont(font2);
    } else {
      percentText.setFont(font1);
      countText.setFont(font1);
    }
    percentText.setText(scorePercent+"%");
    countText.setText(caughtCount+" /"+maxScore);
  }
  
  
  /**
   * Same as addLaunched, for the escaped count.
   */
  public final void addEscaped(int value) {
    escapedCount += value;
    scorePercent = 100 - percent(escapedCount, launchedCount);
    progressPercent = percent(caughtCount, maxScore);
    if (scorePercent < 85) {
      percentText.setFont(font2);
      countText.setFont(font2);
    } else {
      percentText.setFont(font1);
      countText.setFont(font1);
    }
    percentText.setText(scorePercent+"%");
    countText.setText(caughtCount+" /"+maxScore);
  }
  
}
