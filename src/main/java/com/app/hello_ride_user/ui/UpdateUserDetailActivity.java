/*
 * Lets a signed-in user edit first name, last name and phone number, and change or clear a profile
 * photo. onCreate fills the fields from Pref and copies the stored image value into
 * PREF_DRIVER_IMAGE_PATH and PREF_USER_IMAGE_NAME. A camera shot or gallery pick writes its local
 * file path into Const.mCurrentPhotoPath and both prefs, then onActivityResult starts
 * UploadFileToServer, which compresses that file, posts it, and on success replaces the path with
 * the server's image name. The update button validates the three fields and runs
 * UpdateUserInfoApi, whose result returns through onResponse or onResponseWithObj.
 */
package com.app.hello_ride_user.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.hello_ride_user.R;
import com.app.hello_ride_user.api.UpdateUserInfoApi;
import com.app.hello_ride_user.listener.ResponseListener;
import com.app.hello_ride_user.utils.Const;
import com.app.hello_ride_user.utils.Pref;
import com.app.hello_ride_user.utils.Utils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUserDetailActivity extends AppCompatActivity implements ResponseListener {

    /**
     * Key of a boolean in the CAMERA_PREF preferences file; getFromPref returns false when it was
     * never saved.
     */
    public static final String ALLOW_KEY = "ALLOWED";
    public static final String CAMERA_PREF = "camera_pref";

    /**
     * Request codes given to requestPermissions, kept apart from GALLERY and CAMERA, which tag
     * startActivityForResult calls.
     */
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 100;
    public static final int MY_PERMISSIONS_REQUEST_GALLERY = 200;
    /**
     * Set from the first entry of the server's image array after an upload reports status 1.
     */
    public static String imageName = "";
    /**
     * Matched in onActivityResult to tell a gallery result from a camera result.
     */
    public int GALLERY = 123, CAMERA = 456;
    public static String mCurrentPhotoPath = "";
    @BindView(R.id.img_back)
    ImageButton imgBack;
    @BindView(R.id.btn_update)
    TextView btnUpdate;
    @BindView(R.id.profile_image)
    CircleImageView profileImage;
    @BindView(R.id.et_first_name)
    EditText etFirstName;
    @BindView(R.id.et_last_name)
    EditText etLastName;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.l1)
    LinearLayout l1;
    @BindView(R.id.l2)
    LinearLayout l2;
    @BindView(R.id.takepic)
    TextView takepic;
    @BindView(R.id.choosephoto)
    TextView choosephoto;
    @BindView(R.id.deletepic)
    TextView deletepic;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.transparentid)
    RelativeLayout transparentid;

    UpdateUserInfoApi updateUserInfoApi = null;
    /**
     * Total multipart size, set in uploadFile before the request runs; the progress listener
     * divides by it, e.g. 512 of 2048 bytes gives 25 percent.
     */
    long contentLength = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_user_detail);
        // Binding must happen before any bound field is read below, or those fields are still
        // null.
        ButterKnife.bind(this);
        Log.e("mCurrentPhotoPath1", Pref.getStringValue(getApplicationContext(), Const.PREF_USER_IMAGE, ""));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        Utils.addActivities("UpdateUserDetailActivity", this);
        Utils.applyFontFace(this, findViewById(android.R.id.content).getRootView());

        etEmail.setText(Pref.getStringValue(this, Const.PREF_USER_EMAIL, ""));
        etFirstName.setText(Pref.getStringValue(getApplicationContext(), Const.PREF_USER_FIRST_NAME, ""));
        etLastName.setText(Pref.getStringValue(getApplicationContext(), Const.PREF_USER_LAST_NAME, ""));
        etPhone.setText(Pref.getStringValue(getApplicationContext(), Const.PREF_USER_PHONE, ""));

        // Each cursor is placed after the prefilled text, e.g. a 5-character name leaves it at
        // position 5.
        int pos1 = etFirstName.getText().length();
        etFirstName.setSelection(pos1);
        int pos2 = etLastName.getText().length();
        etLastName.setSelection(pos2);
        int pos3 = etPhone.getText().length();
        etPhone.setSelection(pos3);

        // The photo sent with the update starts as the stored one; a pick or a delete replaces it.
        Pref.setStringValue(this, Const.PREF_DRIVER_IMAGE_PATH, Pref.getStringValue(this, Const.PREF_USER_IMAGE, ""));
        Pref.setStringValue(this, Const.PREF_USER_IMAGE_NAME, Pref.getStringValue(this, Const.PREF_USER_IMAGE, ""));
        // With no stored image URL, the layout's own picture stays in place and Picasso is not
        // called.
        if (!Pref.getStringValue(getApplicationContext(), Const.PREF_USER_IMAGE, "").isEmpty()) {
            Picasso.with(getApplicationContext()).load(Pref.getStringValue(getApplicationContext(), Const.PREF_USER_IMAGE, "")).placeholder(R.drawable.ic_user).into(profileImage);
        }
    }

    /**
     * Single handler for every bound view, dispatched on the clicked view's id.
     */
    @OnClick({R.id.img_back, R.id.btn_update, R.id.profile_image, R.id.et_first_name, R.id.transparentid, R.id.deletepic, R.id.takepic, R.id.choosephoto, R.id.cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_update:
                // isValid shows its own error dialog, so an invalid form just stops here; the
                // progress shown next is dismissed in onResponse or onResponseWithObj, or in the
                // catch if creating or starting the task throws.
                if (isValid()) {
                    try {
                        Utils.showProgress(this);
                        updateUserInfoApi = new UpdateUserInfoApi(this, this);
                        updateUserInfoApi.execute(etFirstName.getText().toString().trim(), etLastName.getText().toString().trim(), etPhone.getText().toString().trim());
                    } catch (Exception e) {
                        Utils.dismissProgress();
                        Log.e("datanew", "" + e);
                    }
                }
                break;

            // Tapping the overlay or the first-name field closes the photo panels and brings the
            // update button back.
            case R.id.transparentid: {
                btnUpdate.setVisibility(View.VISIBLE);
                l1.setVisibility(View.INVISIBLE);
                l2.setVisibility(View.INVISIBLE);
            }
            break;
            case R.id.et_first_name: {
                btnUpdate.setVisibility(View.VISIBLE);
                l1.setVisibility(View.INVISIBLE);
                l2.setVisibility(View.INVISIBLE);
            }
            break;
            case R.id.profile_image: {
                // While the photo panels are open the update button is hidden.
                btnUpdate.setVisibility(View.INVISIBLE);
                l1.setVisibility(View.VISIBLE);
                l2.setVisibility(View.VISIBLE);
            }
            break;
            case R.id.deletepic: {
                // Only the local photo path and the two prefs are blanked; PREF_USER_IMAGE keeps
                // the last stored image until an upload overwrites it.
                profileImage.setImageResource(R.drawable.ic_user);
                Const.mCurrentPhotoPath = "";

                Pref.setStringValue(this, Const.PREF_DRIVER_IMAGE_PATH, Const.mCurrentPhotoPath);
                Pref.setStringValue(this, Const.PREF_USER_IMAGE_NAME, Const.mCurrentPhotoPath);
                Log.e("mCurrentPhotoPath", Const.mCurrentPhotoPath);
                l2.setVisibility(View.GONE);
                l1.setVisibility(View.GONE);
                btnUpdate.setVisibility(View.VISIBLE);
            }

            break;
            case R.id.img_back:
                // The keyboard is hidden before finishing so it does not stay over the previous
                // screen.
                Utils.hideKeyBoardFromView(this);
                finish();
                break;
            case R.id.takepic:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // A prompt is shown when the flag is unset, also after the user denied it once.
                    if (!getFromPref(this, ALLOW_KEY) && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
                    }
                } else {
                    // Exceptions from the camera path, such as an IOException from createImageFile
                    // before Android M, are dropped, so the tap then has no visible effect.
                    try {
                        checkCameraHardware(getApplicationContext());
                    } catch (Exception e) {

                    }
                }
                break;
            case R.id.choosephoto:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // With the flag set, the gallery is opened without asking for storage
                    // permission; otherwise it is asked for, also after the user denied it once.
                    if (getFromPref(this, ALLOW_KEY)) {
                        choosePhotoFromGallary();
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_GALLERY);
                    }
                } else {
                    choosePhotoFromGallary();
                }
                break;
        }
    }


    /**
     * Camera launch used on Android M and later; nothing starts when no app handles image capture
     * or the target file cannot be created.
     */
    private void dispatchTakePictureNIntent() {

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File

            }
            // Continue only if the File was successfully created
            if (photoFile != null) {

                // Above M the camera gets a FileProvider content Uri whose authority is the
                // package name plus ".provider", and that authority has to match a provider the
                // app declares; on exactly M (API 23) the plain file Uri branch runs instead.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", photoFile));
                } else {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                }

                startActivityForResult(takePictureIntent, CAMERA);
            }
        }
    }

    /**
     * Makes an empty target file named "JPEG_" plus a yyyyMMdd_HHmmss stamp and "_", to which
     * File.createTempFile adds random digits and ".jpg"; if getExternalFilesDir returns null,
     * createTempFile falls back to the system temp directory.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // The path is recorded before the camera starts because onActivityResult decodes the photo
        // from Const.mCurrentPhotoPath, not from the returned Intent, and the upload reads the
        // same path.
        Const.mCurrentPhotoPath = image.getAbsolutePath();
        Pref.setStringValue(this, Const.PREF_DRIVER_IMAGE_PATH, Const.mCurrentPhotoPath);
        Pref.setStringValue(this, Const.PREF_USER_IMAGE_NAME, Const.mCurrentPhotoPath);
        return image;
    }

    /**
     * Does nothing on a device without a camera feature; below M the file Uri launcher is used,
     * otherwise the one that can hand out a content Uri.
     */
    private void checkCameraHardware(Context context) throws IOException {
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            // this device has a camera
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                dispatchTakePictureIntent();
            } else {
                dispatchTakePictureNIntent();
            }
        }
    }

    /**
     * Unlike the M-and-later variant, an IOException from createImageFile propagates to the
     * caller, where onClick swallows it.
     */
    public void dispatchTakePictureIntent() throws IOException {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = createImageFile();
            if (photoFile != null) {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            }
            startActivityForResult(takePictureIntent, CAMERA);
        }
    }


    /**
     * The picked image comes back to onActivityResult under the GALLERY request code with its
     * content Uri in the Intent data.
     */
    public void choosePhotoFromGallary() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, GALLERY);
    }

    private String getRealPathFromURI(Uri contentUri) {
        String res = null;
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            // The file path is read from the MediaStore DATA column of the first row, where the
            // provider has that column.
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            res = column_index < 0 ? null : cursor.getString(column_index);
            cursor.close();
        }
        if (res == null) {
            // With no cursor from the resolver, or no file path in it, the Uri's own path is used
            // as the file path.
            res = contentUri.getPath();
        }
        // Whatever path was resolved becomes the upload source, since uploadFile reads
        // Const.mCurrentPhotoPath.
        Const.mCurrentPhotoPath = res;
        Pref.setStringValue(this, Const.PREF_DRIVER_IMAGE_PATH, Const.mCurrentPhotoPath);
        Pref.setStringValue(this, Const.PREF_USER_IMAGE_NAME, Const.mCurrentPhotoPath);
        return res;
    }

    public static void saveToPreferences(Context context, String key, Boolean allowed) {
        SharedPreferences myPrefs = context.getSharedPreferences(CAMERA_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putBoolean(key, allowed);
        // commit writes synchronously, so a getFromPref right after sees the new value.
        prefsEditor.commit();
    }

    public static Boolean getFromPref(Context context, String key) {
        SharedPreferences myPrefs = context.getSharedPreferences(CAMERA_PREF, Context.MODE_PRIVATE);
        return (myPrefs.getBoolean(key, false));
    }

    /**
     * Checks first name, last name, then phone, reporting and focusing only the first empty one;
     * e.g. with last name and phone both empty, only the last-name message is shown and false is
     * returned.
     */
    public boolean isValid() {
        String message = "";
        if (Utils.isEmpty(etFirstName)) {
            message = String.format(getResources().getString(R.string.Please_value), getResources().getString(R.string.Enter_First_Name));
            etFirstName.requestFocus();
        } else if (Utils.isEmpty(etLastName)) {
            message = String.format(getResources().getString(R.string.Please_value), getResources().getString(R.string.Enter_Last_Name));
            etLastName.requestFocus();
        } else if (Utils.isEmpty(etPhone)) {
            message = String.format(getResources().getString(R.string.Please_value), getResources().getString(R.string.Enter_Phone_Number));
            etPhone.requestFocus();
        }
        if (!message.trim().isEmpty()) {
            Utils.showErrorDialog(this, message);
        }
        return message.trim().isEmpty();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled camera or gallery pick leaves the image, the stored paths and the panels
        // unchanged, and super is only reached for non-cancelled results.
        if (resultCode != RESULT_CANCELED) {
            // A gallery result with no data Intent does nothing; an IOException while loading the
            // bitmap is logged and skips path resolution, the upload and the panel changes.
            if (requestCode == GALLERY) {
                if (data != null) {
                    Uri contentURI = data.getData();
                    try {


                        // getting media from gallery and set to iv
                        Bitmap bm = MediaStore.Images.Media.getBitmap(this.getContentResolver(), contentURI);
                        profileImage.setImageBitmap(bm);


                        Uri selectedImageUri = data.getData();
                        // Resolving the path also stores it in Const.mCurrentPhotoPath and both
                        // prefs, which must happen before the upload task starts.
                        String selectedPath = getRealPathFromURI(selectedImageUri);
                        final File file = new File(selectedPath);

                        new UploadFileToServer().execute();
                        l2.setVisibility(View.GONE);
                        l1.setVisibility(View.GONE);
                        btnUpdate.setVisibility(View.VISIBLE);


                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e("catch", "catch  " + e);
                    }
                }
            } else if (requestCode == CAMERA) {
                // Decodes the file that createImageFile made and the camera filled; the returned
                // Intent is not read for this case.
                Bitmap thumbnail = BitmapFactory.decodeFile(Const.mCurrentPhotoPath);
                profileImage.setImageBitmap(thumbnail);
                new UploadFileToServer().execute();

                l2.setVisibility(View.GONE);
                l1.setVisibility(View.GONE);
                btnUpdate.setVisibility(View.VISIBLE);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Raw AsyncTask: onPreExecute shows progress on the UI thread, doInBackground posts the photo,
     * and onPostExecute parses the reply back on the UI thread.
     */
    private class UploadFileToServer extends AsyncTask {

        /**
         * Compresses the file at Const.mCurrentPhotoPath and posts it as a multipart "name" file
         * part with an "image_type" field of "1"; returns the body on HTTP 200, otherwise an error
         * text or the exception's text.
         */
        private String uploadFile() {
            String responseString = null;
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost("https://app.service.example/upload/upload1.php");
            try {
                AndroidMultiPartEntity entity = new AndroidMultiPartEntity(
                        new AndroidMultiPartEntity.ProgressListener() {
                            @Override
                            public void transferred(long num) {
                                // Converts bytes sent into a whole percent of contentLength and
                                // hands it to onProgressUpdate.
                                publishProgress(new Integer[]{(int) ((num / (float) contentLength) * 100)});
                            }
                        });

                File sourceFile = new File(Const.mCurrentPhotoPath);

                // compress the file and reassign to sourceFile
                File compressedImage = new Compressor(UpdateUserDetailActivity.this).compressToFile(sourceFile);


                // Adding file data to http body
                entity.addPart("name", new FileBody(compressedImage));
                entity.addPart("image_type", new StringBody("1"));
                // Read only after both parts are added, so the listener's percentages use the full
                // body size.
                contentLength = entity.getContentLength();
                httppost.setEntity(entity);
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();

                int statusCode = response.getStatusLine().getStatusCode();
                // A non-200 reply returns plain text, which handleResponse then cannot parse as
                // JSON, so it ends in the toast of its catch block.
                if (statusCode == 200) {
                    Utils.dismissProgress();
                    responseString = EntityUtils.toString(r_entity);
                } else {
                    responseString = "Error occurred! Http Status Code: "
                            + statusCode;
                }

            } catch (ClientProtocolException e) {
                responseString = e.toString();
                Log.e("catch", "" + e);
            } catch (IOException e) {
                responseString = e.toString();
                Log.e("catch2", "" + e);
            }

            return responseString;

        }


        @Override
        protected void onPreExecute() {
            Utils.showProgress(UpdateUserDetailActivity.this);
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] voids) {
            // Runs off the UI thread; the returned string reaches onPostExecute.
            return uploadFile();
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            // Receives the Integer[] published by the listener; reportProgress has an empty body,
            // so nothing is shown for it.
            reportProgress((Integer[]) values);
        }

        @Override
        protected void onPostExecute(Object o) {
            handleResponse((String) o);
        }

        /**
         * Expects JSON with an int "status" and a string "message"; if either is missing or the
         * text is not JSON, the catch dismisses progress and shows a server error toast.
         */
        protected void handleResponse(String s) {
            Log.e("Response", "Response from server: " + s);
            try {
                JSONObject obj = new JSONObject(s);
                Integer status = obj.getInt("status");
                final String message = obj.getString("message");

                if (status == 1) {
                    // "data.image" holds a JSON array encoded as a string; its first element
                    // becomes the image name, e.g. ["a.jpg"] gives "a.jpg", stored in
                    // Const.mCurrentPhotoPath, PREF_USER_IMAGE and PREF_USER_IMAGE_NAME while
                    // PREF_DRIVER_IMAGE_PATH keeps the local file path.
                    JSONObject jsonObject = obj.getJSONObject("data");
                    String image_array = jsonObject.getString("image");
                    JSONArray jsonArray = new JSONArray(image_array);
                    imageName = jsonArray.getString(0);
                    Const.mCurrentPhotoPath = imageName;
                    Log.e("mCurrentPhotoPath", Const.mCurrentPhotoPath);
                    Pref.setStringValue(getApplicationContext(), Const.PREF_USER_IMAGE, Const.mCurrentPhotoPath);
                    Pref.setStringValue(UpdateUserDetailActivity.this, Const.PREF_USER_IMAGE_NAME, Const.mCurrentPhotoPath);
                    Log.e("imageName:", "" + imageName);

                    Utils.dismissProgress();
                }
                if (status == 0) {
                    Utils.dismissProgress();
                    // A rejected upload puts the placeholder back on screen; the stored paths
                    // still name the local file.
                    profileImage.setImageResource(R.drawable.ic_user);
                    Toast.makeText(UpdateUserDetailActivity.this, message, Toast.LENGTH_SHORT).show();
                }

                if (status == 2) {
                    // Already on the UI thread here, so the runnable runs at once; LoginActivity
                    // is started while this activity stays open.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(UpdateUserDetailActivity.this, message, Toast.LENGTH_LONG).show();
                            Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivity(loginIntent);
                        }
                    });


                }

            } catch (JSONException e) {
                Log.e("image id", "catch" + e);
                Utils.dismissProgress();
                Toast.makeText(UpdateUserDetailActivity.this, R.string.error_server_not_responding, Toast.LENGTH_SHORT).show();
            }


            super.onPostExecute(s);
        }

        protected void reportProgress(Integer... values) {
        }
    }

    @Override
    public void onResponse(String action, Const.API_RESULT result, Object object) {
        Utils.dismissProgress();
        if (action == Const.UPDATE_USER_INFO && result == Const.API_RESULT.SUCCESS && (Integer) object == 1) {
            Utils.closeAllScreens("UpdateUserDetailActivity");
        } else if (action == Const.UPDATE_USER_INFO && result == Const.API_RESULT.FAIL && (Integer) object == 2) {
            Utils.logOut(this);
            Intent adIntent = new Intent(this, LoginActivity.class);
            startActivity(adIntent);
            Utils.closeAllScreens();
            finish();
        }
    }

    @Override
    public void onResponseWithObj(String action, Const.API_RESULT result, JSONObject object) {
        Utils.dismissProgress();
        if (action.equalsIgnoreCase(Const.UPDATE_USER_INFO) && result == Const.API_RESULT.SUCCESS) {
            this.onBackPressed();
            finish();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Utils.hideSoftKeyboard(this);
        return true;
    }
}
