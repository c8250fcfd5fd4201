/* Part of the UI toolkit stand-in (stubs/ui): readable name over the a.b.a classes. */
package ui;

/** Component as MainScreen sees it (implemented by a.b.a.g_2). */
public interface Component {
    Object getClientProperty(String key);
    void putClientProperty(String key, Object value);
    ui.theme.Style getStyle();
    ui.theme.Style getSelectedStyle();
    boolean hasFocus();
    void setHeight(int h);
    void setPreferredSize(a.b.a.c.a_2 d);
    void setX(int x);
    void setY(int y);
    boolean isVisible();
    void setVisible(boolean v);
    void setFocusable(boolean v);
    void repaint();
    Container getParent();
}
