/* Stand-in for the profile site and the apps site, for runs and tests on this machine. From a folder
 * of images it serves the profile page (any other path) with the first 12 as edges, each later
 * GraphQL page of 12 after the cursor in `variables`, the images under img/, and the developer page
 * (android/developer/...) listing the apps of a file with a line "package name" for each. */
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.json.JSONObject;

public final class StandInServer extends Dispatcher {
    static final int PAGE = 12;
    final MockWebServer http = new MockWebServer();
    final File folder;
    final String[] images;
    final List<String> apps;

    public StandInServer(File folder, File apps) throws IOException {
        this.folder = folder;
        this.images = folder.list();
        Arrays.sort(images);
        this.apps = Files.readAllLines(apps.toPath());
        http.setDispatcher(this);
        http.start();
    }

    public String url() {
        return http.url("/").toString();
    }

    public void stop() throws IOException {
        http.shutdown();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        try {
            if (path.startsWith("/img/")) {
                return new MockResponse().setBody(new Buffer().write(Files.readAllBytes(new File(folder, path.substring(5)).toPath())));
            } else if (path.startsWith("/graphql/query/")) {
                JSONObject variables = new JSONObject(request.getRequestUrl().queryParameter("variables"));
                // Only the after value is read, as a plain decimal index, and no query hash or
                // signature is checked, unlike the real site, whose cursors are opaque strings.
                return new MockResponse().setBody("{\"data\":{\"user\":{" + timeline(Integer.parseInt(variables.getString("after"))) + "}}}");
            } else if (path.startsWith("/android/developer/")) {
                StringBuilder list = new StringBuilder("<div class=\"list list-top\"><ul>");
                for (int i = 0; i < apps.size(); i++) {
                    String[] app = apps.get(i).split(" ", 2);
                    list.append("<li><a href=\"/android/app/").append(app[0]).append("/\"><img src=\"").append(url()).append("img/")
                            .append(images[i % images.length]).append("\" alt=\"").append(app[1]).append("\"></a></li>");
                }
                return new MockResponse().setBody(list + "</ul></div>");
            }
            String user = "{\"id\":\"" + Math.abs(folder.getName().hashCode()) + "\"," + timeline(0) + "}";
            String sharedData = "{\"rhx_gis\":\"" + images.length + "\",\"entry_data\":{\"ProfilePage\":[{\"graphql\":{\"user\":" + user + "}}]}}";
            return new MockResponse().setBody("<html><body><script>window._sharedData = " + sharedData + ";</script></body></html>");
        } catch (Exception e) {
            return new MockResponse().setResponseCode(404);
        }
    }

    /** The user's timeline field, holding the page of images from index `from`. */
    String timeline(int from) {
        int to = Math.min(from + PAGE, images.length);
        StringBuilder edges = new StringBuilder();
        for (int i = from; i < to; i++) {
            edges.append(i > from ? "," : "").append("{\"node\":{\"display_url\":\"").append(url()).append("img/").append(images[i]).append("\"}}");
        }
        return "\"edge_owner_to_timeline_media\":{\"page_info\":{\"has_next_page\":" + (to < images.length) + ",\"end_cursor\":\"" + to
                + "\"},\"edges\":[" + edges + "]}";
    }
}
