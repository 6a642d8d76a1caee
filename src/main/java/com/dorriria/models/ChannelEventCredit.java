package com.dorriria.models;

import com.google.gson.annotations.SerializedName;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One credit entry of a program: the names it lists. toJSON gives the {"name": [...]} object
 * that ChannelEvent.getEventCredits reads back.
 */
public class ChannelEventCredit implements Serializable {
    @SerializedName("name")
    private List<String> name = new ArrayList<>();

    public List<String> getName() {
        return name;
    }

    public void setName(List<String> name) {
        this.name = name;
    }

    public JSONObject toJSON() throws JSONException {
        return new JSONObject().put("name", new JSONArray(name));
    }
}
