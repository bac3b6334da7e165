package d.a.a;

import okhttp3.ResponseBody;

import com.google.gson.TypeAdapter;

import retrofit2.Converter;

import java.io.IOException;
import java.io.Reader;

final class c_2<T> implements Converter {
	private final com.google.gson.Gson a;
	private final TypeAdapter<T> b;

	@Override
	public final Object convert(Object value) throws IOException {
		return a((ResponseBody) value);
	}

	c_2(com.google.gson.Gson gson, TypeAdapter<T> adapter) {
		this.a = gson;
		this.b = adapter;
	}

	/**
	 * Reads one value through the adapter. The body is closed in every case, even when reading
	 * throws.
	 */
	private T a(ResponseBody body) throws IOException {
		com.google.gson.Gson gson = this.a;
		Reader reader = body.charStream();
		com.google.gson.stream.JsonReader jsonReader = gson.newJsonReader(reader);
		try {
			return b.read(jsonReader);
		} finally {
			body.close();
		}
	}
}
