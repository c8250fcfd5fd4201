/* Part of the UI toolkit stand-in (stubs/ui): readable name over the a.b.a classes. */
package app.ui.model;

import java.util.Vector;

public class ListModel extends a.b.a.f.c {
    public ListModel(Vector items) { super(items); }
}
