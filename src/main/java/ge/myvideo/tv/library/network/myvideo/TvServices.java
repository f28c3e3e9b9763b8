/*
 * Fetches live-TV data through VMCache.getData: the channel list, a channel's program guide, a
 * stream source and a rewind file address. The parsed results go to small receiver interfaces. The
 * string constants are the JSON keys and the query fragment these methods share. getChannels and
 * getAllChannels read the same endpoint and differ only in filtering. getProgramForChanName marks
 * the program currently airing by comparing each program's span with TimeHelper.getServerTime().
 */
package ge.myvideo.tv.library.network.myvideo;

import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.core.UrlConfig;
import ge.myvideo.tv.library.core.H;
import ge.myvideo.tv.library.datatype.Channel;
import ge.myvideo.tv.library.datatype.Program;
import ge.myvideo.tv.library.datatype.VidSeek;
import ge.myvideo.tv.library.helpers.DateHelper;
import ge.myvideo.tv.library.helpers.TimeHelper;
import ge.myvideo.tv.library.models.ItemProgramSection;
import ge.myvideo.tv.library.util.VMCache;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class TvServices
{
	private static final String TAG = "TvServices";

	public static final String FILE = "file";

	public static final String CHAN = "&chan=";

	/**
	 * JSON keys read from the channel list and program guide replies.
	 */
	public static final String CHANS = "chans";
	public static final String DATE_TS = "date_ts";
	public static final String PROG = "prog";
	public static final String SECTIONS_SMART = "sections_smart";
	public static final String SECTIONS = "sections";

	public static final String PROG_END = "prog_end";
	public static final String PROG_START_SEEK = "prog_start_seek";
	public static final String PROG_NAME = "prog_name";
	public static final String PROG_ID = "prog_id";

	private TvServices()
	{
	}

	public static void getChannels(final TvChannelReciever reciever)
	{
		VMCache.getData(A.getUrl(UrlConfig.URL_CHANNEL_DATA), VMCache.REQ_JSON_OBJECT, 60, new VMCache.onGetDataReceivedListener<JSONObject>()
		{
			@Override
			public void onGetData(JSONObject jsonObjectData)
			{
				List<Channel> channels = new ArrayList<Channel>();
				// A reply without "chans" still reaches the receiver, with an empty list.
				if (jsonObjectData.has(CHANS))
				{
					JSONArray array = jsonObjectData.optJSONArray(CHANS);
					for (int i = 0; i < array.length(); i++)
					{
						Channel channel = Channel.fromJSON(array.optJSONObject(i));

						// Only channels whose mPackAllowed equals 1 are kept; getAllChannels below
						// returns the same list without this filter.
						if (channel.mPackAllowed == 1)
						{
							channels.add(channel);
						}
						else
						{
							H.log(TAG, "notallowed channel.getName() = " + channel.getName());
						}
					}
				}
				reciever.onChannelsRecieved(channels);
			}
		});
	}

	public interface TvChannelReciever
	{
		public void onChannelsRecieved(List<Channel> channels);
	}

	public static void getAllChannels(final TvChannelReciever reciever)
	{
		VMCache.getData(A.getUrl(UrlConfig.URL_CHANNEL_DATA), VMCache.REQ_JSON_OBJECT, 60, new VMCache.onGetDataReceivedListener<JSONObject>()
		{
			@Override
			public void onGetData(JSONObject jsonObjectData)
			{
				List<Channel> channels = new ArrayList<Channel>();
				if (jsonObjectData.has(CHANS))
				{
					JSONArray array = jsonObjectData.optJSONArray(CHANS);
					for (int i = 0; i < array.length(); i++)
					{
						channels.add(Channel.fromJSON(array.optJSONObject(i)));
					}
				}
				reciever.onChannelsRecieved(channels);
			}
		});
	}

	public static void getSource(String source, final SourceReciever reciever)
	{
		// Spaces are the only characters escaped here, so the source string must otherwise already
		// be a usable URL.
		VMCache.getData(source.replace(" ", "%20"), VMCache.REQ_JSON_OBJECT, 60, new VMCache.onGetDataReceivedListener<JSONObject>()
		{
			@Override
			public void onGetData(JSONObject jsonObjectData)
			{
				try
				{
					// If VidSeek rejects the reply with a ParseException, the trace is printed and
					// the receiver is never called.
					VidSeek vidSeek = new VidSeek(jsonObjectData);

					reciever.onReady(vidSeek);
				}
				catch (ParseException e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	public interface SourceReciever
	{
		public void onReady(VidSeek vidSeek);
	}

	public static void getProgramForChanName(final String chanName, final TvProgramReciever reciever)
	{
		VMCache.getData(A.getUrl(UrlConfig.URL_CHANNEL_PROGRAM_DATA) + chanName, VMCache.REQ_JSON_OBJECT, 60, new VMCache.onGetDataReceivedListener<JSONObject>()
		{
			@Override
			public void onGetData(JSONObject jsonObjectData)
			{
				List<ItemProgramSection> ff = new ArrayList<ItemProgramSection>();
				// Without "sections_smart" the receiver gets an empty list. The arrays "sections",
				// "prog" and "sections_smart" are read in parallel by index, so entry i of each
				// describes the same section. The count comes from "sections" alone.
				if (jsonObjectData.has(SECTIONS_SMART))
				{
					JSONArray sections = jsonObjectData.optJSONArray(SECTIONS);
					JSONArray programs = jsonObjectData.optJSONArray(PROG);
					JSONArray sectionSmart = jsonObjectData.optJSONArray(SECTIONS_SMART);

					int count = sections.length();
					for (int i = 0; i < count; i++)
					{
						List<Program> items = new ArrayList<Program>();

						JSONArray programAtI = programs.optJSONArray(i);

						JSONObject sectionSmartAtI = sectionSmart.optJSONObject(i);

						long millis = sectionSmartAtI.optLong(DATE_TS);

						for (int i2 = 0; i2 < programAtI.length(); i2++)
						{
							JSONObject programAtI2 = programAtI.optJSONObject(i2);
							Program program;
							// HTML-escaped quotes in program names are turned back into plain
							// double quotes.
							program = new Program(programAtI2.optInt(PROG_ID), programAtI2.optString(PROG_NAME).replace("&quot;", "\""), programAtI2.optString(PROG_START_SEEK), programAtI2.optString(PROG_END), chanName);
							long time = TimeHelper.getServerTime().getTime();

							// A program is marked as airing only when the server time lies
							// strictly between its start and end; a program with no end is never
							// marked.
							if (program.getEnd() != null && time > program.getStart().getTime() && time < program.getEnd().getTime())
							{
								program.setActivated(true);
							}
							items.add(program);
						}

						// The section heading shows the day of month, the full month name, a
						// bullet and the short weekday name.
						ff.add(new ItemProgramSection(DateHelper.getDateFormat(millis, "d MMMM \u25cf EEE"), items, millis));
					}
				}
				reciever.onTvProgramRecieved(ff);
			}
		});
	}

	public interface TvProgramReciever
	{
		public void onTvProgramRecieved(List<ItemProgramSection> ff);
	}

	public static void getRewindFileURL_FMS(final String chan, final int date_ts, final FmsFileReciever fmsFileReciever)
	{
		Calendar cal = Calendar.getInstance();
		// Casting to long before multiplying keeps large timestamps from overflowing int:
		// 1,500,000,000 × 1000 exceeds Integer.MAX_VALUE, but as a long the product stays exact.
		cal.setTimeInMillis(((long) date_ts) * 1000L);
		// The timestamp is formatted as date and time in the device's default time zone and
		// locale. The space between the date and the time is sent as %20, and then the channel
		// parameter is appended.
		VMCache.getData(A.getUrl(UrlConfig.URL_VIDEO_REWIND) + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(cal.getTime()).replace(" ", "%20") + CHAN + chan, VMCache.REQ_JSON_OBJECT, 60, new VMCache.onGetDataReceivedListener<JSONObject>()
		{
			@Override
			public void onGetData(JSONObject jsonObjectData)
			{
				// A reply without "file" yields an empty string rather than null.
				fmsFileReciever.onRecieveFileURL_FMS(jsonObjectData.optString(FILE));
			}
		});
	}

	public interface FmsFileReciever
	{
		public void onRecieveFileURL_FMS(String fileURL);
	}

}
