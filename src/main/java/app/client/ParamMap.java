/*
 * Stores named session values in a Hashtable. getString turns a missing entry into "", and getInt
 * turns a missing or empty entry into 0.
 */
package app.client;

import java.util.Hashtable;

public final class ParamMap
{

    /**
     * Hashtable rejects null names and null values with NullPointerException, so put needs both to
     * be non-null.
     */
    private Hashtable map = new Hashtable();

    public void put(String name, Object value)
    {

        this.map.put(name, value);
    }

    public Object get(String name)
    {

        return this.map.get(name);
    }

    public String getString(String name)
    {
        // A value that is not a String throws ClassCastException.
        String retval = "";
        Object obj = this.map.get(name);
        if (obj != null)
            retval = (String) obj;
        return retval;
    }

    /**
     * A missing or empty entry yields 0. Non-numeric text makes Integer.parseInt throw
     * NumberFormatException.
     */
    public int getInt(String name)
    {
        int retval = 0;
        String strval = "";
        Object obj = this.map.get(name);
        if (obj != null)
            strval = (String) obj;
        if (!"".equals(strval))
            retval = Integer.parseInt(strval);
        return retval;
    }
}
