    /**
     * Three public string tables of five entries each: names, dash-separated number strings, and
     * difficulty level names from easiest to hardest.
     */
    public final class Labels
    {
        public static final String[] names = new String[]
        {
            "Denise",
            "Monique",
            "Vivian",
            "Alex",
            "Mercedes"
        };
        
        public static final String[] phoneNumbers = new String[]
        {
            "59-05-39",
            "58-11-94",
            "31-49-00",
            "34-48-36",
            "54-61-29"
        };
        
        public static final String[] levelNames = new String[]
        {
            "Easy",
            "Moderate",
            "Challenging",
            "Expert",
            "Ultimate"
        };
    }
