/*
 * Runs the app's home screen. It lists the device's image folders from MediaStore in a two-column
 * grid, opens a tapped folder by setting a shared holder, and forwards images shared or opened
 * into the app to IntentActivity. Menu actions start camera capture, gallery pick, or a
 * pick-then-crop flow whose result Glide loads as a bitmap; SaveBitmapTask writes a bitmap as a
 * JPEG, has it scanned and shows a dialog with its resolution and size. Folder loading depends on
 * storage and camera permissions, all requested with one code and checked again each time the
 * activity starts. Other menu handlers send feedback mail, rate or share the app, and show a
 * dialog of related apps.
 */
package com.zaldanex.imagin;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldanex.imagin.intent.IntentActivity;
import com.zaldanex.imagin.whats.WhatsAppActivities;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;
import com.yalantis.ucrop.UCropActivity;

import kotlin.text.StringsKt;

import adapters.FolderAdapter;
import app.imagin.handlers.AppLinkListener;
import app.imagin.handlers.CallbackDispatcher;
import app.imagin.handlers.DialogDismissListener;
import app.imagin.handlers.DialogStyler;
import app.imagin.handlers.DismissClickListener;
import app.imagin.handlers.MultiClickListener;
import app.imagin.handlers.PathAppender;
import app.imagin.handlers.ShowCompressedDialog;
import app.imagin.handlers.TaskDispatcher;
import listeners.ItemClickListener;
import models.ImageFolder;
import model.ImageHolder;
import model.ImageItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Also serves as the ItemClickListener given to FolderAdapter, so folder taps come back to
 * onFolderClick.
 */
public class MainActivity extends AppCompatActivity implements ItemClickListener {
    /**
     * Passed as the first row's argument to AppLinkListener in moreApps.
     */
    public static final int ZERO = 0;
    public RecyclerView recyclerView;
    public FolderAdapter folderAdapter;
    public ProgressBar progressBar;
    /**
     * String form of the URI from an incoming image intent, forwarded to IntentActivity under the
     * key "path"; String.valueOf turns a missing ACTION_SEND stream into the text "null".
     */
    public String imagePath;
    /**
     * Absolute path of the file the camera is asked to write, set just before the capture intent
     * is launched.
     */
    public String cameraImagePath;
    public Uri pendingUri;
    public String pendingPath;
    /**
     * Written by SaveBitmapTask on its worker thread and read in onPostExecute; null there means
     * the write failed and the result dialog is skipped.
     */
    public String savedImagePath = null;

    /**
     * Registered in onCreate; its results go to CallbackDispatcher.
     */
    public ActivityResultLauncher<Intent> cameraLauncher;
    /**
     * Registered in onCreate; its results go to TaskDispatcher.
     */
    public ActivityResultLauncher<Intent> pickLauncher;


    @SuppressLint("NotifyDataSetChanged")
    public final void checkPermissionsAndLoad() {
        // When storage write, storage read and camera are all ungranted, the three are requested;
        // in every other case the grid is built at once.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
            String[] wps = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
            // Every permission request in this class uses code 6969, and
            // onRequestPermissionsResult does not check the code, so the same handling follows any
            // of them.
            ActivityCompat.requestPermissions(this, wps, 6969);
        } else {
            // A new layout manager and adapter are set on each call, so the grid shows the current
            // MediaStore contents instead of updating an older list.
            recyclerView.setLayoutManager(new GridLayoutManager(MainActivity.this, 2));
            folderAdapter = new FolderAdapter(queryImageFolders(), this, this);
            recyclerView.setAdapter(folderAdapter);
            // notify the adapter's observers that the data changed
            folderAdapter.notifyDataSetChanged();

        }

    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onStart() {
        super.onStart();
        // Loading in onStart queries the folders again whenever the activity comes back into view,
        // for example after returning from app settings; on a first launch onCreate has already
        // loaded them once.
        checkPermissionsAndLoad();
        Log.d("my", "Star");

    }

    @SuppressLint("Recycle")
    public final ArrayList<ImageFolder> queryImageFolders() {
        ArrayList<ImageFolder> imageList = new ArrayList<>();
        ArrayList<String> shown = new ArrayList<>();
        Uri images;
        // From Android Q the external volume's URI is built by name; older versions use the fixed
        // constant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            images = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
        } else images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // DATA holds the full file path, from which each folder path is derived.
        String[] projection = new String[]{MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID
        };
        // Newest first, so the first row seen for a folder is its most recent image, and that path
        // is kept as the folder's image.
        String sortOrder = MediaStore.Images.Media.DATE_ADDED + " DESC";
        String selection = null;
        String[] selectionArgs = null;
        Cursor cursor = getContentResolver()
                .query(images, projection, selection, selectionArgs, sortOrder);
        try {
            // An empty result makes moveToFirst return false and the first getString throw; a null
            // cursor throws here too. Both land in the catch, which returns an empty list.
            cursor.moveToFirst();
            String path;
            String title;

            String imagePath;
            do {
                ImageFolder imageItem = new ImageFolder();

                int nameColum = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
                title = cursor.getString(nameColum);

                int titleColum = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                String folder = cursor.getString(titleColum);
                int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                path = cursor.getString(dataColumn);

                // folder path: the image path without its file name
                imagePath = path.replace(title, "");
                // Example: path /storage/emulated/0/DCIM/Camera/a.jpg with title a.jpg leaves
                // /storage/emulated/0/DCIM/Camera/. The shown list holds each such folder path
                // once, so imageList gets one ImageFolder per directory, in first-seen order.
                if (!shown.contains(imagePath)) {
                    shown.add(imagePath);

                    imageItem.path = imagePath;
                    imageItem.name = folder;
                    imageItem.imagePath = path;

                    imageList.add(imageItem);
                }
            } while (cursor.moveToNext());
        } catch (Exception e) {
            // A failure mid-scan ends the loop but keeps the folders already collected.
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return imageList;
    }


    /**
     * Builds an email to the developer address, with the app version in the subject and device
     * details in the body, left open for the user to describe the problem.
     */
    public void feedBack(MenuItem item) {
        DisplayMetrics metrics = new DisplayMetrics();
        // Screen height and width in pixels, taken from the default display.
        Objects.requireNonNull(getWindowManager().getDefaultDisplay()).getMetrics(metrics);

        int devicdeHeight = metrics.heightPixels;
        int deviceWidth = metrics.widthPixels;

        PackageManager manager = getApplicationContext().getPackageManager();
        PackageInfo info = null;
        try {
            // The version name comes from this package's own PackageInfo; flags 0 request no extra
            // data.
            info = manager.getPackageInfo(
                    getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        assert info != null;
        String versionName = info.versionName;
        String brand = Build.BRAND;
        String hardWare = android.os.Build.HARDWARE;

        Intent email = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type narrows the chooser to apps that handle email.
        email.setType("message/rfc822");
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.developer_email)});
        email.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + versionName);
        String manufacturer;
        manufacturer = Build.MANUFACTURER;
        String model;
        model = Build.MODEL;
        String devicename;
        // When the model already starts with the manufacturer name, the model alone is
        // used. Otherwise manufacturer and model are joined with a space.
        devicename = (model.startsWith(manufacturer)) ?
                StringsKt.capitalize(model) : StringsKt.capitalize(manufacturer) + " " + model;
        // Device name example: manufacturer "abc" and model "abc 1" give "Abc 1"; the same
        // manufacturer with model "Z9" gives "Abc Z9".
        email.putExtra(Intent.EXTRA_TEXT, "\n Device :" + devicename +
                "\n System Version:" + Build.VERSION.SDK_INT +
                "\n Brand:" + brand +
                "\n Hardware:" + hardWare +
                "\n Display Height  :" + devicdeHeight + "px" +
                "\n Display Width  :" + deviceWidth + "px" +
                "\n\n My Problem :\n");
        startActivity(Intent.createChooser(email, "Send Email"));
    }

    /**
     * Shows a dialog of three promoted app rows. Glide loads each thumbnail as a center-cropped
     * bitmap.
     */
    public void moreApps(MenuItem item) {
        // Inflate the layout for this dialog
        final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.AlertD);

        View dialogLayout = getLayoutInflater().inflate(R.layout.more_apps_dialog, null);
        builder.setView(dialogLayout);
        final AlertDialog dialog = builder.create();
        // Clearing the window background lets the layout's own shape show instead of the default
        // dialog frame.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        AppCompatImageView fff = dialogLayout.findViewById(R.id.fffApp);
        AppCompatImageView um1 = dialogLayout.findViewById(R.id.flashlightApp);
        AppCompatImageView um2 = dialogLayout.findViewById(R.id.statusDownloaderFreeApp);

        TextView close = dialogLayout.findViewById(R.id.moreAppsClose);
        LinearLayout fffLin = dialogLayout.findViewById(R.id.linearFFF);
        LinearLayout flash = dialogLayout.findViewById(R.id.linerFlash);
        LinearLayout status = dialogLayout.findViewById(R.id.linerStatus);

        // The RequestBuilder variable is reused, but each assignment starts a separate request, so
        // each image view gets its own picture.
        RequestBuilder<Bitmap> requestBuilder = Glide.with(this)
                .asBitmap().load(R.drawable.fffdownloadericon123455).centerCrop();
        requestBuilder.into(fff);
        requestBuilder = Glide.with(this)
                .asBitmap().load(R.drawable.parmanenticon_other).centerCrop();
        requestBuilder.into(um1);
        requestBuilder = Glide.with(this)
                .asBitmap().load(R.drawable.sdf512share).centerCrop();
        requestBuilder.into(um2);


        // The two AppLinkListener rows differ only in the int they get (ZERO and 1). The middle
        // row uses a MultiClickListener, and the close text gets a DismissClickListener holding
        // the dialog.
        fffLin.setOnClickListener(new AppLinkListener(this, ZERO));
        flash.setOnClickListener(new MultiClickListener(this));
        status.setOnClickListener(new AppLinkListener(this, 1));
        close.setOnClickListener(new DismissClickListener(dialog, 4));

        dialog.show();
    }


    /**
     * Judges each permission in the request on its own, so one result can lead to several reloads
     * or settings launches.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        for (String permission : permissions) {

            boolean showRationale = false;
            // shouldShowRequestPermissionRationale exists only from Android M, so older versions
            // treat every permission as having no rationale.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                showRationale = shouldShowRequestPermissionRationale(permission);
            }
            // A denial that still allows a rationale is only logged. A granted permission reloads
            // the grid. A denial without a rationale, as after the user blocks further prompts,
            // opens this app's settings page.
            if (showRationale) {
                Log.d("my", "denied" + permission);
            } else if (ContextCompat.checkSelfPermission(this, permission)
                    == PackageManager.PERMISSION_GRANTED) {
                // With three granted permissions this block runs three times, each time querying
                // MediaStore and replacing the adapter.
                recyclerView.setLayoutManager(new GridLayoutManager(MainActivity.this, 2));
                folderAdapter = new FolderAdapter(queryImageFolders(), this, this);
                recyclerView.setAdapter(folderAdapter);
                folderAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(this, "Allow Storage & Camera Permission", Toast.LENGTH_SHORT).show();
                Intent i;
                i = new Intent();
                i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                i.addCategory(Intent.CATEGORY_DEFAULT);
                // The package: scheme points the settings screen at this app's details page.
                i.setData(Uri.parse("package:" + getPackageName()));
                // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings screen out of the back
                // stack and recents; on return, onStart tries the load again.
                i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();


        Log.d("my", "Re");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        progressBar = findViewById(R.id.loader);
        progressBar.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.folderRecycler);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        // A null tint list keeps the drawer icons in their own colours.
        navigationView.setItemIconTintList(null);
        // The toggle ties the toolbar's drawer button to the drawer; syncState sets the icon to
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer,
                toolbar, R.string.open, R.string.close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();


        // Builds the grid or asks for permissions before any incoming intent is handled.
        checkPermissionsAndLoad();


        final Intent intent = getIntent();
        final String action = intent.getAction();
        final String type = intent.getType();
        Intent imagingIntent;
        Bundle bundle;

        // An image shared with ACTION_SEND carries its URI in EXTRA_STREAM. Any other intent with
        // an image type, such as a view request, carries it in the data field. Both cases pass the
        // URI string to IntentActivity under "path".
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                imagePath = String.valueOf(uri);

                imagingIntent = new Intent(this, IntentActivity.class);
                bundle = new Bundle();
                bundle.putString("path", imagePath);
                imagingIntent.putExtras(bundle);
                startActivity(imagingIntent);
            }
        } else if (type != null) {
            if (type.startsWith("image/")) {
                Uri data = intent.getData();
                // With no data URI, a null path is forwarded.
                imagePath = data != null ? String.valueOf(data) : null;
                imagingIntent = new Intent(this, IntentActivity.class);
                bundle = new Bundle();
                bundle.putString("path", imagePath);
                imagingIntent.putExtras(bundle);
                startActivity(imagingIntent);
            }
        }
        AdView adView = findViewById(R.id.adViewMainActivity);

        // The initialization callback is empty; the banner request is made right away without
        // waiting for it.
        MobileAds.initialize(MainActivity.this, it -> {

        });

        AdRequest.Builder adRequest = new AdRequest.Builder();
        adView.loadAd(adRequest.build());


        // registerForActivityResult must be called before the activity reaches STARTED, so both
        // launchers are created here and not when a menu item is tapped. Each dispatcher is given
        // this activity.
        cameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new CallbackDispatcher(this));

        pickLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new TaskDispatcher(this));


    }

    /**
     * Each of the three handled items returns true whether it launched something or asked for
     * permission; other items return false, so default handling continues.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_setting_crop) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // First step of the crop flow: the chosen image comes back to onActivityResult
                // under code 33333, which then opens the cropper under code 69.
                startActivityForResult(Intent.createChooser(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE), "Pictures"), 33333);
            } else {
                String[] wps = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(this, wps, 6969);
            }
            return true;
        }

        // =============================== For Camera ===========================================
        if (item.getItemId() == R.id.action_setting_camera) {

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Context context = getApplicationContext();
                // The photo goes into DCIM/Camera, which mkdirs creates when absent. The file name
                // is the current time in milliseconds plus .jpg, so each capture gets a new file.
                File folder = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/");

                File imageFile = null;
                try {
                    folder.mkdirs();
                    String filename = System.currentTimeMillis() + ".jpg";

                    imageFile = new File(folder, filename);
                    cameraImagePath = imageFile.getAbsolutePath();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The authority string must match this app's declared FileProvider, or
                // getUriForFile throws IllegalArgumentException.
                Uri photoURI = FileProvider.getUriForFile(context,
                        "com.zaldanex.imagin.provider",
                        imageFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
                // Every activity that can take the capture intent is granted read and write access
                // to the content URI, because the camera app writes the photo through it.
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                // Launches only when some activity resolves the capture intent; otherwise the tap
                // does nothing.
                if (intent.resolveActivity(getApplicationContext().getPackageManager()) != null) {
                    cameraLauncher.launch(intent, null);
                }
            } else {
                String[] wps = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                ActivityCompat.requestPermissions(this, wps, 6969);
            }

            return true;
        }

        // =============================== For Pick ===========================================
        if (item.getItemId() == R.id.action_setting_pick) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Intent intent1 = new Intent(Intent.ACTION_GET_CONTENT)
                        .setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);

                if (intent1.resolveActivity(getApplicationContext().getPackageManager()) != null) {
                    // Launches only when a picker resolves; the pick result goes to
                    // TaskDispatcher.
                    pickLauncher.launch(intent1, null);
                }

            } else {
                String[] wps = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(this, wps, 6969);
            }
            return true;
        }

        return false;
    }

    /**
     * Required by ItemClickListener; this screen shows folders, so an image click does nothing
     * here.
     */
    @Override
    public void onImageClick(RecyclerView.ViewHolder holder, int position, ArrayList<ImageItem> allTitles) {

    }

    @Override
    public void onFolderClick(String path, String folder) {

        // The folder's path and name go into the ImageHolder singleton, not into intent extras,
        // and are set before ImageItemShow is started.
        Intent intent = new Intent(MainActivity.this, ImageItemShow.class);
        ImageHolder.getInstance().folderPath = path;
        ImageHolder.getInstance().folderName = folder;
        startActivity(intent);
    }

    /**
     * Saves one bitmap as a JPEG off the main thread. Back on the main thread it either reports
     * failure or shows a dialog with a zoomable preview, the resolution, the file size, a share
     * button and a banner ad. As an inner class it reads and writes the activity's savedImagePath
     * and progressBar.
     */
    @SuppressLint("StaticFieldLeak")
    public class SaveBitmapTask extends AsyncTask<Bitmap, Void, Bitmap> {
        public static final int ZERO = 0;
        /**
         * Public reference to the enclosing activity, reachable by anything given this task.
         */
        public final MainActivity owner = MainActivity.this;

        AppCompatTextView newImageText, newImageZoom, youHaveSavedText, textName;
        SubsamplingScaleImageView simpleImageView;
        AppCompatImageButton shareImageFromDialog;
        Button button;


        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public Bitmap doInBackground(Bitmap... params) {
            // Only the first bitmap passed to execute is saved.
            Bitmap myBitmap = params[ZERO];
            String getPath;
            final String mediaFolder = "/Pictures/ImagIN";
            // PathAppender produces the directory path from the /Pictures/ImagIN suffix.
            getPath = PathAppender.append(new StringBuilder(), mediaFolder);


            File file = new File(getPath);
            boolean file_exists = file.exists();

            // A missing directory is created first; if mkdirs fails, nothing is written and
            // savedImagePath keeps its earlier value.
            if (!file_exists) {
                boolean ok = file.mkdirs();
                if (ok) {
                    String timeStamp = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                    String timeStamp1 = new SimpleDateFormat("hh-mm-s a", Locale.getDefault()).format(new Date());
                    // The name is the date and the 12-hour time joined by &, with unpadded seconds
                    // and an AM/PM marker. Two saves in the same second get the same name, and the
                    // second overwrites the first.
                    String fileName = timeStamp + "&" + timeStamp1;
                    File f = new File(getPath, fileName + ".jpg");
                    savedImagePath = f.getAbsolutePath();
                    {
                        try (FileOutputStream os = new FileOutputStream(f)) {
                            // Quality 81 on JPEG's 0 to 100 scale; try-with-resources closes the
                            // stream even when the write fails.
                            myBitmap.compress(Bitmap.CompressFormat.JPEG, 81, os);
                            os.flush();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            // Clearing the path marks the save as failed for onPostExecute.
                            savedImagePath = null;
                        } catch (IOException e) {
                            e.printStackTrace();
                            savedImagePath = null;
                        }
                    }
                    // With a null path, new File(null) throws inside scanMediaFile, which catches
                    // the error and only logs it.
                    scanMediaFile(savedImagePath);
                }
            } else {
                String timeStamp = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                String timeStamp1 = new SimpleDateFormat("hh-mm-s a", Locale.getDefault()).format(new Date());
                String fileName = timeStamp + "&" + timeStamp1;
                // Same naming, write and failure handling as the branch above, for a directory
                // that already exists.
                File f = new File(getPath, fileName + ".jpg");

                savedImagePath = f.getAbsolutePath();
                {
                    try (FileOutputStream os = new FileOutputStream(f)) {

                        myBitmap.compress(Bitmap.CompressFormat.JPEG, 81, os);

                        os.flush();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        savedImagePath = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                        savedImagePath = null;
                    }
                }
                // Tell the media scanner about the new file so that it is
                // immediately available to the user.
                scanMediaFile(savedImagePath);

            }

            // The bitmap comes back unchanged for the preview; the file size is measured from the
            // written file.
            return myBitmap;


        }

        /**
         * Runs on the main thread once doInBackground returns.
         */
        @Override
        @SuppressLint("SetTextI18n")
        public void onPostExecute(Bitmap b) {
            super.onPostExecute(b);
            // Failure path: a toast, the progress bar hidden, and no dialog.
            if (savedImagePath == null) {
                Toast.makeText(MainActivity.this, "Could not save", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
                return;
            }

            final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.AlertD);

            View dialogLayout = getLayoutInflater().inflate(R.layout.saved_image_dialog, null);
            builder.setView(dialogLayout);

            button = dialogLayout.findViewById(R.id.dismissFromDialogId);
            shareImageFromDialog = dialogLayout.findViewById(R.id.shareImageFromDialog);
            newImageText = dialogLayout.findViewById(R.id.newImageSize);
            youHaveSavedText = dialogLayout.findViewById(R.id.youHaveSaved);
            textName = dialogLayout.findViewById(R.id.textName);
            newImageZoom = dialogLayout.findViewById(R.id.newImageZoom);
            newImageZoom.setText("Zoom Image");
            simpleImageView = dialogLayout.findViewById(R.id.imageShowId);

            // The preview shows the bitmap held in memory, while the size below comes from the
            // file on disk.
            simpleImageView.setImage(ImageSource.bitmap(b));
            textName.setText(String.format(Locale.getDefault(),
                    "Resolution : %dW x %dH",
                    b.getWidth(), b.getHeight()));
            // get the file by the file path
            File file = new File(savedImagePath);
            // get the file size in bytes
            long sizeInBytes = file.length();
            // approximately convert bytes to kb
            long sizeInKb = sizeInBytes / 1024;
            // to get MB divide it by 1024 again
            float sizeInMb = sizeInKb / 1024f;
            // format the digit for the user
            BigDecimal big = new BigDecimal(Float.toString(sizeInMb)).setScale(2, BigDecimal.ROUND_HALF_UP);

            String size;
            // Up to 1023 bytes shows bytes, up to 1023 KB shows whole KB, and anything larger
            // shows MB. Example: 1,048,575 bytes is 1023 KB by integer division and shows 1023KB;
            // 2,621,440 bytes is 2560 KB, or 2.5 MB, and shows 2.50MB.
            if (sizeInBytes <= 1023) {
                size = String.format(Locale.getDefault(), "New Image Size: %dB", sizeInBytes);
                newImageText.setText(size);
            } else if (sizeInKb <= 1023) {
                size = String.format(Locale.getDefault(), "New Image Size: %dKB", sizeInKb);
                newImageText.setText(size);
            } else {
                // The BigDecimal comes from the float's string form, rounded half-up to two
                // places. KB is already floored, so 1,572,863 bytes gives 1535 KB, 1.499 MB, shown
                // as 1.50MB.
                newImageText.setText(String.format("New Image Size: %sMB", big));
            }

            AdView adView = dialogLayout.findViewById(R.id.adViewMainAlert);

            // Initialization runs again for the dialog's own banner; this callback is empty too.
            MobileAds.initialize(MainActivity.this, it -> {

            });

            AdRequest.Builder adRequest = new AdRequest.Builder();
            adView.loadAd(adRequest.build());

            final AlertDialog dialog = builder.create();
            DialogStyler.applyDialogStyle(ZERO, dialog.getWindow(), dialog, true);


            // This method already runs on the main thread, so runOnUiThread runs
            // ShowCompressedDialog immediately instead of posting it.
            runOnUiThread(new ShowCompressedDialog(this, dialog));
            // DialogDismissListener gets the dialog and 3; the share button gets a
            // MultiClickListener built from this task.
            button.setOnClickListener(new DialogDismissListener(dialog, 3));
            shareImageFromDialog.setOnClickListener(new MultiClickListener(this));
            // Hides the progress bar on the success path as well.
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the media scanner to index one file by broadcasting MEDIA_SCANNER_SCAN_FILE with its
     * file URI, so the file can appear in MediaStore queries such as queryImageFolders. Any
     * exception, including one from a null path, is caught and logged.
     */
    public void scanMediaFile(String path) {
        try {
            Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            Uri contentUri = Uri.fromFile(new File(path));
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);
        } catch (Exception e) {
            Log.d("Done", "Error");
        }
    }

    /**
     * Opens the store page through the market: scheme. If no app handles that,
     * ActivityNotFoundException falls back to the web page URL; any other error shows a toast.
     */
    public void rating(MenuItem item) {
        try {
            Intent intentUstore = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + getPackageName()));
            startActivity(intentUstore);
        } catch (ActivityNotFoundException anfe) {
            Intent intentUstore = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
            startActivity(intentUstore);
        } catch (Exception exe) {
            Toast.makeText(this, "Disable rating for the time being", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same store-page lookup as rating, but other errors are dropped without any message.
     */
    public void checkUpdate(MenuItem item) {
        try {
            Intent intentUstore = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + getPackageName()));
            startActivity(intentUstore);
        } catch (ActivityNotFoundException anfe) {
            Intent intentUstore = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
            startActivity(intentUstore);
        } catch (Exception exe) {

        }
    }

    /**
     * Shares a fixed store link for this package as plain text; the null chooser title leaves the
     * system's default title.
     */
    public void shareAppLink(MenuItem item) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.zaldanex.imagin");
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, null));
    }

    /**
     * The toast appears before the new activity starts.
     */
    public void whatAppFiles(MenuItem item) {
        Toast.makeText(this, "Please Wait...", Toast.LENGTH_SHORT).show();
        startActivity(new Intent(MainActivity.this, WhatsAppActivities.class));
    }

    /**
     * Closes only this activity.
     */
    public void exit(MenuItem item) {
        finish();
    }

    /**
     * Handles the crop flow started from the menu: request 33333 is the picked image and 69 is the
     * crop result, both only on RESULT_OK. A result code of 96 is checked separately, whatever the
     * request.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 33333:
                    // The picker returns the chosen image as the intent's data URI.
                    Uri uri = data.getData();
                    if (uri != null) {
                        String timeStamp = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                        String timeStamp1 = new SimpleDateFormat("hh-mm-s a", Locale.getDefault()).format(new Date());
                        // The name has the shape "(date & time)". The output file goes in the
                        // app's cache directory.
                        String fileName = "(" + timeStamp + " & " + timeStamp1 + ")";
                        Uri destinationUri = Uri.fromFile(new File(getCacheDir(), fileName + ".jpg"));
                        Intent intent = new Intent();

                        Bundle bundle = new Bundle();
                        // These are the extra keys UCropActivity reads for its input URI, output
                        // URI and options.
                        bundle.putParcelable("com.yalantis.ucrop.InputUri", uri);
                        bundle.putParcelable("com.yalantis.ucrop.OutputUri", destinationUri);
                        Bundle options = new Bundle();
                        // The format name is the enum's string form, JPEG. Quality is 90, bottom
                        // controls stay shown, and free-style crop lets the user choose any aspect
                        // ratio.
                        options.putString("com.yalantis.ucrop.CompressionFormatName", String.valueOf(Bitmap.CompressFormat.JPEG));
                        options.putInt("com.yalantis.ucrop.CompressionQuality", 90);
                        options.putBoolean("com.yalantis.ucrop.HideBottomControls", false);
                        options.putBoolean("com.yalantis.ucrop.FreeStyleCrop", true);
                        options.putInt("com.yalantis.ucrop.ToolbarColor",
                                ContextCompat.getColor(this, R.color.colorPrimaryDark));
                        options.putInt("com.yalantis.ucrop.StatusBarColor",
                                ContextCompat.getColor(this, R.color.color_res1));
                        options.putInt("com.yalantis.ucrop.UcropToolbarWidgetColor",
                                ContextCompat.getColor(this, R.color.color_res2));
                        options.putInt("com.yalantis.ucrop.UcropRootViewBackgroundColor",
                                ContextCompat.getColor(this, R.color.color_res3));
                        options.putInt("com.yalantis.ucrop.UcropColorControlsWidgetActive",
                                ContextCompat.getColor(this, R.color.color_res4));

                        // putAll merges the options into the same extras bundle, so the cropper
                        // finds every key at the top level.
                        bundle.putAll(options);

                        intent.setClass(this, UCropActivity.class);
                        intent.putExtras(bundle);
                        // Code 69 brings the cropped image back to this method.
                        startActivityForResult(intent, 69);
                    } else {
                        Toast.makeText(this, "Could not select", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 69:
                    // uCrop returns the written output URI under the same OutputUri key.
                    Uri resultUri = data.getParcelableExtra("com.yalantis.ucrop.OutputUri");
                    if (resultUri != null) {
                        try {
                            // The progress bar stays up while Glide decodes the cropped file;
                            // SaveBitmapTask.onPostExecute is the place in this class that hides
                            // it.
                            progressBar.setVisibility(View.VISIBLE);
                            // DiskCacheStrategy.ALL caches both the source data and the decoded
                            // result; the bitmap goes to a PreviewImageTarget that holds this
                            // activity.
                            RequestBuilder<Bitmap> rq = Glide.
                                    with(this).
                                    asBitmap().
                                    load(resultUri).
                                    diskCacheStrategy(DiskCacheStrategy.ALL);
                            rq.into(new PreviewImageTarget(this));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(this, "Error !", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
        // uCrop reports a failed crop with result code 96
        if (resultCode == 96) {
            // The error arrives as a Serializable Throwable; its message is shown as a long toast,
            // or a short generic one when it is absent.
            final Throwable cropError = (Throwable) data.getSerializableExtra("com.yalantis.ucrop.Error");
            Toast error;
            if (cropError != null) {
                error = Toast.makeText(this, cropError.getMessage(),
                        Toast.LENGTH_LONG);
            } else {
                error = Toast.makeText(this, "Error !", Toast.LENGTH_SHORT);
            }
            error.show();
        }
    }
}
