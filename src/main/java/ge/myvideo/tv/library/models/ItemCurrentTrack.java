/*
 * Mutable bean describing the track now playing: the artist's name and image URL plus the
 * station's name, genre, listener count and bitrate. Each value is read and set only through its
 * getter and setter.
 */
package ge.myvideo.tv.library.models;

public class ItemCurrentTrack
{
	private String artistImageURL;
	private String artistName;
	private String stationGenre;
	/**
	 * There is no constructor, so the listener count and bitrate stay 0, and the strings null,
	 * until their setters are called.
	 */
	private int stationListeners;
	private int stationBitrate;
	private String stationName;

	public String getArtistImageURL()
	{
		return artistImageURL;
	}

	public void setArtistImageURL(final String artistImageURL)
	{
		this.artistImageURL = artistImageURL;
	}

	public String getArtistName()
	{
		return artistName;
	}

	public void setArtistName(final String artistName)
	{
		this.artistName = artistName;
	}

	public String getStationGenre()
	{
		return stationGenre;
	}

	public void setStationGenre(final String stationGenre)
	{
		this.stationGenre = stationGenre;
	}

	public int getStationListeners()
	{
		return stationListeners;
	}

	public void setStationListeners(final int stationListeners)
	{
		this.stationListeners = stationListeners;
	}

	public int getStationBitrate()
	{
		return stationBitrate;
	}

	public void setStationBitrate(final int stationBitrate)
	{
		this.stationBitrate = stationBitrate;
	}

	public String getStationName()
	{
		return stationName;
	}

	public void setStationName(final String stationName)
	{
		this.stationName = stationName;
	}
}
