/*
 * Shows the "me" tab: the user's avatar and nickname, plus entries for personal info, messages,
 * invitations and a password change. The view is built in onCreateView. User data is loaded later,
 * in onActivityCreated, from the "user_info" string stored in ShareData, and the parsed bean is
 * then also handed to MainActivity. The personal-info and password screens are started through the
 * host activity, so their results are delivered there. The password path first requests a
 * verification code and opens the code screen only after that request succeeds.
 */
package com.cyromex.college.yjpmine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cyromex.college.MainActivity;
import com.cyromex.college.R;
import com.cyromex.college.bean.LoginUserBean;
import com.cyromex.college.login.LoginBusiness;
import com.cyromex.college.login.RegisterActivity;
import com.cyromex.college.login.VerifyCodeActivity;
import com.cyromex.college.main.MainBusiness;
import com.cyromex.college.net.IReqCallback;
import com.cyromex.college.net.IResponse;
import com.cyromex.college.util.ProgressUtil;
import com.cyromex.college.util.ResourceUtil;
import com.cyromex.college.util.ShareData;
import com.cyromex.college.widget.CircularImage;
import com.cyromex.college.yjpmine.invate.InvateActivity;
import com.lidroid.xutils.BitmapUtils;

public class MineFragment extends Fragment implements View.OnClickListener {
    public static final int FLAG_PERSONAL_INFO = 1100;

    private View mContentView;
    private CircularImage mImageHead;
    private TextView mTvName;
    /**
     * Holds the parsed user data set by initData. The click handlers pass it on or read its
     * user_name.
     */
    private LoginUserBean mBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the inflater does not apply the root's layout attributes
        // from XML.
        View v = inflater.inflate(R.layout.fragment_yjp_mine, null);
        initTitle(v);

        return v;
    }

    private void initTitle(View v) {
        ((TextView) v.findViewById(R.id.title)).setText(ResourceUtil.getString(R.string.main_tab_me));

        // This fragment listens to all four entries, and onClick dispatches on the view id.
        v.findViewById(R.id.main_mine_personal_info_view).setOnClickListener(this);
        v.findViewById(R.id.main_mine_message_view).setOnClickListener(this);
        v.findViewById(R.id.main_mine_invite_view).setOnClickListener(this);
        v.findViewById(R.id.main_mine_modify_pwd_view).setOnClickListener(this);
        mImageHead = (CircularImage) v.findViewById(R.id.mine_head_img);
        mTvName = (TextView) v.findViewById(R.id.mine_head_name);
        mContentView = v.findViewById(R.id.main_content);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    public void initData() {
        // This runs only when the host is MainActivity. The stored string is parsed anew on each
        // call, so calling it again picks up newer stored data.
        if (getActivity() instanceof MainActivity) {
            mBean = MainBusiness.parseUserBean(ShareData.getShareStringData("user_info"));
            BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
            bitmapUtils.display(mImageHead, mBean.head_pic);
            // A null or empty nickname is normalised to an empty string.
            mTvName.setText(TextUtils.isEmpty(mBean.nick_name) ? "" : mBean.nick_name);
            ((MainActivity) getActivity()).setUserInfo(mBean);
        }
    }

    @Override
    public void onClick(View v) {
        // Stays null for the password entry, which opens its screen only after the network reply,
        // so the shared startActivity below is skipped.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.main_mine_personal_info_view:
                intent = new Intent(getActivity(), PersonalInfoActivity.class);
                intent.putExtra(PersonalInfoActivity.USER_INFO, mBean);
                // Started through the activity, so the result for REQ_PERSONAL_INFO arrives in the
                // activity's onActivityResult, not this fragment's. The return skips the
                // startActivity below.
                getActivity().startActivityForResult(intent, MainActivity.REQ_PERSONAL_INFO);
                return;
            case R.id.main_mine_message_view:
                intent = new Intent(getActivity(), MyMessageActivity.class);
                break;
            case R.id.main_mine_invite_view:
                intent = new Intent(getActivity(), InvateActivity.class);
                break;
            case R.id.main_mine_modify_pwd_view:
                modifyPwd();
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    private void modifyPwd() {
        ProgressUtil.show(getActivity(), "");
        // The code is requested for mBean.user_name, and the same value is later passed to
        // VerifyCodeActivity as PHONE.
        LoginBusiness.getVerifyCode(mBean.user_name, new IReqCallback<IResponse>() {

            @Override
            public void onSuccess(IResponse response) {
                ProgressUtil.hide();
                // No code screen once the fragment has left its activity.
                if (!isAdded()) {
                    return;
                }
                Intent intent = new Intent(getActivity(), VerifyCodeActivity.class);
                intent.putExtra(RegisterActivity.REGISTER_TYPE, RegisterActivity.TYPE_MODIFY_PASSWORD);
                intent.putExtra(VerifyCodeActivity.PHONE, mBean.user_name);
                getActivity().startActivityForResult(intent, 1101);
            }

            @Override
            public void loading(int current, boolean writeOrRead) {

            }

            @Override
            public void onFailed(int httpCode, String err) {
                ProgressUtil.hide();
                // A toast needs an attached activity, so nothing is shown after the fragment has
                // detached or when the message is empty.
                if (!TextUtils.isEmpty(err) && isAdded()) {
                    Toast.makeText(getActivity(), err, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
