/*
 * Third step of a car-selling form. It takes a SellCar passed as JSON in the "data" extra,
 * collects a description and up to four photos, then submits them in two network calls. Photos
 * come from the gallery (request 1000) or the camera (request 1001) and reach addImage through
 * onActivityResult. addImage fills the main slot first, then sub slots 1 to 3, and for each slot
 * keeps the source Uri, a compressed JPEG copy in the cache directory and a preview. The first
 * call sends the SellCar; only a reply carrying an image upload id triggers the multipart image
 * post, and a successful post restarts the task at MainActivity.
 */
package com.belrino.developer.royaltst.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrino.developer.royaltst.R;
import com.belrino.developer.royaltst.model.SellCar;
import com.belrino.developer.royaltst.model.SellCarResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.ApiClient;
import unnamed.ApiService;
import retrofit2.Call;
import retrofit2.Callback;
import unnamed.ImageUtils;
import com.google.gson.Gson;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Response;
import unnamed.SessionManager;
import unnamed.ToolbarActivity;

public class SellCar3Activity extends ToolbarActivity {

    /**
     * Parsed in onCreate from the previous step's JSON; submitSellCar adds the user id and
     * description to it before sending.
     */
    private SellCar sellCar;
    private ProgressDialog progressDialog;

    /**
     * Each slot's Uri, File and views change together. A non-null Uri alone marks the slot as
     * taken: addImage and both add buttons test only the Uris. The File can be null while the Uri
     * is set when compression failed, and then uploadImages sends no part for that slot.
     */
    private Uri mainImageUri;
    private Uri subImageUri1;
    private Uri subImageUri2;
    private Uri subImageUri3;

    private File mainImageFile;
    private File subImageFile1;
    private File subImageFile2;
    private File subImageFile3;

    /**
     * Set just before the camera starts, because the capture is written to the EXTRA_OUTPUT file
     * and the result Intent is not read. onActivityResult hands this Uri to addImage for request
     * 1001.
     */
    private Uri cameraImageUri;

    private EditText descriptionEdit;
    private ImageView mainImageView;
    private ImageView subImageView1;
    private ImageView subImageView2;
    private ImageView subImageView3;
    private TextView mainCloseText;
    private TextView subCloseText1;
    private TextView subCloseText2;
    private TextView subCloseText3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_car3);
        setToolbar((Toolbar) findViewById(R.id.toolbar));
        getActionBarCompat().setDisplayHomeAsUpEnabled(true);
        getActionBarCompat().setDisplayShowHomeEnabled(true);
        getActionBarCompat().setTitle("Sell Your Car");

        Gson mapper = new Gson();
        // getExtras() must be present and hold a "data" string of SellCar JSON, which Gson turns
        // into the object this screen completes.
        sellCar = mapper.fromJson(getIntent().getExtras().getString("data"), SellCar.class);

        descriptionEdit = (EditText) findViewById(R.id.edit_desc);
        mainImageView = (ImageView) findViewById(R.id.image_main);
        subImageView1 = (ImageView) findViewById(R.id.image_sub1);
        subImageView2 = (ImageView) findViewById(R.id.image_sub2);
        subImageView3 = (ImageView) findViewById(R.id.image_sub3);
        mainCloseText = (TextView) findViewById(R.id.text_close_main);
        subCloseText1 = (TextView) findViewById(R.id.text_close_sub1);
        subCloseText2 = (TextView) findViewById(R.id.text_close_sub2);
        subCloseText3 = (TextView) findViewById(R.id.text_close_sub3);

        // Each close label empties only its own slot. Clearing the Uri frees the slot for
        // addImage, and deleting the cached JPEG keeps it out of the upload. For example, with all
        // four slots filled, closing sub 1 makes the next pick land in sub 1.
        mainCloseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainImageUri = null;
                if (mainImageFile != null && mainImageFile.exists()) {
                    mainImageFile.delete();
                }
                mainImageFile = null;
                mainImageView.setImageURI(null);
                v.setVisibility(View.GONE);
            }
        });

        subCloseText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subImageUri1 = null;
                if (subImageFile1 != null && subImageFile1.exists()) {
                    subImageFile1.delete();
                }
                subImageFile1 = null;
                subImageView1.setImageURI(null);
                v.setVisibility(View.GONE);
            }
        });

        subCloseText2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subImageUri2 = null;
                if (subImageFile2 != null && subImageFile2.exists()) {
                    subImageFile2.delete();
                }
                subImageFile2 = null;
                subImageView2.setImageURI(null);
                v.setVisibility(View.GONE);
            }
        });

        subCloseText3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subImageUri3 = null;
                if (subImageFile3 != null && subImageFile3.exists()) {
                    subImageFile3.delete();
                }
                subImageFile3 = null;
                subImageView3.setImageURI(null);
                v.setVisibility(View.GONE);
            }
        });

        findViewById(R.id.button_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSellCar();
            }
        });

        findViewById(R.id.button_add_image_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is refused only when all four Uris are set; if any slot is free,
                // addImage places the pick.
                if (mainImageUri != null && subImageUri1 != null && subImageUri2 != null && subImageUri3 != null) {
                    Toast.makeText(self(), "Please remove some images to add new.", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // Request code 1000 routes the chosen content Uri to addImage in onActivityResult.
                startActivityForResult(Intent.createChooser(intent, "Select Image"), 1000);
            }
        });

        findViewById(R.id.button_add_image_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mainImageUri != null && subImageUri1 != null && subImageUri2 != null && subImageUri3 != null) {
                    Toast.makeText(self(), "Please remove some images to add new.", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes to this same file on external storage each time. The slot
                // keeps its own cached JPEG copy, and that copy is what gets uploaded.
                File f = new File(Environment.getExternalStorageDirectory(), "Pic.jpg");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
                cameraImageUri = Uri.fromFile(f);
                startActivityForResult(intent, 1001);
            }
        });

        // Created once here and reused across both network calls of a submit.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Submitting...");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture returns another result code, so no slot changes.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            addImage(data.getData());
        }
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) addImage(cameraImageUri);
    }

    // Puts the image into the first free slot (main image, then the three sub images).
    private void addImage(Uri imageUri) {
        // A gallery result with no data gives a null Uri, which is ignored.
        if (imageUri == null) return;
        if (mainImageUri == null) {
            mainImageUri = imageUri;
            // If the cache copy comes back null, the slot still counts as filled and shows its
            // preview, but no image is uploaded for it.
            mainImageFile = createTempFileFromUri(imageUri);
            mainImageView.setImageURI(imageUri);
            mainCloseText.setVisibility(View.VISIBLE);
        } else if (subImageUri1 == null) {
            subImageUri1 = imageUri;
            subImageFile1 = createTempFileFromUri(imageUri);
            subImageView1.setImageURI(imageUri);
            subCloseText1.setVisibility(View.VISIBLE);
        } else if (subImageUri2 == null) {
            subImageUri2 = imageUri;
            subImageFile2 = createTempFileFromUri(imageUri);
            subImageView2.setImageURI(imageUri);
            subCloseText2.setVisibility(View.VISIBLE);
        } else if (subImageUri3 == null) {
            subImageUri3 = imageUri;
            subImageFile3 = createTempFileFromUri(imageUri);
            subImageView3.setImageURI(imageUri);
            subCloseText3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The time prefix plus createTempFile's own random suffix keeps names distinct. For example,
     * two picks in the same millisecond still get different files. The result is null if the
     * image can't be read or compressed.
     */
    private File createTempFileFromUri(Uri imageUri) {
        String imageFileName = "temp_" + System.currentTimeMillis();
        // Resolves the content Uri to a file path, which the decode and orientation helpers read.
        String path = ImageUtils.getPathFromUri(self(), imageUri);
        // Both limits are 1024 and are passed as height then width, matching the parameter order.
        return compressImageToCache(path, imageFileName, 1024, 1024);
    }

    // Scales, rotates and writes the image as a JPEG into the cache directory.
    public File compressImageToCache(String filePath, String tempFileName, int maxHeight, int maxWidth) {
        File imageFile = null;
        FileOutputStream out = null;
        try {
            File f = getCacheDir();
            // The cache directory is created if absent; if that fails, nothing is written and null
            // is returned.
            if (f.exists() || f.mkdir()) {
                imageFile = File.createTempFile(tempFileName, ".jpg", f);
                out = new FileOutputStream(imageFile);

                if (!imageFile.exists()) {
                    imageFile.createNewFile();
                }

                Bitmap scaledBitmap = ImageUtils.decodeSampledBitmap(filePath, maxHeight, maxWidth);

                int orientation = ImageUtils.getOrientation(filePath);

                // Rotated by the orientation read from the file, so the upload is upright however
                // the source stored it.
                Bitmap rotatedBitmap = ImageUtils.rotateBitmap(orientation, scaledBitmap);

                // JPEG quality 80 on the 0 to 100 scale. The stream is flushed and closed before
                // the file is returned.
                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);

                out.flush();
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The stream is closed first so the partly written file can then be deleted.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            // The file holds no usable image, so none is given back.
            if (imageFile != null) {
                imageFile.delete();
                imageFile = null;
            }
        }
        return imageFile;
    }

    private void submitSellCar() {
        // The session user id and the description text are read at tap time, so edits made on this
        // screen up to the tap are included.
        sellCar.setUserId(SessionManager.getUserId(this));
        sellCar.setDescription(descriptionEdit.getText().toString());

        progressDialog.show();

        // The first call sends only the car details; the images wait for the upload id in its
        // reply.
        ApiClient.getBackendClient().create(ApiService.class)
                .getProductDetails(sellCar)
                .enqueue(new Callback<SellCarResponse>() {
                    @Override
                    public void onResponse(Call<SellCarResponse> call, Response<SellCarResponse> response) {
                        if (response.isSuccessful()) {
                            SellCarResponse responseObj = response.body();
                            // A non-empty error text from the server is shown as it is and ends
                            // the flow.
                            if (!TextUtils.isEmpty(responseObj.getError())) {
                                progressDialog.dismiss();
                                Toast.makeText(self(), responseObj.getError(), Toast.LENGTH_SHORT).show();
                            } else {
                                // Without an upload id the images can't be tied to the listing, so
                                // a generic error is shown. Otherwise the dialog stays up through
                                // the second call.
                                if (TextUtils.isEmpty(responseObj.getImageUploadId())) {
                                    progressDialog.dismiss();
                                    Toast.makeText(self(), getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();
                                } else {
                                    uploadImages(response.body().getImageUploadId());
                                }
                            }
                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(self(), getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<SellCarResponse> call, Throwable t) {
                        progressDialog.dismiss();
                        Toast.makeText(self(), getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void uploadImages(String imageUploadId) {
        // The upload id goes as a plain-text part so the images are linked to the listing created
        // by submitSellCar.
        RequestBody idPart = RequestBody.create(MediaType.parse("text/plain"), imageUploadId);

        // A slot with no cached file leaves its part null, and that null is passed to uploadImage
        // as is.
        MultipartBody.Part mainPart = null;
        MultipartBody.Part imagePart1 = null;
        MultipartBody.Part imagePart2 = null;
        MultipartBody.Part imagePart3 = null;

        if (mainImageFile != null) {
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), mainImageFile);
            // The field names mainimage and image1 to image3 match the four slots, and the cache
            // file name is sent as the filename.
            mainPart = MultipartBody.Part.createFormData("mainimage", mainImageFile.getName(), requestFile);
        }

        if (subImageFile1 != null) {
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), subImageFile1);
            imagePart1 = MultipartBody.Part.createFormData("image1", subImageFile1.getName(), requestFile);
        }
        if (subImageFile2 != null) {
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), subImageFile2);
            imagePart2 = MultipartBody.Part.createFormData("image2", subImageFile2.getName(), requestFile);
        }
        if (subImageFile3 != null) {
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), subImageFile3);
            imagePart3 = MultipartBody.Part.createFormData("image3", subImageFile3.getName(), requestFile);
        }

        ApiClient.getBackendClient().create(ApiService.class)
                .uploadImage(idPart, mainPart, imagePart1, imagePart2, imagePart3)
                .enqueue(new Callback<SellCarResponse>() {
                    @Override
                    public void onResponse(Call<SellCarResponse> call, Response<SellCarResponse> response) {
                        if (response.isSuccessful()) {
                            progressDialog.dismiss();
                            Toast.makeText(self(), "Successfully submitted...", Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(self(), MainActivity.class);
                            // CLEAR_TASK together with NEW_TASK drops this form and the earlier
                            // steps from the back stack, so Back from MainActivity doesn't return
                            // here.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(self(), getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<SellCarResponse> call, Throwable t) {
                        progressDialog.dismiss();
                        Toast.makeText(self(), getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
