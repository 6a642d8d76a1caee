/*
 * Describes one playable stream of a channel as read by Gson: format, mode, stream URL, encryption
 * flag and URL, and DRM platform, plus channel_id and _id ints that carry no @SerializedName.
 * Every string getter passes its field through MasterActivity.checkStringIsNull, and the setters
 * store values as given. ChannelDataModel.StreamDataAll holds lists of these, grouped by format.
 */
package com.dorriria.models;

import com.google.gson.annotations.SerializedName;
import com.dorriria.MasterActivity;

import java.io.Serializable;

public class StreamDataModel implements Serializable {
    /**
     * Gson maps this from the JSON key channel_id by field name, and the constructor also sets it.
     */
    private int channel_id;
    @SerializedName("stream_format")
    private String stream_format;
    @SerializedName("stream_mode")
    private String stream_mode;
    @SerializedName("encryption_url")
    private String encryption_url;
    @SerializedName("drm_platform")
    private String drm_platform;
    @SerializedName("stream_url")
    private String stream_url;
    @SerializedName("encryption")
    private String encryption;
    /**
     * Left out of toString; in this class only its getter and setter touch it.
     */
    private int _id;


    /**
     * This is the only constructor, so a model built by hand starts with empty strings. Gson finds
     * no no-argument constructor and normally allocates instances without running this one, which
     * leaves absent keys null.
     */
    public StreamDataModel(int channel_id) {
        this.channel_id = channel_id;
        this.stream_format = "";
        this.stream_mode = "";
        this.encryption_url = "";
        this.drm_platform = "";
        this.stream_url = "";
        this.encryption = "";
    }

    public int getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }

    public String getStream_format() {

        return MasterActivity.checkStringIsNull(stream_format);

    }

    public void setStream_format(String stream_format) {
        this.stream_format = stream_format;
    }

    public String getStream_mode() {
        return MasterActivity.checkStringIsNull(stream_mode);
    }

    public void setStream_mode(String stream_mode) {
        this.stream_mode = stream_mode;
    }

    public String getEncryption_url() {
        return MasterActivity.checkStringIsNull(encryption_url);
    }

    public void setEncryption_url(String encryption_url) {
        this.encryption_url = encryption_url;
    }

    public String getDrm_platform() {
        return MasterActivity.checkStringIsNull(drm_platform);
    }

    public void setDrm_platform(String drm_platform) {
        this.drm_platform = drm_platform;
    }

    public String getStream_url() {
        return MasterActivity.checkStringIsNull(stream_url);
    }

    public void setStream_url(String stream_url) {
        this.stream_url = stream_url;
    }

    public String getEncryption() {
        return MasterActivity.checkStringIsNull(encryption);
    }

    public void setEncryption(String encryption) {
        this.encryption = encryption;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    /**
     * Prints the raw fields, not the filtered getter values, and leaves out _id.
     */
    @Override
    public String toString() {
        return "StreamDataModel{" +
                "channel_id=" + channel_id +
                ", stream_format='" + stream_format + '\'' +
                ", stream_mode='" + stream_mode + '\'' +
                ", encryption_url='" + encryption_url + '\'' +
                ", drm_platform='" + drm_platform + '\'' +
                ", stream_url='" + stream_url + '\'' +
                ", encryption='" + encryption + '\'' +
                '}';
    }
}
