/*
 * Models one programme from the EPG feed, filled by Gson from keys such as programstart,
 * programend and event_credits. toEventMaster flattens the parsed data: it turns the id into
 * EventId, parses the start and end strings into epoch milliseconds, recomputes the duration in
 * minutes, and writes the credits as JSON text and the categories as a comma-joined string.
 * getEventCategory and getEventCredits go the other way, rebuilding lists from those strings on
 * every call. They therefore return data only once toEventMaster or the string setters have filled
 * those strings. The public channel and index ints are plain slots with no @SerializedName.
 */
package com.dorriria.models;

import com.google.gson.annotations.SerializedName;
import com.dorriria.MasterActivity;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelEvent implements Serializable {
    /**
     * Pattern used both to parse and to display: two-digit month, day, four-digit year, then
     * 24-hour time with seconds.
     */
    public static final String DATE_FORMAT = "MM/dd/yyyy HH:mm:ss";
    public int channelId;
    public int channelNumber;
    /**
     * channelIndex and programIndex are public, default to 0 and have no accessors; in this class
     * only toString reads them.
     */
    public int channelIndex = 0;
    public int programIndex = 0;
    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("shortname")
    private String shortname;
    @SerializedName("scheduled")
    private Boolean scheduled;
    @SerializedName("programstart")
    private String programstart;
    @SerializedName("programend")
    private String programend;
    @SerializedName("duration")
    private Integer duration;
    @SerializedName("poster")
    private String poster;
    /**
     * Parsed category list, null when the JSON lacks event_category. toEventMaster joins it, and
     * getEventCategory overwrites it from eventCategoryString.
     */
    @SerializedName("event_category")
    private List<String> eventCategory = null;
    /**
     * Flat comma-joined form of the categories, produced by toEventMaster.
     */
    private String eventCategoryString;
    @SerializedName("event_rating")
    private String eventRating;
    /**
     * Parsed credits, null when absent. toEventMaster writes them to eventCredits_string, which
     * getEventCredits reads back.
     */
    @SerializedName("event_credits")
    private List<ChannelEventCredit> eventCredits = null;
    private String eventCredits_string;
    /**
     * Starts as an empty string rather than null.
     */
    @SerializedName("year")
    private String year = "";


    public String getId() {
        return MasterActivity.checkStringIsNull(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return MasterActivity.checkStringIsNull(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return MasterActivity.checkStringIsNull(description);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getShortname() {
        return MasterActivity.checkStringIsNull(shortname);
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
    }

    public Boolean getScheduled() {
        return scheduled;
    }

    public void setScheduled(Boolean scheduled) {
        this.scheduled = scheduled;
    }

    public String getProgramstart() {
        return MasterActivity.checkStringIsNull(programstart);
    }

    public void setProgramstart(String programstart) {
        this.programstart = programstart;
    }

    public String getProgramend() {
        return MasterActivity.checkStringIsNull(programend);
    }

    public void setProgramend(String programend) {
        this.programend = programend;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public String getPoster() {
        return MasterActivity.checkStringIsNull(poster);
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }


    /**
     * Rebuilds the list from eventCategoryString and overwrites the eventCategory field. The
     * string is split on commas, with spaces around each comma removed, so "News , Sports" gives
     * [News, Sports]. A null or blank string gives an empty list.
     */
    public List<String> getEventCategory() {
        try {
            eventCategory = eventCategoryString.trim().isEmpty() ? new ArrayList<>() : Arrays.asList(eventCategoryString.split("\\s*,\\s*"));
            if (eventCategory == null)
                return new ArrayList<>();
            else
                return eventCategory;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public void setEventCategory(List<String> eventCategory) {
        this.eventCategory = eventCategory;
    }

    /**
     * Null-safe view of eventCategory for toEventMaster, where String.join on a null list would
     * throw.
     */
    private List<String> eventCategory() {
        if (eventCategory == null)
            return new ArrayList<>();
        else
            return eventCategory;
    }

    public String getEventRating() {
        return MasterActivity.checkStringIsNull(eventRating);
    }

    public void setEventRating(String eventRating) {
        this.eventRating = eventRating;
    }

    /**
     * Parses eventCredits_string on each call instead of returning eventCredits. From each object
     * only the name array is copied into a new ChannelEventCredit, so [{"name":["A","B"]}] gives
     * one credit named [A, B]. If parsing throws, the trace is printed and the credits built so
     * far are returned, so the result is never null.
     */
    public List<ChannelEventCredit> getEventCredits() {
        ArrayList<ChannelEventCredit> channelEventCredits = new ArrayList<>();
        try {
            JSONArray eventCreditsJ = new JSONArray(eventCredits_string);
            for (int i = 0; i < eventCreditsJ.length(); i++) {
                JSONObject jsonObject = eventCreditsJ.getJSONObject(i);
                ChannelEventCredit channelEventCredit = new ChannelEventCredit();

                JSONArray jsonArray = jsonObject.getJSONArray("name");
                ArrayList<String> mylist = new ArrayList<>();
                for (int j = 0; j < jsonArray.length(); j++) {
                    mylist.add(jsonArray.getString(j));
                }
                channelEventCredit.setName(mylist);
                channelEventCredits.add(channelEventCredit);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return channelEventCredits;
    }

    public void setEventCredits(List<ChannelEventCredit> eventCredits) {
        this.eventCredits = eventCredits;
    }

    /**
     * Returns eventCredits, or a new empty list when it is null.
     */
    private List<ChannelEventCredit> eventCredit() {
        if (eventCredits == null)
            return new ArrayList<>();
        else
            return eventCredits;
    }

    public String getYear() {
        return MasterActivity.checkStringIsNull(year);
    }

    public void setYear(String year) {
        this.year = year;
    }

    public int getChannelNumber() {
        return channelNumber;
    }

    public void setChannelNumber(int channelNumber) {
        this.channelNumber = channelNumber;
    }

    /**
     * Epoch milliseconds that toEventMaster fills from programstart and programend; they are 0
     * before then.
     */
    private long eventStart;
    private long eventEnd;

    public int getEventId() {
        return EventId;
    }

    public void setEventId(int eventId) {
        EventId = eventId;
    }

    /**
     * Numeric form of id, which stays 0 until toEventMaster parses a numeric id.
     */
    private int EventId;

    public long getEventStart() {
        return eventStart;
    }

    public void setEventStart(long eventStart) {
        this.eventStart = eventStart;
    }

    public long getEventEnd() {
        return eventEnd;
    }

    public void setEventEnd(long eventEnd) {
        this.eventEnd = eventEnd;
    }

    public String getEventCredits_string() {
        return eventCredits_string;
    }

    public void setEventCredits_string(String eventCredits_string) {
        this.eventCredits_string = eventCredits_string;
    }

    public String getEventCategoryString() {
        return eventCategoryString;
    }

    public void setEventCategoryString(String eventCategoryString) {
        this.eventCategoryString = eventCategoryString;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }


    @Override
    public String toString() {
        // Formats eventStart and eventEnd with the device's default locale and time zone, next to
        // the raw milliseconds.
        DateFormat srcDf = new SimpleDateFormat(DATE_FORMAT);
        return "ChannelEvent{" +
                "channelId='" + channelId +
                "'channelNumber='" + channelNumber +
                "'programIndex='" + programIndex +
                "',channelIndex='" + channelIndex +
                "',id='" + id +
                '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", shortname='" + shortname + '\'' +
                ", scheduled=" + scheduled +
                ", programstart='" + programstart + '\'' +
                ", programend='" + programend + '\'' +
                ", duration=" + duration +
                ", poster='" + poster + '\'' +
                ", eventCategory=" + eventCategory +
                ", eventCategoryS=" + eventCategoryString +
                ", eventRating='" + eventRating + '\'' +
                ", eventCredits=" + eventCredits +
                ", eventCreditsS=" + eventCredits_string +
                ", year='" + year + '\'' +
                ", start=" + eventStart + "(" + srcDf.format(eventStart) + ")" +
                ", end=" + eventEnd + "(" + srcDf.format(eventEnd) + ")" +
                '}';
    }

    /**
     * Parses programstart anew on each call; nothing is cached.
     */
    public long getStart() {
        String date = getProgramstart();
        return convertTime(date);
    }

    /**
     * Parses with Locale.ENGLISH in the device's default time zone. A string that fails to parse
     * yields the current time, so a bad start or end reads as now.
     */
    private long convertTime(String date) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
            return dateFormat.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return Calendar.getInstance().getTime().getTime();
        }
    }

    public long getEnd() {
        String date = getProgramend();
        return convertTime(date);
    }

    public void toEventMaster() {
        try {
            // Only a non-empty id is parsed. A non-numeric id such as "ab12" prints a trace and
            // leaves EventId unchanged.
            if (getId().length() > 0) setEventId(Integer.parseInt(getId()));

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Start and end must be set before the duration line, which reads them back.
        setEventStart(getStart());
        setEventEnd(getEnd());
        // Overwrites the JSON duration with whole minutes, truncated, so a 5,399,000 ms span gives
        // 89.
        setDuration((int) ((getEventEnd() - getEventStart()) / (60 * 1000)));
        JSONArray eventCreditsJ = new JSONArray();
        try {
            // A null eventCredits throws inside the try, so the string becomes []. If toJSON fails
            // midway, the entries already added are kept.
            for (ChannelEventCredit eventCredit : eventCredits) {
                eventCreditsJ.put(eventCredit.toJSON());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setEventCredits_string(eventCreditsJ.toString());
        try {
            // Joins with a bare comma, which getEventCategory splits back, so [News, Sports]
            // becomes News,Sports and then [News, Sports] again. A category that itself contains a
            // comma comes back as two entries.
            setEventCategoryString(String.join(",", eventCategory()));
        } catch (Exception e) {
            setEventCategoryString("");
        }
    }
}
