/*
 * Supplies Retrofit with Gson-based body converters: each call looks up a Gson TypeAdapter for the
 * requested type and pairs it with the shared Gson instance, c_2 for responses and b_2 for
 * requests.
 */
package d.a.a;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import com.google.gson.TypeAdapter;

import retrofit2.Converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public final class a_2 extends Converter.Factory {
	/**
	 * Builds the factory around a Gson with default settings.
	 */
	public static a_2 a() {
		return a(new com.google.gson.Gson());
	}

	private static a_2 a(com.google.gson.Gson gson) {
		return new a_2(gson);
	}

	private final com.google.gson.Gson a;

	private a_2(com.google.gson.Gson gson) {
		this.a = gson;
	}

	@Override
	public final Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, retrofit2.Retrofit retrofit) {
		// The annotations and the Retrofit instance are ignored; only the type picks the adapter.
		TypeAdapter<?> adapter = a.getAdapter(com.google.gson.reflect.TypeToken.get(type));
		return new c_2<>(a, adapter);
	}

	@Override
	public final Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, retrofit2.Retrofit retrofit) {
		TypeAdapter<?> adapter = a.getAdapter(com.google.gson.reflect.TypeToken.get(type));
		return new b_2<>(a, adapter);
	}
}
