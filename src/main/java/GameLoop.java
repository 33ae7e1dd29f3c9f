    public final class GameLoop
        extends Thread
    {
        public GameLoop(Application app)
        {
            this.app = app;
        }
        
        // Thread management ---------------------------------------------
        
        private Application app = null;
        /**
         * run() clears the flag on entry, so an end() issued before the thread runs is overwritten.
         */
        private volatile boolean stopRequested = false;
        private int frameDelay = 50;
        
        public final void detach()
        {
            this.app = null;
        }
        
        public final void run()
        {
            this.stopRequested = false;
            long st, et, delay;

            // loops until end() sets the flag
            while (!this.stopRequested)
            {
                st = System.currentTimeMillis();

                // After detach() the loop keeps timing frames but dispatches nothing.
                Application target = this.app;
                if (target != null)
                {
                    target.processMessages();
                }

                et = System.currentTimeMillis();

                // Sleeps only for what is left of the frame. For example, with frameDelay 50 and
                // processMessages taking 12 ms it sleeps 38 ms. At 50 ms or more it loops at once.
                if ((delay = this.frameDelay - (et - st)) > 0)
                {
                    try
                    {
                        sleep(delay);
                    }
                    catch (Exception e)
                    {
                    }
                }
            }
        }
        
        public final void begin()
        {
            start();
        }
        
        public final void end()
        {
            this.stopRequested = true;
        }
    }
