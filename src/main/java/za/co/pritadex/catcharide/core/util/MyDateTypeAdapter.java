/*
 * Converts Date values to and from JSON strings for Gson using a fixed pattern ending in a numeric
 * zone offset. read returns null for JSON null and for text that fails to parse; write emits JSON
 * null for a null Date.
 */
package za.co.pritadex.catcharide.core.util;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public final class MyDateTypeAdapter extends TypeAdapter<Date> {
    @Override
    public Date read(JsonReader in) throws IOException {
        // A new formatter per call, since SimpleDateFormat is not thread-safe. The pattern's Z
        // requires an offset such as +0200 in the text, and parsing uses that offset rather than
        // the set zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        format.setTimeZone(TimeZone.getTimeZone("Africa/Johannesburg"));
        try {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            String date = in.nextString();
            return format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void write(JsonWriter out, Date date) throws IOException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        format.setTimeZone(TimeZone.getTimeZone("Africa/Johannesburg"));
        if (date == null) {
            out.nullValue();
        } else {
            String value = format.format(date);
            out.value(value);
        }
    }
}
