/**
 * Holds the help text as a static array with one string per page, currently one page; "\n" breaks
 * a line and "\n\n" leaves a blank line between paragraphs, so the drawing code must split on line
 * breaks.
 */
public final class HelpText {
	// this is the text displayed on each of the help pages
	public static final String helpPages[] = { "Welcome to Love Hearts!\n\nYour goal in this game is to undress all five women.\n\nTo accomplish this you'll need to prove your love to each by catching as many hearts as you can.\n\nPhone the first girl in your notebook, Denise, to start the easy stage. Successful completion will unlock the next girl on your list.\n\nMove the hand by using the joystick or numeric keys. It will automatically catch any nearby hearts.\n\nYou can see the percentage and number of hearts caught at the upper edge of the screen.\n\nCatch 85 percent of hearts to win the stage. Catch 92 percent to win a medal for that stage." };
}
