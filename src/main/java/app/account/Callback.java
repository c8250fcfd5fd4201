/*
 * Single-method interface for handing a result object back to its caller.
 */
package app.account;

public interface Callback
{
	public abstract void onResult(final Object result);
}
