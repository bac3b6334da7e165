/*
 * Shows the favorites saved in the private fav.db database as a two-column grid and lets the user
 * wipe them. onCreate opens the database, creates the fav table if needed and wires the views;
 * loadFavorites then reads every row, hands the urls to a new FavAdapter and switches between the
 * empty layout and the list layout. The list is reloaded on resume and after clearing, and the
 * database handle stays open until onDestroy.
 */
package dev.photos.wallpapers.gif;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.startapp.android.publish.adsCommon.StartAppAd;

import dev.photos.wallpapers.gif.Adapter.FavAdapter;

import java.util.ArrayList;

import parth.samthaan.photos.wallpappers.R;

public class FavActivity
  extends AppCompatActivity
{
  FavAdapter adapter;
  SQLiteDatabase database;
  RelativeLayout emptyLayout;
  /**
   * Set by the first back press and cleared by a delayed task 2000 ms later.
   */
  boolean exitPressed = false;
  RelativeLayout listLayout;
  LottieAnimationView progressView;
  private RecyclerView recyclerView;
  /**
   * Reused across reloads; loadFavorites clears it before refilling.
   */
  private ArrayList<String> favorites = new ArrayList<>();
  
  private void hideEmptyLayout()
  {
    // 8 is View.GONE.
    this.emptyLayout.setVisibility(8);
  }
  
  /**
   * Rebuilds the list from scratch on every call. Column 1 is url because column 0 is id. With no
   * rows an empty adapter is still set, and the empty layout shows instead of the list.
   */
  private void loadFavorites()
  {
    this.favorites.clear();
    Cursor cursor = this.database.rawQuery("select * from fav", null);
    if (cursor != null)
    {
      while (cursor.moveToNext())
      {
        // Runs for every row, but only the first call of a load changes anything.
        hideEmptyLayout();
        showListLayout();
        this.favorites.add(cursor.getString(1));
      }
      cursor.close();
      if (this.favorites.size() > 0)
      {
        this.adapter = new FavAdapter(this, this.favorites);
        this.recyclerView.setAdapter(this.adapter);
        return;
      }
      this.adapter = new FavAdapter(this, new ArrayList<>());
      this.recyclerView.setAdapter(this.adapter);
      this.emptyLayout.setVisibility(View.VISIBLE);
      this.listLayout.setVisibility(View.GONE);
    }
  }
  
  private void showListLayout()
  {
    // 0 is View.VISIBLE.
    this.listLayout.setVisibility(0);
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    getMenuInflater().inflate(R.menu.myfmenu, menu);
    return true;
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    setTitle(getString(R.string.app_name).toUpperCase());
    // Mode 0 is MODE_PRIVATE; GifViewActivity opens the same file to add favorites.
    this.database = openOrCreateDatabase("fav.db", 0, null);
    // The if not exists clause makes this a no-op after the first start and lets the query in
    // loadFavorites run on a fresh install.
    this.database.execSQL("create table if not exists fav(id integer primary key autoincrement,url text)");
    this.emptyLayout = ((RelativeLayout)findViewById(R.id.rl1));
    this.listLayout = ((RelativeLayout)findViewById(R.id.rl2));
    this.recyclerView = ((RecyclerView)findViewById(R.id.recycler_view));
    this.progressView = ((LottieAnimationView)findViewById(R.id.pb));
    this.recyclerView.setNestedScrollingEnabled(false);
    // Two spans; orientation 1 is vertical.
    StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, 1);
    this.recyclerView.setLayoutManager(layoutManager);
    loadFavorites();
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    if (item.getItemId() != R.id.clear) {
      return super.onOptionsItemSelected(item);
    }
    // Removes every favorite, so the reload finds no rows and shows the empty layout.
    this.database.execSQL("delete from fav");
    // Duration 1 is Toast.LENGTH_LONG.
    Toast.makeText(this, "Clear List", 1).show();
    loadFavorites();
    return true;
  }
  
  @Override
  public void onDestroy()
  {
    this.database.close();
    super.onDestroy();
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    // Picks up favorites added in GifViewActivity on return; on first start this runs right after
    // the load in onCreate.
    loadFavorites();
  }
  
  @Override
  public void onBackPressed()
  {
    if (this.exitPressed)
    {
      super.onBackPressed();
      return;
    }
    // The first press only notifies the ad library and warns; a second press within 2000 ms closes
    // the screen.
    StartAppAd.onBackPressed(this);
    this.exitPressed = true;
    SpannableStringBuilder spannable = new SpannableStringBuilder("Please click BACK again to EXITS");
    // Enlarges the whole message to 1.35 times the normal text size.
    spannable.setSpan(new RelativeSizeSpan(1.35F), 0, "Please click BACK again to EXITS".length(), 0);
    Toast.makeText(this, spannable, 1).show();
    new Handler().postDelayed(new Runnable()
    {
      @Override
      public final void run()
      {
        FavActivity.this.exitPressed = false;
      }
    }, 2000L);
  }
}
