/* Part of the UI toolkit stand-in (stubs/ui): a small lightweight toolkit on one lcdui Canvas. */
package a.b.a.b;

/** ActionEvent: carries the object that fired (a Command, a Button, a List...). */
public class a_2 {
    private final Object source;
    public a_2(Object source) { this.source = source; }
    public Object getSource() { return source; }
}
