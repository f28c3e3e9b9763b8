/*
 * Mutable data holder for one balance help tip: a number, a title, a description and two Android
 * resource IDs, plus an optional Spannable that can only be supplied through its setter.
 */
package ge.myvideo.tv.library.models;

import android.text.Spannable;

public class ItemBalanceHelpTip
{
	private int number;
	private String title;
	private String description;
	/**
	 * Both resource IDs are stored as given; nothing here checks that they resolve to real
	 * resources.
	 */
	private int iconResID;
	private int backgroundResID;
	/**
	 * The constructor does not take this value, so getSpannable returns null until setSpannable
	 * has been called.
	 */
	private Spannable spannable = null;

	public ItemBalanceHelpTip(int number, String title, String description, int iconResID, int backgroundResID)
	{
		this.number = number;
		this.title = title;
		this.description = description;
		this.iconResID = iconResID;
		this.backgroundResID = backgroundResID;
	}

	public Spannable getSpannable()
	{
		return spannable;
	}

	public void setSpannable(Spannable spannable)
	{
		this.spannable = spannable;
	}

	public int getNumber()
	{
		return number;
	}

	public void setNumber(int number)
	{
		this.number = number;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public int getIconResID()
	{
		return iconResID;
	}

	public void setIconResID(int iconResID)
	{
		this.iconResID = iconResID;
	}

	public int getBackgroundResID()
	{
		return backgroundResID;
	}

	public void setBackgroundResID(int backgroundResID)
	{
		this.backgroundResID = backgroundResID;
	}
}
