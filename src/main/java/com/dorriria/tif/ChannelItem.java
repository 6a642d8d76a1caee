/*
 * Holds one channel row built by the loader: provider channel ID and name, owning input and tuning
 * URI, the input's label and icon, and the formatted program title, description and thumbnail URI.
 */
package com.dorriria.tif;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public class ChannelItem {
    public long channelId;
    public String channelName;

    public String inputId;
    public Uri channelUri;
    public String programTitle;
    public String appName;
    public Drawable logo;
    public String shortDescription;
    public String thumbnailUri;
    /**
     * Parameter order differs from field order, with logo coming before programTitle, so callers
     * must pass arguments in this order.
     */
    public ChannelItem(long channelId, String channelName,String inputId, Uri channelUri, String appName, Drawable logo, String programTitle, String shortDescription, String thumbnailUri) {
        this.channelId = channelId;
        this.channelName = channelName;
        this.inputId = inputId;
        this.channelUri = channelUri;
        this.programTitle = programTitle;
        this.appName = appName;
        this.logo = logo;
        this.shortDescription = shortDescription;
        this.thumbnailUri = thumbnailUri;
    }
}
