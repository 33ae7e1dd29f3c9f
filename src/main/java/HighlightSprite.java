    /**
     * A sprite that starts hidden and shows only while its effect plays. setPosition moves it,
     * starts the fixed twelve-step frame sequence, in which frame 2 is held for six steps, and
     * makes it visible. onSequenceEnd hides it again after the base handling.
     */
    public final class HighlightSprite
        extends AnimatedSprite
    {
        // Instance initialization/finalization --------------------------
        
        public HighlightSprite(GameView view, int frameCount)
        {
            super(view, frameCount);
            this.visible = false;
        }
        
        public final void release()
        {
            super.release();
        }
        
        private int[] frames = new int[]
        {
            0, 1, 1, 2, 2, 2, 2, 2, 2, 3, 3, 3
        };
        
        // Object behaviour ----------------------------------------------
        
        public final void setPosition(int xPos, int yPos)
        {
            this.x = xPos;
            this.y = yPos;
            play(this.frames, true);
            this.visible = true;
        }
        
        public final void onSequenceEnd(int[] sequence)
        {
            super.onSequenceEnd(sequence);
            this.visible = false;
        }
    }
