/*
 * Shows one image, given by the url intent extra, and offers saving, sharing, setting it as
 * wallpaper and marking it favorite. Glide loads the image into the preview while a progress
 * animation runs, and the floating button toggles the action menu. Save, share and set each pass
 * an action code to downloadImage, which writes the file into a folder named after the app on
 * external storage and, in its completion override, acts on that code. Favorites go into the fav
 * table of fav.db, the same one FavActivity lists.
 */
package dev.photos.wallpapers.gif;

import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.RequestBuilder;
import com.c.e_2;
import com.c.f.b_2;
import com.c.f_2;
import com.c.j;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.io.IOException;

public class GifViewActivity
  extends AppCompatActivity
{
  SQLiteDatabase database;
  /**
   * Back-press guard, set on the first press and reset 2000 ms later.
   */
  boolean exitPressed = false;
  ImageButton fabToggle;
  ImageButton favoriteButton;
  FrameLayout menuLayout;
  ImageButton saveButton;
  ImageButton setWallpaperButton;
  ImageButton shareButton;
  /**
   * Image address from the launching intent; every button and the preview use it.
   */
  String url;
  
  @Override
  public void onBackPressed()
  {
    if (this.exitPressed)
    {
      super.onBackPressed();
      return;
    }
    StartAppAd.onBackPressed(this);
    this.exitPressed = true;
    SpannableStringBuilder spannable = new SpannableStringBuilder("Please click BACK again to EXITS");
    spannable.setSpan(new RelativeSizeSpan(1.35F), 0, "Please click BACK again to EXITS".length(), 0);
    // Duration 1 is Toast.LENGTH_LONG, and the span enlarges the whole message to 1.35 times.
    Toast.makeText(this, spannable, 1).show();
    new Handler().postDelayed(new Runnable()
    {
      @Override
      public final void run()
      {
        GifViewActivity.this.exitPressed = false;
      }
    }, 2000L);
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(parth.samthaan.photos.wallpappers.R.layout.view_activity);
    // Null when the extra is missing; the favorite queries then match and store the text null
    // through String.valueOf.
    this.url = getIntent().getStringExtra("url");
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    setTitle(getString(parth.samthaan.photos.wallpappers.R.string.app_name).toUpperCase());
    final LottieAnimationView progressView = (LottieAnimationView)findViewById(parth.samthaan.photos.wallpappers.R.id.progress);
    ImageView imageView = (ImageView)findViewById(parth.samthaan.photos.wallpappers.R.id.image_preview);
    this.menuLayout = ((FrameLayout)findViewById(parth.samthaan.photos.wallpappers.R.id.menu_layout));
    this.fabToggle = ((ImageButton)findViewById(parth.samthaan.photos.wallpappers.R.id.fab_new));
    this.setWallpaperButton = ((ImageButton)findViewById(parth.samthaan.photos.wallpappers.R.id.set_wallpaper));
    this.saveButton = ((ImageButton)findViewById(parth.samthaan.photos.wallpappers.R.id.save));
    this.shareButton = ((ImageButton)findViewById(parth.samthaan.photos.wallpappers.R.id.share_image));
    this.favoriteButton = ((ImageButton)findViewById(parth.samthaan.photos.wallpappers.R.id.favorite));
    // The request is made whenever the permission is missing, also after it was denied once.
    if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
      ActivityCompat.requestPermissions(this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, 0);
    }
    // Mode 0 is MODE_PRIVATE, so this is the same private file FavActivity reads.
    this.database = openOrCreateDatabase("fav.db", 0, null);
    this.saveButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View view)
      {
        GifViewActivity.this.downloadImage(GifViewActivity.this.url, "d");
        // The toast appears as soon as the download is handed off, before the file exists.
        Toast.makeText(GifViewActivity.this, "Download Start", 0).show();
      }
    });
    this.favoriteButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View view)
      {
        // This select before the insert is what keeps a url from being stored twice, since the
        // table has no unique constraint.
        Cursor cursor = GifViewActivity.this.database.rawQuery("select * from fav where url=?", new String[] { String.valueOf(GifViewActivity.this.url) });
        if (cursor == null) {
          return;
        }
        if (cursor.moveToNext())
        {
          cursor.close();
          Toast.makeText(GifViewActivity.this, "Already Favorite Added!", 0).show();
          return;
        }
        cursor.close();
        // Bound as an argument, so quotes in the url need no escaping.
        GifViewActivity.this.database.execSQL("insert into fav(url) values(?)", new Object[] { String.valueOf(GifViewActivity.this.url) });
        Toast.makeText(GifViewActivity.this, "Favorite Added!", 0).show();
      }
    });
    this.shareButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View view)
      {
        GifViewActivity.this.downloadImage(GifViewActivity.this.url, "s");
        Toast.makeText(GifViewActivity.this, "Share", 0).show();
      }
    });
    this.setWallpaperButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View view)
      {
        GifViewActivity.this.downloadImage(GifViewActivity.this.url, "set");
        // Like the others, shown when the download starts, not after the wallpaper changes.
        Toast.makeText(GifViewActivity.this, "Wallpaper Set!", 0).show();
      }
    });
    RequestBuilder<Drawable> request = Glide.with(this).load(this.url);
    // hide the progress animation once loading finishes either way
    request.listener(new RequestListener<Drawable>()
    {
      @Override
      public final boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource)
      {
        // 8 is View.GONE.
        progressView.setVisibility(8);
        // Returning false lets Glide go on to update the target as usual.
        return false;
      }
      
      @Override
      public final boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource)
      {
        progressView.setVisibility(8);
        return false;
      }
    });
    request.into(imageView);
    this.fabToggle.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View view)
      {
        // 0 is VISIBLE and 4 is INVISIBLE, which hides the menu but keeps its space in the layout.
        if (GifViewActivity.this.menuLayout.getVisibility() == 0)
        {
          GifViewActivity.this.menuLayout.setVisibility(4);
          return;
        }
        GifViewActivity.this.menuLayout.setVisibility(0);
      }
    });
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
  }
  
  @Override
  public void onDestroy()
  {
    // Closes the handle the favorite listener queries.
    this.database.close();
    super.onDestroy();
  }
  
  public final void downloadImage(String imageUrl, final String action)
  {
    // The folder is the app name string under the external storage root; mkdirs also creates
    // missing parents.
    final File directory = new File(Environment.getExternalStorageDirectory(), getApplicationContext().getString(parth.samthaan.photos.wallpappers.R.string.app_name));
    if (!directory.exists()) {
      directory.mkdirs();
    }
    // The name is the last path segment of the address, so a url ending in /img/cat.gif saves as
    // cat.gif; two urls with the same last segment share one file.
    final String fileName = new File(imageUrl).getName();
    String dirPath = directory.getAbsolutePath();
    // Source address, target folder and file name go to the request in that order.
    b_2 requestBuilder = new b_2(imageUrl, dirPath, fileName);
    com.c.f.a_2 request = new com.c.f.a_2(requestBuilder);
    request.n = new f_2() {};
    request.o = new com.c.d_2() {};
    request.p = new com.c.b_2() {};
    request.l = new e_2() {};
    // "d" only downloads, "s" shares the file, "set" applies it as wallpaper
    request.m = new com.c.c_2()
    {
      @Override
      public final void a()
      {
        // Rebuilt from the same folder and name given to the request, so it points at the
        // downloaded file.
        String filePath = String.valueOf(directory) + "/" + fileName;
        // Decoded for every action but only used by set; null if the file cannot be decoded.
        Bitmap bitmap = BitmapFactory.decodeFile(new File(filePath).getPath());
        if (action.equals("d"))
        {
          Toast.makeText(GifViewActivity.this.getApplicationContext(), "Download", 0).show();
          return;
        }
        if (action.equals("s"))
        {
          // The authority is the package name plus .files and must match a FileProvider declared
          // in the manifest, or getUriForFile throws IllegalArgumentException.
          Uri uri = FileProvider.getUriForFile(GifViewActivity.this, getPackageName() + ".files", new File(filePath));
          Intent intent = new Intent("android.intent.action.SEND");
          intent.setType("image/jpeg");
          // Lets the app picked in the chooser read the content URI without storage permission of
          // its own.
          intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          intent.putExtra("android.intent.extra.STREAM", uri);
          GifViewActivity.this.startActivity(Intent.createChooser(intent, "Share Image"));
          Toast.makeText(GifViewActivity.this.getApplicationContext(), "Share", 0).show();
          return;
        }
        if (action.equals("set"))
        {
          WallpaperManager wallpaperManager = WallpaperManager.getInstance(GifViewActivity.this.getApplicationContext());
          try
          {
            // A file that cannot be decoded fails like a failed set, with the error toast.
            if (bitmap == null) {
              throw new IOException("Cannot decode " + filePath);
            }
            wallpaperManager.setBitmap(bitmap);
          }
          catch (IOException exception)
          {
            exception.printStackTrace();
            Toast.makeText(GifViewActivity.this.getApplicationContext(), "error", Toast.LENGTH_SHORT).show();
            return;
          }
          Toast.makeText(GifViewActivity.this.getApplicationContext(), "Wallpaper Set", 0).show();
          return;
        }
        new StringBuilder().append(directory).append(fileName);
      }
      
      @Override
      public final void b()
      {
        // Shows only an error toast; no file handling happens in this override.
        Toast.makeText(GifViewActivity.this.getApplicationContext(), "error", 0).show();
      }
    };
    // register the request with the download queue and submit it
    request.q = com.c.g.a_2.a(request.b, request.c, request.d);
    com.c.e.b_2 queue = com.c.e.b_2.a();
    queue.a.put(request.q, request);
    request.s = j.a;
    int downloadId = queue.b.incrementAndGet();
    request.e = downloadId;
    request.f = com.c.a.a_2.a().a.a().submit(new com.c.e.c_2(request));
  }
}
