/*
 * Serializable model of one channel, filled by Gson: identity, title and number, icon and playback
 * URLs, PIN, subscription, favourite and catch-up flags kept as strings, DRM and encryption
 * settings, EPG events, package memberships and per-format stream lists. Most fields have two
 * accessor spellings, snake_case and camelCase, that read and write the same field. Some getters
 * return the raw value while others pass it through MasterActivity.checkStringIsNull, so the
 * spelling a caller picks can change what it sees. The nested PackageData and StreamDataAll types
 * are Serializable too, so the whole graph can be written out except the transient program list.
 */
package com.dorriria.models;

import com.google.gson.annotations.SerializedName;
import com.dorriria.MasterActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChannelDataModel implements Serializable {
    private int channel_id;
    /**
     * The channel name arrives under the JSON key title.
     */
    @SerializedName("title")
    private String channel_name;
    private int index;
    private String icon_url;
    /**
     * Being transient, it is skipped by Java serialization and by Gson's defaults. It starts null
     * and has no accessor here, only the public field.
     */
    public transient List<ChannelEvent> mProgramList = null;
    public int channelPosition = 0;
    /**
     * Starts as an empty list, so getChannelEvent is non-null unless the JSON carries an explicit
     * null or setChannel_event is given one.
     */
    private List<ChannelEvent> channel_event = new ArrayList<>();
    private String playback_url;
    /**
     * PIN protection is kept as the raw JSON string, not as a boolean.
     */
    @SerializedName("pin_protected")
    private String pinProtected;

    /**
     * Has no initializer, so getStreamDataAll returns null when the JSON lacks stream_data_all.
     */
    @SerializedName("stream_data_all")
    private StreamDataAll streamDataAll;

    /**
     * Defaults to the string "true", so a channel whose JSON omits subscribed reads as subscribed.
     */
    private String subscribed = "true";
    private String favorite;
    private String catchup_mode;
    /**
     * Defaults to an empty list. In this class only toString reads it.
     */
    @SerializedName("package_data")
    private List<PackageData> packageDataList = new ArrayList<>();
    private String epg_map_id;
    private String drm_platform;
    private String encryption_url;
    /**
     * Read from the JSON key number, and stays 0 when that key is absent.
     */
    @SerializedName("number")
    private int channel_number = 0;

    /**
     * getChannel_number and getChannelNumber both box the same int. The Integer setters unbox
     * their argument, so passing null throws NullPointerException.
     */
    public Integer getChannel_number() {
        return channel_number;
    }

    public void setChannel_number(Integer channel_number) {
        this.channel_number = channel_number;
    }

    /**
     * Returns the raw field, which may be null, whereas getChannelName filters it through
     * checkStringIsNull.
     */
    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public Integer getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(Integer channel_id) {
        this.channel_id = channel_id;
    }

    /**
     * Returns the raw field; getPlaybackUrl is the filtered counterpart.
     */
    public String getPlayback_url() {
        return playback_url;
    }

    public void setPlayback_url(String playback_url) {
        this.playback_url = playback_url;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Integer getChannelNumber() {
        return channel_number;
    }

    public void setChannelNumber(Integer channelNumber) {
        this.channel_number = channelNumber;
    }

    public String getChannelName() {
        return MasterActivity.checkStringIsNull(channel_name);
    }

    public void setChannelName(String channelName) {
        this.channel_name = channelName;
    }

    public String getPinProtected() {
        return pinProtected;
    }

    public void setPinProtected(String pinProtected) {
        this.pinProtected = pinProtected;
    }

    public Integer getChannelId() {
        return channel_id;
    }

    public void setChannelId(Integer channelId) {
        this.channel_id = channelId;
    }

    /**
     * getIconUrl and getIcon_url both filter the same field and return the same result.
     */
    public String getIconUrl() {
        return MasterActivity.checkStringIsNull(icon_url);
    }

    public void setIconUrl(String iconUrl) {
        this.icon_url = iconUrl;
    }

    public String getPlaybackUrl() {
        return MasterActivity.checkStringIsNull(playback_url);
    }

    public void setPlaybackUrl(String playbackUrl) {
        this.playback_url = playbackUrl;
    }

    public String getSubscribed() {
        return MasterActivity.checkStringIsNull(subscribed);
    }

    public void setSubscribed(String subscribed) {
        this.subscribed = subscribed;
    }

    public String getFavorite() {
        return MasterActivity.checkStringIsNull(favorite);
    }

    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }


    public String getCatchup_mode() {
        return MasterActivity.checkStringIsNull(catchup_mode);
    }

    public void setCatchup_mode(String catchup_mode) {
        this.catchup_mode = catchup_mode;
    }


    public String getIcon_url() {
        return MasterActivity.checkStringIsNull(icon_url);
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    /**
     * Returns the stored list itself, so a caller's edits change this model.
     */
    public List<ChannelEvent> getChannelEvent() {
        return channel_event;
    }

    public void setChannel_event(List<ChannelEvent> channel_event) {
        this.channel_event = channel_event;
    }

    public String getEpg_map_id() {
        return MasterActivity.checkStringIsNull(epg_map_id);
    }

    public void setEpg_map_id(String epg_map_ids) {
        this.epg_map_id = epg_map_ids;
    }

    public String getDrm_platform() {
        return MasterActivity.checkStringIsNull(drm_platform);
    }

    public void setDrm_platform(String drm_platform) {
        this.drm_platform = drm_platform;
    }

    /**
     * After filtering, the value "0" is turned into an empty string and any other value passes
     * unchanged, so "0" gives "" and "abc" gives "abc".
     */
    public String getEncryption_url() {
        String url = MasterActivity.checkStringIsNull(encryption_url);
        if (url.equals("0"))
            return "";
        else
            return url;
    }

    public void setEncryption_url(String encryption_url) {
        this.encryption_url = encryption_url;
    }

    public StreamDataAll getStreamDataAll() {
        return streamDataAll;
    }

    public void setStreamDataAll(StreamDataAll streamDataAll) {
        this.streamDataAll = streamDataAll;
    }

    /**
     * Prints the raw fields rather than the filtered getter values, and leaves out the event
     * lists, streamDataAll and channelPosition.
     */
    @Override
    public String toString() {
        return "ChannelDataModel{" +
                "channelNumber=" + channel_number +
                ", channelName='" + channel_name + '\'' +
                ", channelId=" + channel_id +
                ", iconUrl='" + icon_url + '\'' +
                ", playbackUrl='" + playback_url + '\'' +
                ", subscribed='" + subscribed + '\'' +
                ", favorite='" + favorite + '\'' +
                ", pin_protected='" + pinProtected + '\'' +
                ", encryption_url='" + encryption_url + '\'' +
                ", drm_platform='" + drm_platform + '\'' +
                ", catchup_mode='" + catchup_mode + '\'' +
                ", epg_map_id='" + epg_map_id + '\'' +
                ", index=" + index +
                ", package_list =" + packageDataList +
                '}';
    }

    /**
     * Pairs a package id and name from the package_data array; both getters return the raw
     * strings.
     */
    public static class PackageData implements Serializable {
        @SerializedName("package_id")
        private String package_id;
        @SerializedName("package_name")
        private String package_name;

        @Override
        public String toString() {
            return "PackageData{" +
                    "package_id='" + package_id + '\'' +
                    ", package_name='" + package_name + '\'' +
                    '}';
        }

        public String getPackage_id() {
            return package_id;
        }

        public void setPackage_id(String package_id) {
            this.package_id = package_id;
        }

        public String getPackage_name() {
            return package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }


    }

    /**
     * Groups stream variants by the JSON keys HLS, Other, MPEG and SS. Each list defaults to
     * empty, so a missing key yields an empty list rather than null.
     */
    public static class StreamDataAll implements Serializable {
        @SerializedName("HLS")
        private List<StreamDataModel> hlsStreamData = new ArrayList<>();
        @SerializedName("Other")
        private List<StreamDataModel> otherStreamData = new ArrayList<>();
        @SerializedName("MPEG")
        private List<StreamDataModel> mpegStreamData = new ArrayList<>();
        @SerializedName("SS")
        private List<StreamDataModel> smoothStreamStreamData = new ArrayList<>();

        public List<StreamDataModel> getHlsStreamData() {
            return hlsStreamData;
        }

        public void setHlsStreamData(List<StreamDataModel> hlsStreamData) {
            this.hlsStreamData = hlsStreamData;
        }


        public List<StreamDataModel> getMpegStreamData() {
            return mpegStreamData;
        }

        public void setMpegStreamData(List<StreamDataModel> mpegStreamData) {
            this.mpegStreamData = mpegStreamData;
        }


        public List<StreamDataModel> getSmoothStreamStreamData() {
            return smoothStreamStreamData;
        }

        public void setSmoothStreamStreamData(List<StreamDataModel> smoothStreamStreamData) {
            this.smoothStreamStreamData = smoothStreamStreamData;
        }

        public List<StreamDataModel> getOtherStreamData() {
            return otherStreamData;
        }

        public void setOtherStreamData(List<StreamDataModel> otherStreamData) {
            this.otherStreamData = otherStreamData;
        }

        /**
         * The Other list is labelled otherStreamStreamData in this output.
         */
        @Override
        public String toString() {
            return "StreamDataAll{" +
                    "hlsStreamData=" + hlsStreamData +
                    ", mpegStreamData=" + mpegStreamData +
                    ", smoothStreamStreamData=" + smoothStreamStreamData +
                    ", otherStreamStreamData=" + otherStreamData +
                    '}';
        }
    }
}
