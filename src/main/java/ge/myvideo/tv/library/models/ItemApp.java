/*
 * Holds one int selector, fixed at construction, with a getter and no setter.
 */
package ge.myvideo.tv.library.models;

public class ItemApp
{
	private int selector;

	public ItemApp(int selector)
	{
		this.selector = selector;
	}

	public int getSelector()
	{
		return selector;
	}
}
