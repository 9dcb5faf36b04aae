/*
 * Persists user settings and login details in the private preferences file "setting". One editor
 * is created in the constructor and reused. Each setter writes a value and calls apply, so the
 * change shows in reads at once and reaches disk in the background. Login strings pass through
 * Methods.encrypt on write and decrypt on read. getUserDetails loads them into Setting.itemUser
 * for the rest of the app.
 */
package lantevik.online.live.utils;

import android.content.Context;
import android.content.SharedPreferences;

import lantevik.online.live.item.ItemUser;

public class SharedPref {

    private final SharedPreferences sharedPreferences;
    private final SharedPreferences.Editor editor;
    private static final String TAG_FIRST_OPEN="first_open";

    private static final String TAG_UID = "uid";
    private static final String TAG_USERNAME = "name";
    private static final String TAG_MOBILE = "mobile";
    private static final String TAG_EMAIL = "email";
    private static final String TAG_LOGIN_TYPE = "loginType";
    private static final String TAG_PASSWORD = "pass";
    private static final String TAG_REMEMBER = "rem";
    private static final String TAG_AUTH_ID = "auth_id";
    private static final String SHARED_PREF_AUTOLOGIN = "autologin";

    private static final String TAG_NIGHT_MODE="night_mode";
    private static final String TAG_TOOLBAR_COLOR="toolbar_color";
    private static final String TAG_COLOR="my_color";
    private static final String TAG_STATUS_BAR = "status_bar";

    private final Methods methods;

    public SharedPref(Context context) {
        // Methods supplies the encrypt and decrypt pair used for every stored login string.
        this.methods = new Methods(context,false);
        this.sharedPreferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        this.editor = this.sharedPreferences.edit();
    }

    public void setIsFirst(Boolean flag){
        editor.putBoolean(TAG_FIRST_OPEN,flag);
        editor.apply();
    }
    public Boolean getIsFirst(){
        // This defaults to true, so a fresh install reports a first open until setIsFirst(false)
        // is saved.
        return sharedPreferences.getBoolean(TAG_FIRST_OPEN, true);
    }



    /**
     * Every string is stored encrypted. The remember flag is a plain boolean and is written twice
     * with the same value. All values are committed together by the single apply at the end.
     */
    public void setLoginDetails(ItemUser itemUser, Boolean isRemember, String password, String loginType) {
        editor.putBoolean(TAG_REMEMBER, isRemember);
        editor.putString(TAG_UID, methods.encrypt(itemUser.getId()));
        editor.putString(TAG_USERNAME, methods.encrypt(itemUser.getName()));
        editor.putString(TAG_MOBILE, methods.encrypt(itemUser.getMobile()));
        editor.putString(TAG_EMAIL, methods.encrypt(itemUser.getEmail()));
        editor.putBoolean(SharedPref.TAG_REMEMBER, isRemember);
        editor.putString(SharedPref.TAG_PASSWORD, methods.encrypt(password));
        editor.putString(SharedPref.TAG_LOGIN_TYPE, methods.encrypt(loginType));
        editor.putString(SharedPref.TAG_AUTH_ID, methods.encrypt(itemUser.getAuthID()));
        editor.apply();
    }

    /**
     * Changing the remember flag, either way, also overwrites the stored password with an empty,
     * unencrypted value. A password is therefore kept only until the next call here.
     */
    public void setRemember(Boolean b) {
        editor.putBoolean(SharedPref.TAG_REMEMBER, b);
        editor.putString(SharedPref.TAG_PASSWORD, "");
        editor.apply();
    }

    public Boolean getIsRemember() {
        return sharedPreferences.getBoolean(SharedPref.TAG_REMEMBER, false);
    }

    public void getUserDetails() {
        // The argument order is id, name, email, mobile, auth id, login type, which must match the
        // ItemUser constructor. A missing key falls back to an empty string before it is
        // decrypted.
        Setting.itemUser = new ItemUser(
                methods.decrypt(sharedPreferences.getString(SharedPref.TAG_UID, "")),
                methods.decrypt(sharedPreferences.getString(SharedPref.TAG_USERNAME, "")),
                methods.decrypt(sharedPreferences.getString(SharedPref.TAG_EMAIL, "")),
                methods.decrypt(sharedPreferences.getString(SharedPref.TAG_MOBILE, "")),
                methods.decrypt(sharedPreferences.getString(SharedPref.TAG_AUTH_ID, "")),
                methods.decrypt(sharedPreferences.getString(SharedPref.TAG_LOGIN_TYPE, ""))
        );
    }

    public String getEmail() {
        return methods.decrypt(sharedPreferences.getString(SharedPref.TAG_EMAIL, ""));
    }

    public String getPassword() {
        return methods.decrypt(sharedPreferences.getString(SharedPref.TAG_PASSWORD, ""));
    }

    public String getLoginType() {
        return methods.decrypt(sharedPreferences.getString(SharedPref.TAG_LOGIN_TYPE, ""));
    }

    public String getAuthID() {
        return methods.decrypt(sharedPreferences.getString(SharedPref.TAG_AUTH_ID, ""));
    }

    /**
     * This reads the same key and default as getIsRemember.
     */
    public Boolean isRemember() {
        return sharedPreferences.getBoolean(SharedPref.TAG_REMEMBER, false);
    }

    public Boolean getIsAutoLogin(){
        return sharedPreferences.getBoolean(SHARED_PREF_AUTOLOGIN,false);
    }

    public void setIsAutoLogin(Boolean b){
        editor.putBoolean(SHARED_PREF_AUTOLOGIN,b);
        editor.apply();
    }

    public Boolean getDarkMode(){
        return sharedPreferences.getBoolean(TAG_NIGHT_MODE,false);
    }

    public void setDarkMode(Boolean b){
        editor.putBoolean(TAG_NIGHT_MODE,b);
        editor.apply();
    }

    public int getModeTheme(){
        // The theme uses the literal key "my_theme". Its default of 0 maps to the light color in
        // ApplicationUtil.colorUtils.
        return sharedPreferences.getInt("my_theme",0);
    }

    public void setModeTheme(int id){
        editor.putInt("my_theme",id);
        editor.apply();
    }

    public Boolean getStatusBar(){
        return sharedPreferences.getBoolean(TAG_STATUS_BAR,false);
    }

    public void setStatusBar(Boolean b){
        editor.putBoolean(TAG_STATUS_BAR,b);
        editor.apply();
    }

    public Boolean getToolbar_Color(){
        return sharedPreferences.getBoolean(TAG_TOOLBAR_COLOR,false);
    }

    public void setToolbar_Color(Boolean b){
        editor.putBoolean(TAG_TOOLBAR_COLOR,b);
        editor.apply();
    }

    public String getColor(){
        // This default matches Setting.isColor.
        return sharedPreferences.getString(TAG_COLOR,"#545D6E");
    }

    public void setColor(String color){
        editor.putString(TAG_COLOR,color);
        editor.apply();
    }

    public int getGrid(){
        // The default is 1 when no grid value has been saved.
        return sharedPreferences.getInt("grid", 1);
    }
    public void setGrid(int id){
        editor.putInt("grid",id);
        editor.apply();
    }
}
