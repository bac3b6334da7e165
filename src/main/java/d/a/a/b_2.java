/*
 * Retrofit request-body converter: convert writes one value with the given TypeAdapter into an
 * in-memory string, then sends that text as a JSON body.
 */
package d.a.a;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Converter;

final class b_2<T> implements Converter<T, RequestBody> {
	private static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");
	private final Gson gson;
	private final TypeAdapter<T> adapter;

	b_2(Gson gson, TypeAdapter<T> adapter) {
		this.gson = gson;
		this.adapter = adapter;
	}

	/**
	 * Writes the value as JSON through the adapter, with the shared instance's writer settings.
	 */
	@Override
	public final RequestBody convert(T value) throws IOException {
		StringWriter out = new StringWriter();
		JsonWriter writer = gson.newJsonWriter(out);
		adapter.write(writer, value);
		// Close before reading the buffer: closing flushes, and it throws IOException if the
		// adapter wrote nothing or left the document unfinished.
		writer.close();
		return RequestBody.create(MEDIA_TYPE, out.toString());
	}
}
