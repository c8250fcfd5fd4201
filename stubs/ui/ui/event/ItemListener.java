/* Part of the UI toolkit stand-in (stubs/ui): readable name over the a.b.a classes. */
package ui.event;

/** Listener of tree items: a(event) with the item as source (an ActionListener). */
public interface ItemListener extends a.b.a.b.b {
}
