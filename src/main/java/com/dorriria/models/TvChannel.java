/*
 * Plain mutable holder for a channel's id, name, number kept as a string, input id and programme
 * list. The constructor starts programs as an empty ArrayList so callers can add to it directly.
 */
package com.dorriria.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : this class used to maintain tv channel information
 */
public class TvChannel {

    public long id;
    public String name;
    public String number;
    public String inputId;
    public List<TvProgram> programs;

    public TvChannel() {
        programs = new ArrayList<>();
    }

    @Override
    public String toString() {
        return "TvChannel{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", number='" + number + '\'' +
                ", inputId='" + inputId + '\'' +
                ", programs=" + programs +
                '}';
    }
}
