/*
 * Shows the user's profile from a LoginUserBean passed in the intent and lets each field be
 * changed in place. A tap in onClick opens a dialog or another activity. The chosen value is sent
 * through MineBusiness, and only when that succeeds are mUserBean and the matching TextView
 * updated and the bean saved as JSON by saveToShare. Area and school changes instead reload the
 * whole user through initUserInfo, which replaces mUserBean and redraws every field with setView.
 * Each request opens a progress dialog first and hides it on success or failure, toasting any
 * non-empty error text.
 */
package com.cyromex.college.yjpmine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cyromex.college.R;
import com.cyromex.college.base.BaseActivity;
import com.cyromex.college.bean.CityBean;
import com.cyromex.college.bean.LoginUserBean;
import com.cyromex.college.bean.ShowSchoolsBean;
import com.cyromex.college.mine.OnModifySuccess;
import com.cyromex.college.net.IReqCallback;
import com.cyromex.college.net.IResponse;
import com.cyromex.college.net.response.LoginResponse;
import com.cyromex.college.net.response.UploadHeadResponse;
import com.cyromex.college.util.ProgressUtil;
import com.cyromex.college.util.ResourceUtil;
import com.cyromex.college.util.ShareData;
import com.cyromex.college.util.citypicker.SchoolPickerDialog;
import com.cyromex.college.widget.CircularImage;
import com.lidroid.xutils.BitmapUtils;

public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key for the incoming LoginUserBean, and also the key under which the user JSON
     * is stored with ShareData.
     */
    public static final String USER_INFO = "user_info";

    /**
     * Profile shown on screen, which setView and the change handlers dereference, so it must be
     * non-null from onCreate on; initUserInfo replaces it and single-field edits change it one
     * field at a time.
     */
    private LoginUserBean mUserBean;

    private CircularImage mHeadImg;

    private TextView mTvNickName, mTvGender, mTvBirthday, mTvProfession,mTvSchool,mTvCollege;
    private TextView mTvAddr;


    /**
     * Request code for the nickname input activity; onActivityResult tells it apart from
     * TakeAndClipPotoDialog.REQUEST_CODE_GET_HEAD_PIC by value, so the two must differ.
     */
    private final int FLAG_NICKNAME = 201;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yjp_personal_info);

        // The caller must pass a LoginUserBean here; its school, college and specialty are left
        // out while unset, and setView shows them empty then.
        mUserBean = (LoginUserBean) getIntent().getSerializableExtra(USER_INFO);

        initTitle();
        initView();

        // Runs last because it needs both the views bound by initView and mUserBean read from the
        // intent.
        setView();
    }

    private void initTitle() {
        TextView tvTitle = (TextView) findViewById(R.id.title);
        tvTitle.setText(R.string.main_setting_personal_info);
        findViewById(R.id.left).setVisibility(View.VISIBLE);
        // The back arrow reaches onClick's R.id.left case, which finishes the activity.
        findViewById(R.id.left).setOnClickListener(this);
    }

    private void initView() {
        // Click listeners go on the whole row containers, while the value TextViews bound below
        // are only written to.
        findViewById(R.id.personal_head_img).setOnClickListener(this);
        findViewById(R.id.personal_nickname).setOnClickListener(this);
        findViewById(R.id.personal_gender).setOnClickListener(this);
        findViewById(R.id.personal_birthday).setOnClickListener(this);
        findViewById(R.id.address).setOnClickListener(this);
        findViewById(R.id.school).setOnClickListener(this);
        findViewById(R.id.college).setOnClickListener(this);
        findViewById(R.id.profession).setOnClickListener(this);

        mHeadImg = (CircularImage) findViewById(R.id.personal_info_head);
        mTvNickName = (TextView) findViewById(R.id.personal_info_nick_name);
        mTvGender = (TextView) findViewById(R.id.personal_info_gender);
        mTvBirthday = (TextView) findViewById(R.id.personal_info_birthday);
        mTvAddr = (TextView) findViewById(R.id.personal_info_address);
        mTvSchool = (TextView)findViewById(R.id.personal_info_school);
        mTvCollege = (TextView)findViewById(R.id.personal_info_college);
        mTvProfession = (TextView)findViewById(R.id.personal_info_profession);
    }

    private void setView() {
        showHeadPic();
        // A null or empty field is shown as empty text instead of being passed to setText.
        mTvNickName.setText(TextUtils.isEmpty(mUserBean.nick_name) ? "" : mUserBean.nick_name);
        // A sex of 0 shows the male label, and any other value shows female, including the 1 that
        // chooseGenger sends for female.
        mTvGender
                .setText(mUserBean.sex == 0 ? ResourceUtil.getString(R.string.gender_male)
                        : ResourceUtil.getString(R.string.gender_female));
        mTvBirthday.setText(TextUtils.isEmpty(mUserBean.birthday) ? "" : mUserBean.birthday);
        mTvAddr.setText(TextUtils.isEmpty(mUserBean.area_name) ? "" : mUserBean.area_name);
        // The nested school, college and specialty objects can each be null, so the object is
        // checked before its name is read.
        mTvSchool.setText(mUserBean.school == null || TextUtils.isEmpty(mUserBean.school.name)?"":mUserBean.school.name);
        mTvCollege.setText(mUserBean.college == null || TextUtils.isEmpty(mUserBean.college.name)?"":mUserBean.college.name);
        mTvProfession.setText(mUserBean.specialty == null || TextUtils.isEmpty(mUserBean.specialty.name)?"":mUserBean.specialty.name);
    }

    private void showHeadPic() {
        // With no head_pic URL nothing is loaded, and the image view keeps what it already shows.
        if (!TextUtils.isEmpty(mUserBean.head_pic)) {
            new BitmapUtils(this).display(mHeadImg, mUserBean.head_pic);
        }
    }

    @Override
    public void onClick(View v) {
        // Each case either starts a picker whose answer comes back through onActivityResult or a
        // callback, or finishes the activity.
        switch (v.getId()) {
            case R.id.personal_head_img:
                Intent intent = new Intent(PersonalInfoActivity.this, TakeAndClipPotoDialog.class);
                // The chosen picture's path comes back in onActivityResult under
                // TakeAndClipPotoDialog.RESULT_PATH and is uploaded there.
                startActivityForResult(intent, TakeAndClipPotoDialog.REQUEST_CODE_GET_HEAD_PIC);
                break;
            case R.id.personal_nickname:
                Intent i = new Intent(this, CommonInpuntActivity.class);
                // CommonInpuntActivity returns the typed text under this same INPUT_HINT key,
                // read back in onActivityResult.
                i.putExtra(CommonInpuntActivity.INPUT_HINT, ResourceUtil
                        .getString(R.string.personal_nickname_input_himt));
                startActivityForResult(i, FLAG_NICKNAME);
                break;
            case R.id.personal_gender:
                showChooseGenderDialog();
                break;
            case R.id.personal_birthday:
                showChooseDateDialog();
                break;
            case R.id.address:
                SchoolPickerDialog pickerDialog = new SchoolPickerDialog(this);
                pickerDialog.showCityChooseDialog(new SchoolPickerDialog.CityListener() {

                    @Override
                    public void onCityPicked(final CityBean cityBean,final String p) {
                        // The label is p followed directly by the city name with no separator,
                        // built before the request so the callback can show it.
                        final String name = p + cityBean.name;
                        ProgressUtil.show(PersonalInfoActivity.this, "");
                        MineBusiness.modifyUserInfo(MineBusiness.TYPE_AREA_ID, cityBean.id,
                                new IReqCallback<IResponse>() {

                                    @Override
                                    public void onSuccess(IResponse response) {
                                        // No success toast is shown and mUserBean is not patched
                                        // here. The label is set at once, then initUserInfo
                                        // reloads the profile, and its setView replaces the label
                                        // with the server's area_name.
                                        ProgressUtil.hide();
                                        mTvAddr.setText(name);
                                        initUserInfo();
                                    }

                                    @Override
                                    public void loading(int total, boolean is_up) {

                                    }

                                    @Override
                                    public void onFailed(int errorNo, String errorStr) {
                                        ProgressUtil.hide();
                                        if (!TextUtils.isEmpty(errorStr)) {
                                            Toast.makeText(PersonalInfoActivity.this, errorStr,
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });

                    }
                });
                break;
            case R.id.school:
            case R.id.college:
            case R.id.profession:
                //学校、学院、专业的修改
                SchoolPickerDialog dialog = new SchoolPickerDialog(this);
                // No progress dialog is opened here before the request. On success initUserInfo
                // reloads the whole profile instead of patching mUserBean field by field.
                dialog.showShoolChooseDialog(new SchoolPickerDialog.SchoolListener() {

                    @Override
                    public void onSchoolPicked(int schoolId,ShowSchoolsBean bean) {
                        // Receives the activity, the picked school id and the picker's bean, and
                        // reports back only on success through OnModifySuccess.
                        MineBusiness.modifySchoolAllInfo(PersonalInfoActivity.this, schoolId, bean,
                                new OnModifySuccess() {

                                    @Override
                                    public void onSuccess() {
                                        initUserInfo();
                                    }
                                });
                    }
                });
                break;
            case R.id.left:
                finish();
                break;
        }

    }


    /**
     * Fetches the full user, replaces mUserBean, stores the response's cache string under
     * USER_INFO and redraws every field. On failure mUserBean and the screen keep their previous
     * values.
     */
    private void initUserInfo() {
        ProgressUtil.show(this, "");
        MineBusiness.getUserInfo(new IReqCallback<LoginResponse>() {

            @Override
            public void onSuccess(LoginResponse response) {
                ProgressUtil.hide();
                mUserBean = response.mUserBean;
                // Stores response.mUserCache as given, instead of serialising the bean with Gson
                // as saveToShare does.
                ShareData.setShareStringData(USER_INFO, response.mUserCache);
                setView();
            }

            @Override
            public void loading(int total, boolean is_up) {

            }

            @Override
            public void onFailed(int errorNo, String errorStr) {
                ProgressUtil.hide();
                if (!TextUtils.isEmpty(errorStr)) {
                    Toast.makeText(PersonalInfoActivity.this, errorStr, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Opens the picker at the stored birthday (yyyy-MM-dd), else at 1 January 1990; the month
     * argument is zero-based, so 0 is January.
     */
    private void showChooseDateDialog() {
        DatePickerDialog datePickerDialog;
        if (!TextUtils.isEmpty(mUserBean.birthday)) {
            String[] date = mUserBean.birthday.split("-");
            // For "1995-07-04" the parts are 1995, 7 and 4, and the picker opens at year 1995,
            // month index 6, day 4. A birthday with fewer than three dash-separated parts throws
            // ArrayIndexOutOfBoundsException, and a part that is not a number throws
            // NumberFormatException.
            datePickerDialog = new DatePickerDialog(this, mDatePickerListener, Integer.parseInt(date[0]),
                    Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]));
        } else {
            datePickerDialog = new DatePickerDialog(this, mDatePickerListener, 1990, 0, 1);
        }

        datePickerDialog.show();
    }

    private void showChooseGenderDialog() {
        // Male is the negative button and female the positive one, and each passes its sex code to
        // chooseGenger.
        new AlertDialog.Builder(this)
                .setTitle(R.string.choose_gender_title)
                .setNegativeButton(R.string.gender_male, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        chooseGenger(0);
                    }
                }).setPositiveButton(R.string.gender_female, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        chooseGenger(1);
                    }
                }).show();
    }

    /**
     * Sends the code as the string "0" or "1" under TYPE_SEX. Only on success does it store the
     * code in mUserBean, save the JSON and relabel the gender view, so a failed request leaves the
     * shown gender unchanged.
     */
    private void chooseGenger(final int type) {
        ProgressUtil.show(this, "");
        MineBusiness.modifyUserInfo(MineBusiness.TYPE_SEX, type + "", new IReqCallback<IResponse>() {

            @Override
            public void onSuccess(IResponse response) {
                ProgressUtil.hide();
                Toast.makeText(PersonalInfoActivity.this, R.string.modify_success,
                        Toast.LENGTH_SHORT).show();
                // Set before saveToShare so that the saved JSON carries the new value; the
                // nickname, head and birthday handlers follow the same order.
                mUserBean.sex = type;
                saveToShare();
                mTvGender
                        .setText(mUserBean.sex == 0 ? ResourceUtil
                                .getString(R.string.gender_male) : ResourceUtil
                                .getString(R.string.gender_female));
            }

            @Override
            public void loading(int total, boolean is_up) {

            }

            @Override
            public void onFailed(int errorNo, String errorStr) {
                ProgressUtil.hide();
                if (!TextUtils.isEmpty(errorStr)) {
                    Toast.makeText(PersonalInfoActivity.this, errorStr, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == FLAG_NICKNAME) {
                // With no result intent, nothing is sent.
                if (data != null) {
                    final String content = data
                            .getStringExtra(CommonInpuntActivity.INPUT_HINT);
                    ProgressUtil.show(this, "");
                    MineBusiness.modifyUserInfo(MineBusiness.TYPE_NICK_NAME, content,
                            new IReqCallback<IResponse>() {

                                @Override
                                public void onSuccess(IResponse response) {
                                    ProgressUtil.hide();
                                    Toast.makeText(PersonalInfoActivity.this,
                                            R.string.modify_success,
                                            Toast.LENGTH_SHORT).show();
                                    mUserBean.nick_name = content;
                                    saveToShare();
                                    mTvNickName.setText(content);
                                }

                                @Override
                                public void loading(int total, boolean is_up) {

                                }

                                @Override
                                public void onFailed(int errorNo, String errorStr) {
                                    ProgressUtil.hide();
                                    if (!TextUtils.isEmpty(errorStr)) {
                                        Toast.makeText(PersonalInfoActivity.this, errorStr,
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });

                }
            } else if (requestCode == TakeAndClipPotoDialog.REQUEST_CODE_GET_HEAD_PIC) {
                if (data != null) {
                    // TakeAndClipPotoDialog puts a null path here when it could not write the
                    // image, and the value is passed on to uploadHead as it is.
                    final String path = data
                            .getStringExtra(TakeAndClipPotoDialog.RESULT_PATH);
                    ProgressUtil.show(this, "");
                    MineBusiness.uploadHead(path, new IReqCallback<IResponse>() {

                        @Override
                        public void onSuccess(IResponse response) {
                            // This is a two-step change: upload the file, then store the returned
                            // URL as TYPE_HEAD. The progress dialog stays up between the steps
                            // and closes only when the second step ends or either step fails.
                            final String url = ((UploadHeadResponse) response).mUrl;
                            MineBusiness.modifyUserInfo(MineBusiness.TYPE_HEAD, url, new IReqCallback<IResponse>() {

                                @Override
                                public void onSuccess(IResponse response) {
                                    ProgressUtil.hide();
                                    Toast.makeText(PersonalInfoActivity.this, R.string.modify_success,
                                            Toast.LENGTH_SHORT).show();
                                    mUserBean.head_pic = url;
                                    saveToShare();
                                    // Reloads the image from the new URL that mUserBean now holds.
                                    showHeadPic();
                                }

                                @Override
                                public void loading(int total, boolean is_up) {

                                }

                                @Override
                                public void onFailed(int errorNo, String errorStr) {
                                    ProgressUtil.hide();
                                    if (!TextUtils.isEmpty(errorStr)) {
                                        Toast.makeText(PersonalInfoActivity.this, errorStr,
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }

                        @Override
                        public void loading(int total, boolean is_up) {

                        }

                        @Override
                        public void onFailed(int errorNo, String errorStr) {
                            ProgressUtil.hide();
                            if (!TextUtils.isEmpty(errorStr)) {
                                Toast.makeText(PersonalInfoActivity.this, errorStr,
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }

        }
    }

    /**
     * Serialises the whole current mUserBean with Gson and stores it under USER_INFO, replacing
     * the previous string, so the stored copy matches the screen after each single-field change.
     */
    private void saveToShare() {
        Gson gson = new Gson();
        String userCache = gson.toJson(mUserBean);
        ShareData.setShareStringData(USER_INFO, userCache);
    }

    /**
     * Runs when the user confirms a date. The date is sent under TYPE_BIRTHDAY and stored in
     * mUserBean only after the server accepts it.
     */
    private DatePickerDialog.OnDateSetListener mDatePickerListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Builds yyyy-MM-dd with zero-padded month and day. For example, year 1995,
            // monthOfYear 6 and day 4 give "1995-07-04", which showChooseDateDialog splits back
            // into the same picker values. The year is not padded.
            final String content = year
                    + "-" + ((monthOfYear + 1) < 10 ? "0" + (monthOfYear + 1) : (monthOfYear + 1))
                    + "-" + ((dayOfMonth < 10) ? "0" + dayOfMonth : dayOfMonth);
            ProgressUtil.show(PersonalInfoActivity.this, "");
            MineBusiness.modifyUserInfo(MineBusiness.TYPE_BIRTHDAY, content, new IReqCallback<IResponse>() {

                @Override
                public void onSuccess(IResponse response) {
                    ProgressUtil.hide();
                    Toast.makeText(PersonalInfoActivity.this, R.string.modify_success,
                            Toast.LENGTH_SHORT).show();
                    mUserBean.birthday = content;
                    saveToShare();
                    mTvBirthday.setText(content);
                }

                @Override
                public void loading(int total, boolean is_up) {

                }

                @Override
                public void onFailed(int errorNo, String errorStr) {
                    ProgressUtil.hide();
                    if (!TextUtils.isEmpty(errorStr)) {
                        Toast.makeText(PersonalInfoActivity.this, errorStr,
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    };

}
