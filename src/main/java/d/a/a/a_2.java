package d.a.a;

import b.ab;
import b.ad;

import com.e.a.r;

import d.e;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Call a() with no arguments to get a fresh default instance. Use the private overload to supply
 * an existing one.
 */
public final class a_2 extends e.a_2 {
	public static a_2 a() {
		return a(new com.e.a.e());
	}

	private static a_2 a(com.e.a.e gson) {
		return new a_2(gson);
	}

	private final com.e.a.e a;

	private a_2(com.e.a.e gson) {
		this.a = gson;
	}

	/**
	 * Both directions resolve the adapter for the type from the same shared instance. The
	 * annotations are not consulted.
	 */
	@Override
	public final e<ad, ?> a(Type type, Annotation[] annotations) {
		r<?> adapter = a.a(com.e.a.c.a_2.a(type));
		return new c_2<>(a, adapter);
	}

	@Override
	public final e<?, ab> a(Type type) {
		r<?> adapter = a.a(com.e.a.c.a_2.a(type));
		return new b_2<>(a, adapter);
	}
}
