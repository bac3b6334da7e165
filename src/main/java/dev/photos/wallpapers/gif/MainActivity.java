/*
 * Shows a two-column, endlessly scrolling grid of images scraped from a profile web page, plus a
 * horizontal strip of other apps by the same developer. onCreate starts two independent network
 * loads. The first parses the page's embedded JSON to fill the grid, remember the user id and
 * store the next-page cursor in PreferenceManager. A scroll listener then uses that cursor for
 * signed paged queries until no cursor remains. The second load parses a developer listing page
 * into AppData rows for AppsAdapter, and the back button needs two presses within two seconds to
 * leave.
 */
package dev.photos.wallpapers.gif;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.ResponseBody;

import dev.photos.wallpapers.gif.Adapter.DpAdapter;
import dev.photos.wallpapers.gif.Utils.EndlessParentScrollListener;
import dev.photos.wallpapers.gif.Utils.Global;
import dev.photos.wallpapers.gif.Utils.PreferenceManager;
import dev.photos.wallpapers.gif.model.AppData;
import dev.photos.wallpapers.gif.model.Edges;
import dev.photos.wallpapers.gif.model.MyData;
import dev.photos.wallpapers.gif.model.Node;

import org.jsoup.helper.Validate;
import org.jsoup.internal.Normalizer;
import org.jsoup.nodes.DataNode;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Selector;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import parth.samthaan.photos.wallpappers.R;

public class MainActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    /**
     * Shared by reference with appsAdapter, which is built with this same list, so rows added here
     * appear after notifyDataSetChanged.
     */
    List<AppData> apps = new ArrayList<>();
    AppsAdapter appsAdapter;
    String userId = "";
    String endCursor = "";
    String apiKey = "e83b0760a3a5e79f5108e0895ca23082";
    String queryHash = "42323d64886122307be10013ad2dcc44";
    String rhxGis = "";
    StringBuffer sharedDataBuffer;
    /**
     * Holds the grid items. The first load appends to it; each later page replaces it with that
     * page's edges before they are passed to the adapter.
     */
    ArrayList<Edges> edges = new ArrayList<>();
    /**
     * Created only after the first page parses successfully; onLoadMore relies on it already
     * existing.
     */
    DpAdapter adapter;
    SQLiteDatabase database;
    LottieAnimationView progressView;
    RelativeLayout progressLayout;
    RelativeLayout contentLayout;
    RecyclerView appsRecyclerView;
    LinearLayout bottomLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, getString(R.string.start_app_aduint), true);

        setContentView(R.layout.activity_main);
        setTitle(getString(R.string.app_name).toUpperCase());


        // Makes sure the fav table exists before the favourites screen can be opened. The handle
        // is closed right away because this activity neither reads nor writes the table.
        database = openOrCreateDatabase("fav.db", Context.MODE_PRIVATE, null);

        database.execSQL("create table if not exists fav(id integer primary key autoincrement,url text)");
        database.close();


        progressLayout = findViewById(R.id.rl1);
        contentLayout = findViewById(R.id.rl2);

        recyclerView = findViewById(R.id.recycler_view);
        progressView = findViewById(R.id.pb);

        // The grid sits inside a NestedScrollView, so the parent does the scrolling. That is why
        // paging is driven by a listener on scrollView rather than on the RecyclerView.
        recyclerView.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager layoutManager;
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        NestedScrollView scrollView = findViewById(R.id.scrollView);
        // The listener gets the grid's layout manager so it can tell when the last loaded items
        // come into view and call onLoadMore.
        scrollView.setOnScrollChangeListener(new EndlessParentScrollListener((StaggeredGridLayoutManager) layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // The last page leaves no cursor: there is nothing more to load.
                if (PreferenceManager.Getnextcursor() == null) {
                    return;
                }

                try {
                    // The variables JSON signed here must match, character for character, the one
                    // placed in the URL below, because the MD5 of this exact string is sent along
                    // with the query. For example, the same id and cursor written with different
                    // spacing would give a different hash.
                    String rhxGisQe = "acc487f8aca62bcb7878aff9ffc431a0:" + "{\"id\":\"" + userId + "\",\"first\":12,\"after\":\"" + PreferenceManager.Getnextcursor() + "\"}";
                    String qParams = computeMd5(rhxGisQe);
                    progressView.setVisibility(View.VISIBLE);
                    // Requests 12 items after the stored cursor for the user id found during the
                    // first load. The JSON goes into the query string without URL encoding.
                    String url = "graphql/query/?query_hash=" + queryHash + "&variables={\"id\":\"" + userId + "\",\"first\":12,\"after\":\"" + PreferenceManager.Getnextcursor() + "\"}";

                    // The call sends the signature, a desktop browser user-agent string and the
                    // relative query URL. The reply is deserialized straight into MyData.
                    Global.initRetrofit(MainActivity.this).getVideo(
                            qParams,
                            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/66.0.3359.181 Safari/537.36",
                            url
                    ).enqueue(new Callback<MyData>() {
                        @Override
                        public void onResponse(retrofit2.Call<MyData> call, Response<MyData> response) {
                            progressView.setVisibility(View.GONE);
                            if (response.body() != null) {
                                // Clears the cursor first, so it is set again only when
                                // has_next_page is "true". After the last page, onLoadMore returns
                                // early and no more requests are made.
                                PreferenceManager.Setnextcursor(null);
                                if (response.body().getData().getUser().getEdge_owner_to_timeline_media().getPage_info().getHas_next_page().equalsIgnoreCase("true")) {
                                    PreferenceManager.Setnextcursor(response.body().getData().getUser().getEdge_owner_to_timeline_media().getPage_info().getEnd_cursor());
                                }
                                ArrayList edge = response.body().getData().getUser().getEdge_owner_to_timeline_media().getEdges();
                                edges = edge;
                                // Each page is shuffled on its own before being appended. Items
                                // therefore mix only within a page, and earlier pages keep their
                                // order.
                                Collections.shuffle(edges);
                                adapter.add(edges);
                                adapter.notifyDataSetChanged();
                                Global.setAds(getApplicationContext());
                            }
                        }

                        @Override
                        public void onFailure(retrofit2.Call<MyData> call, Throwable t) {
                            Global.showToast(MainActivity.this, "Something went to wrong!!");
                            Global.setAds(getApplicationContext());
                            progressView.setVisibility(View.GONE);
                        }
                    });
                } catch (Exception e) {

                }

            }
        });


        // The progress layout stays up until the first page answers. On failure it stays visible
        // and the content is hidden.
        showProgressLayout();


        sharedDataBuffer = new StringBuffer();

        Global.initRetrofit(this).login3(getString(R.string.query)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {

                progressLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);


                try {
                    // The body is read once as a string and parsed as HTML with an empty base URI.
                    Document doc = org.jsoup.parser.Parser.parse(response.body().string(), "");
                    // Collect the window._sharedData JSON from the page's script tags
                    Validate.notEmpty("script");
                    // Selects every script element in the document by tag name. The same as
                    // doc.select("script"), written out through the Collector and Evaluator
                    // classes.
                    String script = Normalizer.lowerCase("script").trim();
                    Iterator<Element> elements = org.jsoup.select.Collector.collect(new org.jsoup.select.Evaluator.Tag(script), doc).iterator();

                    while (elements.hasNext()) {
                        for (DataNode dataNode : elements.next().dataNodes()) {
                            // Only the script that assigns window._sharedData is kept. Its text,
                            // for example "window._sharedData = {...};", has the trailing
                            // semicolon removed along with the assignment prefix, leaving "
                            // {...}", and JSONObject accepts the leading space.
                            if (dataNode.getWholeData().contains("window._sharedData =")) {
                                System.out.println("" + dataNode.getWholeData().toString());
                                // If more than one script matched, their JSON bodies would be
                                // joined in the buffer and the JSONObject parse below would throw.
                                sharedDataBuffer.append(dataNode.getWholeData().toString().replaceAll(";\\s*$", "").replaceAll("window._sharedData =", ""));
                            }
                        }

                        System.out.println("-------------------");
                    }

                    try {

                        JSONObject jsonObject = new JSONObject(sharedDataBuffer.toString());
                        // Read and kept in a field. The signature built in onLoadMore does not use
                        // it.
                        rhxGis = jsonObject.getString("rhx_gis");


                        JSONObject entry_data = jsonObject.getJSONObject("entry_data");
                        JSONArray profilePage = entry_data.getJSONArray("ProfilePage");
                        // Walks entry_data.ProfilePage[i].graphql.user. If there are several
                        // entries, userId and the cursor end up coming from the last one, while
                        // images from all of them are added.
                        for (int i = 0; i < profilePage.length(); i++) {
                            JSONObject pageItem = profilePage.getJSONObject(i);
                            JSONObject graphql = pageItem.getJSONObject("graphql");
                            JSONObject user = graphql.getJSONObject("user");

                            userId = user.getString("id");

                            JSONObject edge_owner_to_timeline_media = user.getJSONObject("edge_owner_to_timeline_media");
                            JSONObject page_info = edge_owner_to_timeline_media.getJSONObject("page_info");
                            String has_next_page = page_info.getString("has_next_page");
                            endCursor = page_info.getString("end_cursor");

                            // Same rule as for paging: the cursor is stored only when
                            // has_next_page is "true". Otherwise the scroll listener never issues
                            // a request.
                            PreferenceManager.Setnextcursor(null);
                            if (has_next_page.equalsIgnoreCase("true")) {
                                PreferenceManager.Setnextcursor(page_info.getString("end_cursor"));
                            }

                            // This local JSONArray hides the edges field inside the loop, so the
                            // field is reached as MainActivity.this.edges.
                            JSONArray edges = edge_owner_to_timeline_media.getJSONArray("edges");
                            for (int j = 0; j < edges.length(); j++) {
                                JSONObject edgeItem = edges.getJSONObject(j);
                                JSONObject node_item = edgeItem.getJSONObject("node");
                                String display_url = node_item.getString("display_url");
                                // Only display_url is copied from each node into a fresh Node and
                                // Edges pair. Any other node fields are dropped.
                                Node node = new Node();
                                node.setDisplay_url(display_url);
                                Edges edge = new Edges();
                                edge.setNode(node);
                                MainActivity.this.edges.add(edge);


                            }

                        }
                        Collections.shuffle(MainActivity.this.edges);
                        // Here edges is the field again, because the local array is out of scope.
                        // The adapter therefore gets the full shuffled list collected above.
                        adapter = new DpAdapter(MainActivity.this, edges);
                        recyclerView.setAdapter(adapter);
                        Global.setAds(getApplicationContext());

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Global.showToast(MainActivity.this, "Something went to wrong!!");

                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                    Global.showToast(MainActivity.this, "Something went to wrong!!");
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                showProgressLayout();
                contentLayout.setVisibility(View.GONE);
                Global.showToast(MainActivity.this, "Something went to wrong!!");

            }
        });
        // Relative path for the developer page on the second Retrofit instance, built from the
        // app_acc string resource.
        String url = "android/developer/" + getString(R.string.app_acc) + "/";


        bottomLayout = findViewById(R.id.bottom_l);
        appsRecyclerView = findViewById(R.id.horizontal_recycler_view);


        appsAdapter = new AppsAdapter(apps, getApplication());

        RecyclerView.LayoutManager appsLayoutManger = new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false);

        appsRecyclerView.setLayoutManager(appsLayoutManger);
        appsRecyclerView.setAdapter(appsAdapter);
        // Hidden until the developer page has been parsed, so an empty strip is never shown.
        bottomLayout.setVisibility(View.GONE);

        Global.initRetrofit2(this).liveapp(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() != null)
                    try {
                        Document doc = org.jsoup.parser.Parser.parse(response.body().string(), "");

                        Selector.select("div.list.list-top", doc);
                        // Matches the ul elements directly under the top list div. The call on the
                        // line above does the same kind of selection and its result is discarded.
                        Iterable main_list = Selector.select("div.list.list-top > ul", doc);

                        // Gather the distinct li elements under every matched list
                        Validate.notEmpty("li");
                        Validate.notNull(main_list);
                        org.jsoup.select.Evaluator evaluator = org.jsoup.select.QueryParser.parse("li");
                        ArrayList<Element> items = new ArrayList<>();
                        // Compares elements by identity, not by equals. An li reached from more
                        // than one matched ul is added only once, and the order it was first found
                        // in is kept.
                        IdentityHashMap<Element, Boolean> seen = new IdentityHashMap<>();
                        Iterator iterator = main_list.iterator();
                        while (iterator.hasNext()) {
                            for (Element item : Selector.select(evaluator, (Element) iterator.next())) {
                                if (!seen.containsKey(item)) {
                                    items.add(item);
                                    seen.put(item, Boolean.TRUE);
                                }
                            }
                        }
                        org.jsoup.select.Elements childlist = new org.jsoup.select.Elements(items);

                        for (int index = 0; index < childlist.size(); index++) {
                            // The leading "" makes url a non-null String whatever attr returns.
                            String url = "" + Selector.select("a", childlist.get(index)).attr("href");

                            String pkg = "";

                            if (url != null && url.length() > 0) {
                                if (url.lastIndexOf("/") != -1) {
                                    // Takes the fourth "/"-separated segment of the link. For
                                    // "/a/b/c" the split gives ["", "a", "b", "c"], so pkg is "c".
                                    // A link with fewer segments throws
                                    // ArrayIndexOutOfBoundsException, which the outer catch
                                    // swallows, so that row and the rest of the list are skipped.
                                    pkg = "" + url.split("/")[3];
                                }
                            }

                            // When an li has no img, attr returns an empty string, and the row
                            // gets an empty name and image.
                            String image_url = Selector.select("img", childlist.get(index)).attr("src");
                            String alt = Selector.select("img", childlist.get(index)).attr("alt");

                            AppData appData = new AppData();
                            appData.setAppName("" + alt.toString());
                            appData.setAppImage("" + image_url.toString());
                            appData.setAppPkg(String.valueOf(pkg));
                            apps.add(appData);

                        }

                        // Reached only if every row parsed. Only then is the strip refreshed and
                        // made visible.
                        appsAdapter.notifyDataSetChanged();
                        bottomLayout.setVisibility(View.VISIBLE);

                    } catch (Exception e) {

                    }
            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                bottomLayout.setVisibility(View.GONE);
                Global.showToast(MainActivity.this, "Something went to wrong!!");

            }
        });


    }

    /**
     * Returns the lowercase hex MD5 of the string's bytes in the platform default charset. A
     * 16-byte digest always gives 32 characters. It returns "" only if MD5 is not available.
     */
    public static final String computeMd5(String data) {
        String md5 = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(data.getBytes());

            byte[] digest = md.digest();
            StringBuilder output = new StringBuilder();
            byte[] bytes = digest;



            int length = bytes.length;

            for(int i = 0; i < length; ++i) {
                byte by = bytes[i];
                // Masking with 255 turns the signed byte into 0..255. For example, byte -1 becomes
                // 255, which gives "ff".
                String h = Integer.toHexString(by & 255);

                // Left-pads one-digit values to two characters. For example, byte 10 gives "a",
                // which becomes "0a", so every byte takes exactly two hex characters.
                for(; h.length() < 2; h = "0".concat(String.valueOf(h))) {
                    ;
                }

                output.append(h);
            }

            return output.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return md5;
        }
    }

    /**
     * True during the two seconds after a first back press. A second press in that window closes
     * the activity.
     */
    boolean exitPending;

    @Override
    public void onBackPressed() {
        if (!exitPending) {
            // On the first press the ad SDK gets its back-press hook and the exit hint is shown.
            // The activity stays open.
            StartAppAd.onBackPressed(this);
            exitPending = true;

            SpannableStringBuilder snackbar = new SpannableStringBuilder("Please click BACK again to EXITS");
            // The span covers the whole message and enlarges the toast text by 35%.
            snackbar.setSpan(new RelativeSizeSpan(1.35f), 0, "Please click BACK again to EXITS".length(), 0);

            Toast.makeText(MainActivity.this, snackbar, Toast.LENGTH_LONG).show();

            // Clears the flag after 2000 ms, so a later press counts as a first press again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);

        } else
            super.onBackPressed();
    }

    /**
     * Only shows the progress layout. Hiding it is done in the page callbacks.
     */
    final void showProgressLayout() {
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mainmenu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The only menu item handled here opens the favourites screen. Every other item goes
            // to the superclass.
            case R.id.fav:

                startActivity(new Intent(this, FavActivity.class));
                return true;


        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds AppData rows to a horizontal list of icon and title items. Tapping an icon opens that
     * app's Play Store page.
     */
    public final class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.AppViewHolder> {

        List<AppData> apps = Collections.emptyList();
        Context context;

        public AppsAdapter(List<AppData> apps, Context context) {
            // Keeps the caller's list instead of the empty default. Later additions to it show up
            // after notifyDataSetChanged.
            this.apps = apps;
            this.context = context;
        }

        @Override
        public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.apps_item, parent, false);
            return new AppsAdapter.AppViewHolder(view1);

        }

        @Override
        public void onBindViewHolder(AppViewHolder holder, final int position) {

            holder.title.setText(apps.get(position).getAppName());

            // Glide is given the adapter's context, which here is the Application passed from
            // onCreate.
            Glide.with(context).load(apps.get(position).getAppImage()).into(holder.image);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured when the row was bound. pkg is the segment taken
                    // from the listing link in onCreate, and an empty pkg still produces a store
                    // link with an empty id.
                    String pkg = apps.get(position).getAppPkg().toString();
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg));
                    startActivity(i);
                }
            });
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }

        public final class AppViewHolder extends RecyclerView.ViewHolder {

            ImageView image;
            TextView title;

            public AppViewHolder(View itemView) {
                super(itemView);

                // Looks both views up once per inflated row, so binding does not have to search
                // the layout again.
                image = itemView.findViewById(R.id.imageview);
                title = itemView.findViewById(R.id.txtview);
            }
        }

    }


}
