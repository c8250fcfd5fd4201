/* Part of the UI toolkit stand-in (stubs/ui): readable name over the a.b.a classes. */
package app.ui;

/** Made and dropped by the about command; holds nothing. */
public class CalendarInfo {
}
