/*
 * Collects a driver's first-licence date and three document photos (an ID card and two sides of a
 * driving licence), and saves each one to the server as soon as it is chosen. The screen is filled
 * in from GlobalShare's user, and existing values set the has-flags that gate the next button. A
 * photo tap stores a slot number in the static state field, opens a camera/album sheet, and
 * onActivityResult decodes the picked image into that slot. Image uploads it on a worker thread
 * and the handle Handler applies the reply on the UI thread. A picked date is saved through a
 * Loader.
 */
package com.tordemex.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.tordemex.GlobalShare;
import com.tordemex.driver.R;
import com.tordemex.driver.dialog.ActionSheetDialog;
import com.tordemex.models.bean.UserBean;
import com.tordemex.models.bean.json.JsonBeanBase;
import com.tordemex.models.bean.json.JsonBeanStringValue;
import com.tordemex.service.net.JavaHttpAPI;
import com.tordemex.service.net.VolleyUtil;
import com.tordemex.service.net.loader.BaseLoader;
import com.tordemex.driver.widget.Bitmaputil;
import com.tordemex.util.CommonTools;
import com.tordemex.driver.widget.ImageUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class PersonalMassageActivity extends Activity {
    private RelativeLayout layout2;
    private TextView textView1;
    private TextView textView2;
    private FrameLayout shenfenzheng1, jiashizLayout1, jiashizLayout2;
    private LinearLayout shenfenzheng2, jiashizheng1_2, jiashizheng2_2;
    private ImageView image_shenfenzheng, image_jiashizheng1, image_jiashizheng2;

    private ImageButton back;
    private Button next;
    private String pickedDate;

    private View.OnClickListener back_listener;
    private View.OnClickListener next_listener;
    private View.OnClickListener text_listener;
    private View.OnClickListener update_listener;

    private Button btn_shenfenzheng, btn_jiashizheng1, btn_jiashizheng2;
    private TextView xiugai_shenfenzheng, xiugai_jiashizheng1, xiugai_jiashizheng2;

    /**
     * Both fields point to the same UserBean object, so setters called on newuser also change
     * user.
     */
    private UserBean user, newuser;
    /**
     * Which photo slot the next picked image is for: 1 ID card, 2 licence main, 3 licence deputy,
     * 0 before any slot has been tapped. Being static, it is shared by every instance of this
     * activity.
     */
    private static int state = 0;
    /**
     * Loader id used by share() both to look up and to start the date-saving loader.
     */
    private static int DATA = 1;

    /**
     * Each flag turns true when the value already exists on the user or after the server accepts a
     * new one; next_listener checks all four.
     */
    private boolean hasLicenceDate = false, hasIdCardPhoto = false, hasLicenceMainPhoto = false, hasLicenceDeputyPhoto = false;

    private ProgressDialog myDialog = null;
    /**
     * Labels of the two action-sheet items; index 0 opens the camera and index 1 opens the album.
     */
    private String[] avatar = {"拍照", "从手机相册选择"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_massage_old);
        // The listeners must exist before initview registers them, or null listeners would be
        // attached to the views.
        initlistener();
        initview();
    }

    private void initview() {
        user = GlobalShare.getUser();
        newuser=user;
        back = (ImageButton) findViewById(R.id.goback);
        next = (Button) findViewById(R.id.next);
        textView1 = (TextView) findViewById(R.id.textview1);
        textView2 = (TextView) findViewById(R.id.textview2);
        layout2 = (RelativeLayout) findViewById(R.id.layout2);
        btn_shenfenzheng = (Button) findViewById(R.id.btn_shenfenzheng);
        shenfenzheng1 = (FrameLayout) findViewById(R.id.shenfenzheng1);
        shenfenzheng2 = (LinearLayout) findViewById(R.id.shenfenzheng2);
        xiugai_shenfenzheng = (TextView) findViewById(R.id.xiugai_shenfenzheng);
        image_shenfenzheng = (ImageView) findViewById(R.id.image_shenfenzheng);

        btn_jiashizheng1 = (Button) findViewById(R.id.btn_jiashizheng1);
        jiashizLayout1 = (FrameLayout) findViewById(R.id.jiashizheng1);
        jiashizheng1_2 = (LinearLayout) findViewById(R.id.jiashizheng1_2);
        xiugai_jiashizheng1 = (TextView) findViewById(R.id.xiugai_jiashaizheng1);
        image_jiashizheng1 = (ImageView) findViewById(R.id.image_jiashizheng1);

        btn_jiashizheng2 = (Button) findViewById(R.id.btn_jiashizheng2);
        jiashizLayout2 = (FrameLayout) findViewById(R.id.jiashizheng2);
        jiashizheng2_2 = (LinearLayout) findViewById(R.id.jiashizheng2_2);
        xiugai_jiashizheng2 = (TextView) findViewById(R.id.xiugai_jiashizheng2);
        image_jiashizheng2 = (ImageView) findViewById(R.id.image_jiashizheng2);

        back.setOnClickListener(back_listener);
        next.setOnClickListener(next_listener);
        btn_shenfenzheng.setOnClickListener(update_listener);
        xiugai_shenfenzheng.setOnClickListener(update_listener);
        btn_jiashizheng1.setOnClickListener(update_listener);
        xiugai_jiashizheng1.setOnClickListener(update_listener);
        btn_jiashizheng2.setOnClickListener(update_listener);
        xiugai_jiashizheng2.setOnClickListener(update_listener);
        layout2.setOnClickListener(text_listener);
        textView1.setText(user.getName());
        textView2.setOnClickListener(text_listener);
        // One try covers every step, so an exception in the date parsing skips the photo checks
        // below it and leaves their flags false.
        try {
            if (!TextUtils.isEmpty(user.getDrivingLicenceDate())) {
                String licenceDate = user.getDrivingLicenceDate();
                // A value with a time part is cut at the first "T", keeping only the date text
                // before it.
                if (licenceDate.indexOf("T") != -1) {
                    licenceDate = licenceDate.substring(0, licenceDate.indexOf("T"));
                    textView2.setText(licenceDate);
                    hasLicenceDate = true;
                } else {
                    // This path needs at least three dash-separated parts; with fewer, indexing
                    // throws and the catch below handles it.
                    String[] dateParts = licenceDate.split("-");
                    textView2.setText(dateParts[0] + "-" + dateParts[1] + "-" + dateParts[2]);
                    hasLicenceDate = true;
                }
            } else {
                textView2.setText("请选择");
            }
            // A value equal to the fixed host string counts as no photo, so the slot keeps its
            // empty look and the flag stays false.
            if (!TextUtils.isEmpty(user.getHandIDCard())) {
                if (!user.getHandIDCard().equals("http://driver-api.example")) {
                    showImage(image_shenfenzheng, user.getHandIDCard());
                    hasIdCardPhoto = true;
                }
            }
            if (!TextUtils.isEmpty(user.getDriverLlicenseMain())) {
                if (!user.getDrivingLlicenseMain().equals("http://driver-api.example")) {
                    showImage2(image_jiashizheng1, user.getDriverLlicenseMain());
                    hasLicenceMainPhoto = true;
                }
            }
            if (!TextUtils.isEmpty(user.getDriverLlicenseDeputy())) {
                if (!user.getDrivingLlicenseDeputy().equals("http://driver-api.example")) {
                    showImage3(image_jiashizheng2, user.getDriverLlicenseDeputy());
                    hasLicenceDeputyPhoto = true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void show() {
        // Not cancelable; the handle Handler dismisses it when the upload reports back.
        myDialog = ProgressDialog.show(this, "", "信息提交中...", true);
    }

    /**
     * The month arrives zero-based and both parts are padded to two digits, e.g. month 2 and day 7
     * give "03" and "07".
     */
    private void updateDisplay(int year, int month, int day) {
        String months;
        String days;
        if (month + 1 < 10) {
            months = "0" + (month + 1);
        } else {
            months = (month + 1) + "";
        }
        if (day < 10) {
            days = "0" + day;
        } else {
            days = day + "";
        }
        // The on-screen text has a trailing space, while pickedDate, which is sent to the server,
        // does not.
        textView2.setText(new StringBuilder().append(year).append("-").append(months).append("-").append(days).append(" "));
        pickedDate = year + "-" + months + "-" + days;
        // Saving begins right away; the date flag turns true only once the server reports success.
        share();
    }

    public void pickDate() {
        Calendar cal = Calendar.getInstance();
        // No date-set listener is passed, so the dialog opens on today's date and the positive
        // button reads the picker itself.
        final DatePickerDialog datePickerDialog = new DatePickerDialog(this, null, cal
                .get(Calendar.YEAR), cal.get(Calendar.MONTH), cal
                .get(Calendar.DAY_OF_MONTH));

        datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DatePicker datePicker = datePickerDialog.getDatePicker();
                        updateDisplay(datePicker.getYear(),
                                datePicker.getMonth(),
                                datePicker.getDayOfMonth());
                    }
                });

        datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        datePickerDialog.show();
    }

    private void initlistener() {
        back_listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };

        next_listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked in order: date, ID card, licence main, licence deputy. Only the first
                // missing item is reported.
                if (!hasLicenceDate) {
                    Toast.makeText(PersonalMassageActivity.this, "请选择初领驾驶证日期", Toast.LENGTH_SHORT).show();
                } else {
                    if (!hasIdCardPhoto) {
                        Toast.makeText(PersonalMassageActivity.this, "请上传身份证图片", Toast.LENGTH_SHORT).show();
                    } else {
                        if (!hasLicenceMainPhoto) {
                            Toast.makeText(PersonalMassageActivity.this, "请上传驾驶证正本图片", Toast.LENGTH_SHORT).show();
                        } else {
                            if (!hasLicenceDeputyPhoto) {
                                Toast.makeText(PersonalMassageActivity.this, "请上传驾驶证副本图片", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent = new Intent(PersonalMassageActivity.this, CarMassageActivity.class);
                                // Request code 1 is handled in onActivityResult, which closes this
                                // screen after any result from the next screen except a cancel.
                                startActivityForResult(intent, 1);
                            }
                        }
                    }
                }
            }
        };

        text_listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate();
            }
        };

        update_listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each photo has a button and an edit link, and both set the same slot number
                // before the source sheet opens. bitmap() reads that number after the image comes
                // back.
                switch (v.getId()) {
                    case R.id.xiugai_shenfenzheng:
                        state = 1;
                        showDialogs();
                        break;
                    case R.id.btn_shenfenzheng:
                        state = 1;
                        showDialogs();
                        break;
                    case R.id.xiugai_jiashaizheng1:
                        state = 2;
                        showDialogs();
                        break;
                    case R.id.btn_jiashizheng1:
                        state = 2;
                        showDialogs();
                        break;
                    case R.id.xiugai_jiashizheng2:
                        state = 3;
                        showDialogs();
                        break;
                    case R.id.btn_jiashizheng2:
                        state = 3;
                        showDialogs();
                        break;
                }
            }
        };
    }

    /**
     * Shows the frame that holds the ID-card image and hides the sibling linear layout. showview2
     * and showview3 do the same for the two licence slots.
     */
    private void showview1(Bitmap bitmap) {
        shenfenzheng1.setVisibility(View.VISIBLE);
        shenfenzheng2.setVisibility(View.GONE);
        image_shenfenzheng.setImageBitmap(bitmap);
    }

    private void showview2(Bitmap bitmap) {
        jiashizLayout1.setVisibility(View.VISIBLE);
        jiashizheng1_2.setVisibility(View.GONE);
        image_jiashizheng1.setImageBitmap(bitmap);
    }

    private void showview3(Bitmap bitmap) {
        jiashizLayout2.setVisibility(View.VISIBLE);
        jiashizheng2_2.setVisibility(View.GONE);
        image_jiashizheng2.setImageBitmap(bitmap);
    }

    /**
     * Loads the URL through Volley's shared ImageLoader, with menu_icn_head as both the
     * placeholder and the error image, then switches the ID-card slot to its image layout.
     */
    public void showImage(ImageView view, String imageurl) {
        ImageLoader imageLoader = VolleyUtil.getInstance().getImageLoader();
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(view, R.drawable.menu_icn_head,
                R.drawable.menu_icn_head);
        imageLoader.get(imageurl, listener);
        shenfenzheng1.setVisibility(View.VISIBLE);
        shenfenzheng2.setVisibility(View.GONE);
    }

    public void showImage2(ImageView view, String imageurl) {
        ImageLoader imageLoader = VolleyUtil.getInstance().getImageLoader();
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(view, R.drawable.menu_icn_head,
                R.drawable.menu_icn_head);
        imageLoader.get(imageurl, listener);
        jiashizLayout1.setVisibility(View.VISIBLE);
        jiashizheng1_2.setVisibility(View.GONE);
    }

    public void showImage3(ImageView view, String imageurl) {
        ImageLoader imageLoader = VolleyUtil.getInstance().getImageLoader();
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(view, R.drawable.menu_icn_head,
                R.drawable.menu_icn_head);
        imageLoader.get(imageurl, listener);
        jiashizLayout2.setVisibility(View.VISIBLE);
        jiashizheng2_2.setVisibility(View.GONE);
    }

    private void showDialogs() {
        new ActionSheetDialog(this).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(avatar[0], ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // The camera result arrives under ImageUtils.REQUEST_CAMERA, and
                                // the album result under REQUEST_ALBUM.
                                ImageUtils.openCameraImage(PersonalMassageActivity.this);
                            }
                        })
                .addSheetItem(avatar[1], ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                ImageUtils.openLocalImage(PersonalMassageActivity
                                        .this);
                            }
                        }).show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning early here means a cancelled camera, album or next screen changes nothing.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            // The result from the next screen, started with request code 1, also finishes this
            // one.
            case 1:
                finish();
                break;
            case ImageUtils.REQUEST_CAMERA:
                // The camera branch takes the image URI from the static
                // ImageUtils.imageUriFromCamera, not from the returned intent.
                if (ImageUtils.imageUriFromCamera != null) {
                    bitmap(ImageUtils.imageUriFromCamera);
                }
                break;
            case ImageUtils.REQUEST_ALBUM:
                if (data != null) {
                    if (data.getData() != null) {
                        bitmap(data.getData());
                    }
                }
                break;
        }
    }

    public void bitmap(Uri uri) {
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // The image is decoded at a quarter of its width and height, e.g. 4000x3000 becomes
        // 1000x750, which uses one sixteenth of the memory.
        bitmapOptions.inSampleSize = 4;
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, bitmapOptions);
            bitmap = Bitmaputil.image(bitmap);
            // The static state picks the preview slot and the upload endpoint. If it is 0, the
            // image is decoded but neither shown nor uploaded.
            if (state == 1) {
                showview1(bitmap);
                show();
                Image(bitmap, "https://driver-api.example/api/Driver/UpdateHandIDCardNew", 1);
            } else if (state == 2) {
                showview2(bitmap);
                show();
                Image(bitmap, "https://driver-api.example/api/Driver/UpdateDriverLlicenseMainNew", 2);
            } else if (state == 3) {
                showview3(bitmap);
                show();
                Image(bitmap, "https://driver-api.example/api/Driver/UpdateDriverLlicenseDeputyNew", 3);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The what value (1 to 3) is passed through to the handle Handler, which uses it to pick the
     * user field to update; 0 always means failure.
     */
    public void Image(final Bitmap photo, final String url, final int what) {
        // 在后台线程上传图片，成功或失败都通过 handle 通知界面
        new Thread(new Runnable() {
            @Override
            public void run() {
                System.out.println("updateAvatar thread start...");
                String result = JavaHttpAPI.uploadFile(url, null, photo);
                if (TextUtils.isEmpty(result)) {
                    System.out.println("update avatar result : " + result);
                } else {
                    System.out.println("update avatar result : " + result);

                }
                // An empty or unparsable reply makes gsonObject null or throws, so either way the
                // catch sends failure code 0.
                try {
                    Gson gson = new Gson();
                    JsonBeanStringValue gsonObject = gson.fromJson(result, JsonBeanStringValue.class);
                    if (gsonObject.isSucc()) {
                        Message msg = new Message();
                        msg.obj = gsonObject.getValue();
                        msg.what = what;
                        handle.sendMessage(msg);
                    } else {
                        handle.sendEmptyMessage(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handle.sendEmptyMessage(0);
                }
            }
        }).start();
    }

    /**
     * Created as a field while the activity is built, so it is bound to the main thread's looper
     * and handleMessage can touch views and fields.
     */
    private Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (myDialog != null) {
                myDialog.dismiss();
                myDialog = null;
            }
            Toast.makeText(PersonalMassageActivity.this, msg.what == 0 ? "上传失败" : "上传成功", Toast.LENGTH_SHORT)
                    .show();
            // On success the returned value becomes the stored photo URL for that slot. The user
            // is saved to GlobalShare and the flag is set so the next button can proceed.
            switch (msg.what) {
                case 1:
                    hasIdCardPhoto = true;
                    newuser.setHandIDCard(msg.obj.toString());
                    GlobalShare.updateUser(newuser);
                    break;
                case 2:
                    hasLicenceMainPhoto = true;
                    newuser.setDriverLlicenseMain(msg.obj.toString());
                    GlobalShare.updateUser(newuser);
                    break;
                case 3:
                    hasLicenceDeputyPhoto = true;
                    newuser.setDriverLlicenseDeputy(msg.obj.toString());
                    GlobalShare.updateUser(newuser);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * A new request starts only when no loader with id DATA exists; a date picked while a save is
     * still pending is not sent.
     */
    public void share() {
        Loader<JsonBeanBase> existingLoader = PersonalMassageActivity.this.getLoaderManager()
                .getLoader(DATA);
        if (existingLoader == null) {
            PersonalMassageActivity.this.getLoaderManager().initLoader(DATA, null, msgAsyncTaskLoaderCallback);
        }
    }

    protected LoaderManager.LoaderCallbacks<JsonBeanBase> msgAsyncTaskLoaderCallback = new LoaderManager.LoaderCallbacks<JsonBeanBase>() {

        @Override
        public Loader<JsonBeanBase> onCreateLoader(int id, Bundle args) {
            String url = "https://driver-api.example/api/Driver/UpdateDriverDrivingLicenceDateNew";
            Map<String, String> listParam = new HashMap<String, String>();
            // pickedDate is read once, when the loader is created.
            listParam.put("drivingLicenceDate", pickedDate);
            return new BaseLoader(PersonalMassageActivity.this, 1, url, listParam,
                    JsonBeanBase.class);
        }

        @Override
        public void onLoadFinished(Loader<JsonBeanBase> loader, JsonBeanBase result) {
            // A null result is reported as a network error, and a non-success reply shows the
            // server's error message. Neither changes the user or the flag.
            if (result != null) {
                if (result.isSucc()) {
                    newuser.setDrivingLicenceDate(pickedDate);
                    GlobalShare.updateUser(newuser);
                    hasLicenceDate = true;
                    Toast.makeText(PersonalMassageActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
                } else {
                    CommonTools.showInfoDlg(PersonalMassageActivity.this, "提示", result.getErrorMsg());
                }
            } else {
                CommonTools.showInfoDlg(PersonalMassageActivity.this, "提示", "网络错误");
            }
            // Removing the loader lets the next share() call create a fresh one, instead of
            // finding this finished one and sending nothing.
            PersonalMassageActivity.this.getLoaderManager().destroyLoader(loader.getId());
        }

        @Override
        public void onLoaderReset(Loader<JsonBeanBase> loader) {
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
