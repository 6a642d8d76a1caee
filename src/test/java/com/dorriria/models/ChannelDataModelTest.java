/*
 * Checks that a ChannelDataModel built by Gson from JSON, with one package and an empty HLS stream
 * list, can be written with Java object serialization and read back with the same content.
 */
package com.dorriria.models;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ChannelDataModelTest {

    @Test
    public void aChannelWithPackagesAndStreamDataSurvivesJavaSerialization() throws Exception {
        // The JSON fills package_data and stream_data_all, so the object that is written holds
        // nested data as well as the title and number; its HLS list is empty.
        ChannelDataModel channel = new Gson().fromJson("{\"title\": \"News\", \"number\": 5,"
                + " \"package_data\": [{\"package_id\": \"7\", \"package_name\": \"Basic\"}],"
                + " \"stream_data_all\": {\"HLS\": []}}", ChannelDataModel.class);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream in try-with-resources flushes its buffered bytes before toByteArray
        // reads them; without the close, the copy would be read from incomplete data.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(channel);
        }
        ChannelDataModel copy = (ChannelDataModel) new ObjectInputStream(
                new ByteArrayInputStream(bytes.toByteArray())).readObject();

        // The toString comparison only covers what toString prints, so the next assertion checks
        // separately that the HLS list comes back as an empty list.
        assertEquals(channel.toString(), copy.toString());
        assertEquals(0, copy.getStreamDataAll().getHlsStreamData().size());
    }
}
