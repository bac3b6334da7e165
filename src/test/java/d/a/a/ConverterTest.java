/*
 * Round-trips a Node through a_2.a()'s converters: compact JSON with the JSON content type goes
 * out, and the same bytes come back in.
 */
package d.a.a;

import static org.junit.Assert.assertEquals;

import dev.photos.wallpapers.gif.model.Node;

import java.lang.annotation.Annotation;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import org.junit.Test;
import retrofit2.Converter;

public class ConverterTest {

    @Test
    public void aValueGoesOutAsJsonAndComesBack() throws Exception {
        Node node = new Node();
        node.setDisplay_url("http://localhost/a.png");
        Annotation[] none = new Annotation[0];
        // Empty annotations and a null Retrofit suffice here; the cast is unchecked because the
        // factory returns a wildcard converter.
        Converter<Node, RequestBody> out = (Converter<Node, RequestBody>) a_2.a().requestBodyConverter(Node.class, none, none, null);
        RequestBody body = out.convert(node);
        Buffer json = new Buffer();
        body.writeTo(json);
        assertEquals("application/json; charset=UTF-8", body.contentType().toString());
        // clone reads a copy, leaving json's bytes for the response converter.
        assertEquals("{\"display_url\":\"http://localhost/a.png\"}", json.clone().readUtf8());

        Converter<ResponseBody, ?> in = a_2.a().responseBodyConverter(Node.class, none, null);
        // json.size() is the content length the body reports.
        Node back = (Node) in.convert(ResponseBody.create(body.contentType(), json.size(), json));
        assertEquals("http://localhost/a.png", back.getDisplay_url());
    }
}
