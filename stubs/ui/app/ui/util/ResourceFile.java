/* Part of the UI toolkit stand-in (stubs/ui): readable name over the a.b.a classes. */
package app.ui.util;

import java.io.IOException;
import java.io.InputStream;

/** Resource file reader (format in a.b.a.h.e). */
public class ResourceFile extends a.b.a.h.e {
    protected ResourceFile(InputStream in) throws IOException { super(in); }
    public static ResourceFile open(String path) throws IOException { return new ResourceFile(ResourceFile.class.getResourceAsStream(path)); }
}
