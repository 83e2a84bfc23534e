/*
 * Runs the app's start menu. On create it loads the saved streaming setting, makes sure the
 * external cache folder exists and copies the bundled database from assets on first run. It then
 * builds the menu and starts loading a footer banner and an interstitial ad. Menu taps go through
 * showMenuItem, which dispatches on each item's menuID: content screens open through
 * showInterstitialAds, store pages open directly, and the settings screen opens only after the
 * storage permission callback reports a grant. The interstitial sits in a static field used by the
 * static showInterstitialAds, so initInterstitialAds must have run in onCreate before that is
 * called.
 */
package com.app.viet.learningenglishhandbook;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.app.viet.Data.MenuAdapter;
import com.app.viet.Data.MenuItem;
import com.app.viet.Data.advService;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

  /**
   * Request code sent by makeRequest and matched in onRequestPermissionsResult; results carrying
   * any other code are ignored.
   */
  private static final int REQUEST_WRITE_STORAGE = 112;
  private AdView mAdView;
  private RelativeLayout adContainer;
  public static InterstitialAd mInterstitialAd;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);

    getSupportActionBar().hide();

    // Must run before anything reads appInfo.USING_STREAMING_AUDIO, so that a saved choice
    // replaces the default of true.
    appInfo.readConfig(this);

    File dirExternal = new File(Environment.getExternalStorageDirectory() + "/" + appInfo.EXTERNAL_PATH);
    // create the external cache folder if it is missing
    if (!dirExternal.exists()) {
      dirExternal.mkdirs();
    }

    Context context = getApplicationContext();
    String destPath = context.getFilesDir().getPath() + File.separator + appInfo.dbName;
    File f = new File(destPath);
    // The database is copied from assets only when it is missing from the internal files dir. An
    // existing file is never replaced, so shipping new data needs a new appInfo.dbName. A failed
    // copy is logged and its partial file deleted, so the next start copies again; the menu is
    // still built.
    if (!f.exists()) {
      try {
        CopyFromAssetsToStorage(context, "db/" + appInfo.dbName, destPath);
      } catch (IOException e) {
        e.printStackTrace();
        f.delete();
      }
    }

    // Order matters: the database copy runs synchronously before the menu exists, so no content
    // screen can be opened before the file is in place, and initInterstitialAds runs before any
    // tap can reach showInterstitialAds.
    createMenu();
    showFooterAds();
    initInterstitialAds();
  }

  private void createMenu() {
    // If building the list throws, the exception is swallowed and the screen stays up with an
    // empty list.
    try{
      // showMenuItem dispatches on menuID, not on list position, so rows can be reordered but each
      // ID must keep its branch; the last argument is a prefRecents key for the content screens
      // and null for the action rows.
      ArrayList<MenuItem> items = new ArrayList<MenuItem>();

      //menuID / title / description / image / recent key
      items.add(new MenuItem(0, "Vocabulary","3000 word most of common in large category.",R.drawable.app_vocabulary, appInfo.prefRecents.VIET_SE_VOCABULARY));
      items.add(new MenuItem(1, "Grammar Rules", "This is a quick, basic grammar review for many rules.",R.drawable.app_grammar, appInfo.prefRecents.VIET_SE_GRAMMAR));
      items.add(new MenuItem(3, "Listen Conversations","most common conversations in the program. Each conversations is based on a real world conversation.", R.drawable.app_conversation, appInfo.prefRecents.VIET_SE_CONVERSATION));
      items.add(new MenuItem(4, "IELTS Preparation and Practice", "Listening & Speaking.", R.drawable.app_ielts_a, appInfo.prefRecents.VIET_SE_IELTS));
      items.add(new MenuItem(5, "Rate me", "rate me 5 star if you like it",R.drawable.app_rate, null));
      items.add(new MenuItem(6, "Audio Settings", "Config Audio Streaming, Clear cached data.",R.drawable.app_settings, null));
      items.add(new MenuItem(7, "More Free English Apps", "",R.drawable.app_more, null));

      ListView lstList = (ListView) findViewById(R.id.lstList);

      lstList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
          final MenuItem item = (MenuItem) parent.getItemAtPosition(position);
          showMenuItem(item);
        }
      });

      MenuAdapter m = new MenuAdapter(this, R.layout.activity_main_row, items);
      lstList.setAdapter(m);
    }catch(Exception ex){

    }
  }

  private void showMenuItem(MenuItem item) {
    // Called on every tap, including the store and settings rows, before any branch is chosen.
    advService.saveAdvAction(this);
    Intent newAppIntent;
    if (item.menuID == 0) {
      newAppIntent = new Intent(MainActivity.this, ActivityVocabulary_Cate.class);
      newAppIntent.putExtra("Menu", item);
      // The target screen gets the tapped MenuItem as the "Menu" extra and starts either at once
      // or after the interstitial is closed.
      MainActivity.showInterstitialAds(MainActivity.this, newAppIntent);
    }else if (item.menuID == 1){
      newAppIntent = new Intent(MainActivity.this, Activity_Grammar.class);
      newAppIntent.putExtra("Menu", item);
      MainActivity.showInterstitialAds(MainActivity.this, newAppIntent);
    }else if (item.menuID == 3){
      newAppIntent = new Intent(MainActivity.this, Activity_Conversation.class);
      newAppIntent.putExtra("Menu", item);
      MainActivity.showInterstitialAds(MainActivity.this, newAppIntent);
    }else if (item.menuID == 4){
      newAppIntent = new Intent(MainActivity.this, Activity_IELTS_Units.class);
      newAppIntent.putExtra("Menu", item);
      MainActivity.showInterstitialAds(MainActivity.this, newAppIntent);
    }else if (item.menuID == 5){
      newAppIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.app.viet.learningenglishhandbook"));
      try {
        startActivity(newAppIntent);
      } catch (ActivityNotFoundException e) {
        // No store app on the device: nothing opens the page, and the menu stays.
      }
    }else if (item.menuID == 6){
      // This returns true when the user has denied the permission before, so an explanation dialog
      // comes before the repeat request; on the first tap the request goes straight out.
      if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this,
              Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setMessage("Permission to access the SD-CARD is required for this app to Download and Record Audio file.")
            .setTitle("Permission required");

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
            makeRequest();
          }
        });

        AlertDialog dialog = builder.create();
        dialog.show();

      } else {
        makeRequest();
      }
    }else if (item.menuID == 7){
      newAppIntent = new Intent(Intent.ACTION_VIEW);
      newAppIntent.setData(Uri.parse("market://search?q=pub:ESL Apps"));
      try {
        startActivity(newAppIntent);
      } catch (ActivityNotFoundException e) {
        // No store app on the device: nothing opens the page, and the menu stays.
      }
    }
  }

  protected void makeRequest() {
    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_WRITE_STORAGE: {
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length != 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          // Settings opens only from here, so a denied or cancelled request leaves the user on the
          // menu; requestPermissions still reports a grant through this callback when the
          // permission is already held.
          Intent intent = new Intent(MainActivity.this, Activity_Setting.class);
          startActivity(intent);
        }
      }
    }
  }

  private void showFooterAds(){
      try{
          // The container is shown up front, hidden by the listener only when loading fails, and
          // left visible if setup throws.
          adContainer = (RelativeLayout) this.findViewById(R.id.adMobView);

          mAdView = new AdView(this);
          mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
              @Override
              public void onAdLoaded() {
                  adContainer.setVisibility(View.VISIBLE);
              }

              @Override
              public void onAdFailedToLoad(LoadAdError errorCode) {
                  adContainer.setVisibility(View.GONE);
              }
          });
          adContainer.setVisibility(View.VISIBLE);

          mAdView.setAdSize(AdSize.BANNER);
          if (advService.AdTest) {
              mAdView.setAdUnitId(advService.AdUnitId_Test_Banner);
          }else{
              mAdView.setAdUnitId(getResources().getString(R.string.BANNER_AD_UNIT_ID));
          }

          adContainer.addView(mAdView);
          AdRequest adRequest = new AdRequest.Builder().build();
          mAdView.loadAd(adRequest);
      }catch (Exception ex){
          adContainer.setVisibility(View.VISIBLE);
      }
  }

  /**
   * Loads one interstitial into the static field; the unit id is advService's test id when AdTest
   * is set, otherwise the INTERSTITIAL_AD_UNIT_ID resource.
   */
  private void initInterstitialAds(){
      mInterstitialAd = new InterstitialAd(this);
      if (advService.AdTest) {
          mInterstitialAd.setAdUnitId(advService.AdUnitId_Test_Interstitial);
      }else{
          mInterstitialAd.setAdUnitId(getResources().getString(R.string.INTERSTITIAL_AD_UNIT_ID));
      }
      AdRequest.Builder builder = new AdRequest.Builder();
      AdRequest adRequest = builder.build();
      mInterstitialAd.loadAd(adRequest);
  }

  /**
   * Starts intent, possibly after an ad. When advService.showInterstitial allows an ad and one is
   * loaded, the ad is shown and the listener starts the intent only once it is closed, after
   * saveAdvFirst and reset. If no ad is loaded or none is allowed, the intent starts at once. The
   * listener is replaced on every call, so closing the ad starts only the latest intent.
   */
  public static void showInterstitialAds(final Context context, final Intent intent){
    if (advService.showInterstitial(context)){
      mInterstitialAd.setAdListener(new AdListener() {
        @Override
        public void onAdLoaded() {
        }

        @Override
        public void onAdClosed() {
          // Code to be executed when the interstitial ad is closed.
          advService.saveAdvFirst(context);
          advService.reset(context);
          context.startActivity(intent);
        }
      });
      if (mInterstitialAd.isLoaded()) {
        mInterstitialAd.show();
      } else {
        context.startActivity(intent);
      }
    }else{
      context.startActivity(intent);
    }
  }

  /**
   * Copies the asset byte for byte; any IOException from opening, reading or writing reaches
   * onCreate, which deletes the partial file.
   */
  private void CopyFromAssetsToStorage(Context context, String SourceFilePath, String DestinationFilePath) throws IOException {
      // The streams are closed also when the copy fails.
      try (InputStream myInput = context.getAssets().open(SourceFilePath);
           OutputStream myOutput = new FileOutputStream(DestinationFilePath)) {
        CopyStream(myInput, myOutput);
        myOutput.flush();
      }
    }

    private void CopyStream(InputStream Input, OutputStream Output) throws IOException {
      // Copies in 5120-byte chunks until read reports end of stream with -1, so a 12000-byte asset
      // is written as 5120, 5120 and 1760 bytes.
      byte[] buffer = new byte[5120];
      int length = Input.read(buffer);
      while (length > 0) {
        Output.write(buffer, 0, length);
        length = Input.read(buffer);
      }
    }

  @Override
  public void onBackPressed() {
      // Sends the user to the home screen instead of the default back handling; super is not
      // called, so this activity is not finished and stays in its task.
      Intent intent = new Intent(Intent.ACTION_MAIN);
      intent.addCategory(Intent.CATEGORY_HOME);
      intent.setFlags(
              Intent.FLAG_ACTIVITY_NEW_TASK);
      this.startActivity(intent);
  }

  @Override
  public void onResume() {
    super.onResume();
    // mAdView is still null if showFooterAds failed before creating it, which is why this method,
    // onPause and onDestroy check it first.
    if (mAdView != null) {
      mAdView.resume();
    }
  }

  /** Called when the activity is paused */
  @Override
  public void onPause() {
      if (mAdView != null) {
          mAdView.pause();
      }
      super.onPause();
  }

  /** Called before the activity is destroyed */
  @Override
  public void onDestroy() {
      if (mAdView != null) {
          mAdView.destroy();
      }
      super.onDestroy();
  }

}
