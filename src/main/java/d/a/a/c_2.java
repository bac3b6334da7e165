/*
 * Turns a Retrofit response body into an object by streaming its characters through Gson's JSON
 * reader into the type adapter the factory chose.
 */
package d.a.a;

import okhttp3.ResponseBody;

import com.google.gson.TypeAdapter;

import retrofit2.Converter;

import java.io.IOException;
import java.io.Reader;

final class c_2<T> implements Converter {
	private final com.google.gson.Gson gson;
	private final TypeAdapter<T> adapter;

	@Override
	public final Object convert(Object value) throws IOException {
		return read((ResponseBody) value);
	}

	c_2(com.google.gson.Gson gson, TypeAdapter<T> adapter) {
		this.gson = gson;
		this.adapter = adapter;
	}

	private T read(ResponseBody body) throws IOException {
		Reader reader = body.charStream();
		com.google.gson.stream.JsonReader jsonReader = gson.newJsonReader(reader);
		try {
			return adapter.read(jsonReader);
		} finally {
			// Closes the body whether the read returns or throws.
			body.close();
		}
	}
}
