/*
 * Serializable login record that PreferenceHelper stores under the key "login", with static
 * helpers to save, read and clear it. getLoginInfoState reads the stored object and, when it is
 * absent, opens the login screen before returning false, so calling it has a side effect. The
 * instance fields are plain data with getters and setters and no checks.
 */
package app.ble.model;

import app.util.PreferenceHelper;

import android.content.Context;
import android.util.Log;

import com.telnemex.intelligencedevicecontrol.activity.LoginActivity;

import java.io.Serializable;

public class LoginInfo implements Serializable {

    private int communityId;

    private String createTime;

    private int houseId;

    private int id;

    private int institutionId;

    private String institutionName;

    private String registerType;

    private int tenantId;

    private String token;

    private int userId;



    /**
     * Saving and reading both use this key, so changing it leaves any record stored under the old
     * key unread.
     */
    public static final String LOGIN_STATUS_KEY = "login";

    /**
     * 移除用户数据，等同于注销
     */
    public static void clearLogin(Context context) {
        PreferenceHelper.saveObject(context, LOGIN_STATUS_KEY, null);
    }

    public static LoginInfo getLoginInfoBean(Context context) {
        // The cast assumes the object under this key is a LoginInfo; any other type throws
        // ClassCastException.
        return (LoginInfo) PreferenceHelper.readObject(context, LOGIN_STATUS_KEY);
    }

    /**
     * 获取用户登录状态
     */

    public static boolean getLoginInfoState(Context context) {
        LoginInfo loginInfo = getLoginInfoBean(context);
        // A missing record counts as logged out: the login screen is launched from the given
        // context, and then false is returned.
        if (loginInfo == null) {
            LoginActivity.start(context);
            Log.e("TAG", "getUserInfoState: false");
            return false;
        } else {
            Log.e("TAG", "getUserInfoState: true");
            return true;
        }
    }

    /**
     * Uses the same key as clearLogin, so passing null makes exactly the call that clearLogin
     * makes.
     */
    public static void setLoginInfoBean(Context context, LoginInfo loginInfo) {
        PreferenceHelper.saveObject(context, LoginInfo.LOGIN_STATUS_KEY, loginInfo);

    }
    public int getCommunityId() {
        return communityId;
    }



    public String getCreateTime() {
        return createTime;
    }



    public int getHouseId() {
        return houseId;
    }



    public int getId() {
        return id;
    }



    public int getInstitutionId() {
        return institutionId;
    }



    public String getInstitutionName() {
        return institutionName;
    }



    public String getRegisterType() {
        return registerType;
    }



    public int getTenantId() {
        return tenantId;
    }



    public String getToken() {
        return token;
    }



    public int getUserId() {
        return userId;
    }



    public void setCommunityId(int communityId) {
        this.communityId = communityId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setHouseId(int houseId) {
        this.houseId = houseId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInstitutionId(int institutionId) {
        this.institutionId = institutionId;
    }

    public void setInstitutionName(String institutionName) {
        this.institutionName = institutionName;
    }

    public void setRegisterType(String registerType) {
        this.registerType = registerType;
    }

    public void setTenantId(int tenantId) {
        this.tenantId = tenantId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
