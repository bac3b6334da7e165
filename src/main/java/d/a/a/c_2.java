package d.a.a;

import b.ad;

import com.e.a.r;

import d.e;

import java.io.IOException;
import java.io.Reader;

final class c_2<T> implements e {
	private final com.e.a.e a;
	private final r<T> b;

	@Override
	public final Object a(Object value) throws IOException {
		return a((ad) value);
	}

	c_2(com.e.a.e gson, r<T> adapter) {
		this.a = gson;
		this.b = adapter;
	}

	/**
	 * Reads one value through the adapter. The body is closed in every case, even when reading
	 * throws.
	 */
	private T a(ad body) throws IOException {
		com.e.a.e gson = this.a;
		Reader reader = body.a;
		// create the body's reader once and cache it on the body
		if (reader == null) {
			reader = new ad.a_2(body.c(), body.e());
			body.a = reader;
		}
		com.e.a.d.a_2 jsonReader = new com.e.a.d.a_2(reader);
		jsonReader.a = gson.d;
		try {
			return b.a(jsonReader);
		} finally {
			body.close();
		}
	}
}
