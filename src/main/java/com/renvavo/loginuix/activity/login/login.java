/*
 * Shows a login screen built from resources resolved by name. It then tries the entered or saved
 * credentials against each server in Ulits.itemList in turn, until one reports an active account.
 * onCreate binds the views (installID), fills in texts and listeners (run), and starts a login by
 * itself after 500 ms when a username and password were saved earlier. loginrun builds a request
 * URL for the server at index itamcout and hands it to LoginRequest. Its callbacks retry the same
 * server, move on to the next one, or reset and clear the saved credentials. The credentials are
 * kept in the "RTXRebrand" shared preferences.
 */
package com.renvavo.loginuix.activity.login;

import static com.renvavo.loginuix.activity.ids.*;
import static com.renvavo.loginuix.mURL.TrustManagerEnable;
import static com.renvavo.loginuix.mURL.animation_effect;
import static com.renvavo.loginuix.mURL.mAdminURl;
import static com.renvavo.loginuix.mURL.main_title_1;
import static com.renvavo.loginuix.mURL.main_title_2;
import static com.renvavo.loginuix.mURL.passwordText;
import static com.renvavo.loginuix.mURL.show_error_toast_and_retry;
import static com.renvavo.loginuix.mURL.signtext;
import static com.renvavo.loginuix.mURL.subtitleText;
import static com.renvavo.loginuix.mURL.usernameText;
import static com.renvavo.loginuix.mURL.versionText;
import static com.renvavo.loginuix.utilits.Ulits.URLEndice;
import static com.renvavo.loginuix.utilits.Ulits.getDeviceSummarySingleLine;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvavo.loginuix.task.LoginListener;
import com.renvavo.loginuix.task.LoginRequest;
import com.renvavo.loginuix.utilits.Ulits;
import com.transsion.subroom.activity.SplashActivity;

public class login extends Activity {
    public EditText editText1;
    public EditText editText2;
    public Button loginbtn;
    /**
     * Index into Ulits.itemList of the server now being tried. It goes back to 0 after a success
     * or once every server has been tried.
     */
    public int itamcout=0;
    public RelativeLayout baselayout;
    public RelativeLayout mLoading;
    public ImageView mRootImage;
    public ImageView mRootImagesec;
    public RelativeLayout mAuthLoading;
    public ImageView mPassshow;
    /**
     * Counts the retries already made against the current server, and only on the error-toast
     * path. When it reaches 2, the next error moves on to the next server.
     */
    public int retryinh=0;
    public TextView mSubtext;
    public TextView mVersion;
    public TextView mMainTitleOne;
    public TextView mMainTitleTwo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The layout is found by name, so the findViewById calls in installID only return views
        // after this line has run.
        setContentView(getIDS(layout_login, this, type_layout));
        Log.d("MYTAG**","App Run New API");
        installID();
        // run reads the views that installID assigns, so installID has to be called first.
        run();

        // Both keys must be present. The delay lets the screen draw before the automatic attempt,
        // and passing true shows the auth overlay instead of the normal spinner.
        if (isKeyAvailable("username") && isKeyAvailable("password")){
            mAuthLoading.setVisibility(View.VISIBLE);

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    loginrun(true);
                }
            }, 500);
        } else {
            mAuthLoading.setVisibility(View.GONE);
        }

    }
    public void installID(){
        editText1 = findViewById(getIDS(id_login_ed_username, this, type_ids));
        editText2 = findViewById(getIDS(id_login_ed_password, this, type_ids));
        loginbtn = findViewById(getIDS(id_login_btn_login, this, type_ids));
        mLoading = findViewById(getIDS(id_login_loading, this, type_ids));
        mAuthLoading = findViewById(getIDS(id_login_authloading, this, type_ids));
        mPassshow = findViewById(getIDS(id_login_passshow, this, type_ids));
        mSubtext = findViewById(getIDS(id_login_subtext, this, type_ids));
        mVersion = findViewById(getIDS(id_login_version, this, type_ids));
        baselayout = findViewById(getIDS(id_baselayout, this, type_ids));
        mRootImage = findViewById(getIDS(id_main_root_image, this, type_ids));
        mRootImagesec = findViewById(getIDS(id_main_root_imagesec, this, type_ids));
        mMainTitleOne = findViewById(getIDS(id_main_title_one, this, type_ids));
        mMainTitleTwo = findViewById(getIDS(id_main_title_two, this, type_ids));


        // With animation on, all five login drawables go to Ulits.RandomImage together with both
        // root image views. Otherwise only drawable_login_1 is set as the background of the first
        // view.
        if (animation_effect) {
            int[] imageList = new int[]{
                    getIDS(drawable_login_2, this, type_drawable),
                    getIDS(drawable_login_3, this, type_drawable),
                    getIDS(drawable_login_4, this, type_drawable),
                    getIDS(drawable_login_5, this, type_drawable),
                    getIDS(drawable_login_1, this, type_drawable)
            };

            Ulits.RandomImage(mRootImage,mRootImagesec,this, imageList);
        }else {
            mRootImage.setBackgroundResource(getIDS(drawable_login_1, this, type_drawable));
        }
    }
    public void run(){
        // Each mURL text is used when it is non-empty. The titles, subtitle and version fall back
        // to empty text, while the hints and the button fall back to fixed defaults.
        if (!main_title_1.isEmpty()){
            mMainTitleOne.setText(main_title_1);
        }else {
            mMainTitleOne.setText("");
        }

        if (!main_title_2.isEmpty()){
            mMainTitleTwo.setText(main_title_2);
        }else {
            mMainTitleTwo.setText("");
        }

        if (!subtitleText.isEmpty()){
            mSubtext.setText(subtitleText);
        }else {
            mSubtext.setText("");
        }

        if (!versionText.isEmpty()){
            // The suffix is appended to the configured text, so a versionText of "1.0" shows as
            // "1.0 | V2 API".
            mVersion.setText(versionText +" | V2 API");
        }else {
            mVersion.setText("");
        }

        if (!usernameText.isEmpty()){
            editText1.setHint(usernameText);
        }else {
            editText1.setHint("username");
        }

        if (!passwordText.isEmpty()){
            editText2.setHint(passwordText);
        }else {
            editText2.setHint("password");
        }

        if (!signtext.isEmpty()){
            loginbtn.setText(signtext);
        }else {
            loginbtn.setText("Sign in");
        }


        mPassshow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get the current input type of the password field
                int currentInputType = editText2.getInputType();

                // Toggle between plain text and TYPE_TEXT_VARIATION_PASSWORD
                if ((currentInputType & InputType.TYPE_TEXT_VARIATION_PASSWORD) == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                    // Show the password
                    editText2.setInputType(InputType.TYPE_CLASS_TEXT);
                    // The icon is resolved by name on every toggle. eye_on marks the visible state
                    // and eye_off the masked one.
                    mPassshow.setImageResource(getIDS(drawable_login_eye_on, login.this, type_drawable));
                } else {
                    // Hide the password
                    editText2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mPassshow.setImageResource(getIDS(drawable_login_eye_off, login.this, type_drawable));
                }
            }
        });


        loginbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only checks that both fields are non-empty. The values are trimmed later, in
                // loginrun.
                if (editText1.getText().length() > 0 && editText2.getText().length() > 0) {


                    loginrun(false);


                } else {
                    Toast.makeText(login.this, "Plese Enter Username and Password", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }
    /**
     * autorunBaki only chooses which overlay to show. The credentials come from the fields, or
     * from preferences when either trimmed field is empty.
     */
    public void loginrun(boolean autorunBaki){
        if (autorunBaki){
            runOnUiThread(() -> mAuthLoading.setVisibility(View.VISIBLE));
        }else {
            runOnUiThread(() -> mLoading.setVisibility(View.VISIBLE));
        }

        // Stops once the index has passed the list. With an empty server list, for example, 0 >= 0
        // holds straight away, so the overlays are hidden and the saved credentials are deleted
        // before any request is made.
        if (itamcout >= Ulits.itemList.size()){
            runOnUiThread(() ->
            {
                Toast.makeText(this, "Invalid username/password or account has expired.", Toast.LENGTH_SHORT).show();
                mLoading.setVisibility(View.GONE);
                mAuthLoading.setVisibility(View.GONE);
            });
            itamcout=0;
            delete_saveuserdata();
            return;
        }
        String username=editText1.getText().toString().trim();
        String password=editText2.getText().toString().trim();

        // During auto-login the fields are empty, so the saved pair is used. Both keys are checked
        // first, so getData does not fall back to its default here.
        if (username.isEmpty() || password.isEmpty()){
            if (isKeyAvailable("username") && isKeyAvailable("password")){
                 username = getData("username");
                 password   = getData("password");
            }
        }

        String baseUrl =  Ulits.itemList.get(itamcout).getUrl();
        String url;
        // The base URL equal to mAdminURl gets the user_player_api.php endpoint with the device ID
        // and a device summary, concatenated with no added slash. Every other base gets
        // "/player_api.php", so a base "B" becomes "B/player_api.php?username=...&password=...".
        if (baseUrl.equals(mAdminURl)){
            url = baseUrl + "user_player_api.php?uname="+ Uri.encode(username)+"&pword="+Uri.encode(password)+"&mac="+ URLEndice(getData("my_dev_id"))+ "&devinfo="+URLEndice(getDeviceSummarySingleLine());
        }else {
            url = baseUrl + "/player_api.php?username="+ Uri.encode(username)+"&password="+Uri.encode(password);
        }
        Log.d("MYTAG**",baseUrl);

        LoginRequest loginRequest = new LoginRequest(TrustManagerEnable);
        loginRequest.fetchData(url, new LoginListener() {
            @Override
            public void onError(Exception e, boolean isJsonError, int errorCode) {

                // With error toasts on, each server gets up to two retries 2 s apart, then the
                // next server after 1 s. For example, with two failing servers there are three
                // attempts on each, six in all, before the final reset.
                if (show_error_toast_and_retry) {
                    runOnUiThread(()-> {
                        if (retryinh < 2) {
                            retryinh +=  1;
                            // e may be null, hence the fallback text. The server is shown only
                            // through Ulits.first12 and Ulits.last3, with asterisks between them.
                            Toast.makeText(login.this,  "Network problem, retrying ("+retryinh+")\n"+errorCode+"\n"+(e != null ? e.getMessage() : "Unknown error")+"\nserver name "+Ulits.first12(baseUrl)+"*********"+ Ulits.last3(baseUrl), Toast.LENGTH_SHORT).show();
                            new Handler(Looper.getMainLooper()).postDelayed(() -> loginrun(false), 2000);
                        } else {
                            itamcout = itamcout + 1;
                            if (itamcout < Ulits.itemList.size()) {
                                retryinh = 0;
                                Toast.makeText(login.this, "Trying next server...", Toast.LENGTH_SHORT).show();
                                new Handler(Looper.getMainLooper()).postDelayed(() -> loginrun(false), 1000);
                            } else {

                                // This branch is reached only after the last server has had its
                                // retries. It resets both counters so that the next tap starts
                                // again from the first server.
                                Toast.makeText(login.this, "Network problem, ERROR CODE -> " +errorCode + "\n" +(e != null ? e.getMessage() : "Unknown error"), Toast.LENGTH_LONG).show();

                                retryinh = 0;
                                itamcout = 0;
                                mLoading.setVisibility(View.GONE);
                                mAuthLoading.setVisibility(View.GONE);
                                delete_saveuserdata();
                            }
                        }
                    });
                } else {
                    // Without toasts there is no retry on the same server. Each error moves on to
                    // the next server after 1 s, and after the last one the state resets and the
                    // saved credentials are deleted.
                    itamcout = itamcout + 1;
                    if (itamcout < Ulits.itemList.size()) {
                        new Handler(Looper.getMainLooper()).postDelayed(() -> loginrun(false), 1000);
                    } else {
                        retryinh = 0;
                        itamcout = 0;
                        mLoading.setVisibility(View.GONE);
                        mAuthLoading.setVisibility(View.GONE);
                        delete_saveuserdata();
                        Toast.makeText(login.this, "Invalid username/password or account has expired.", Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onSuccess(String timestamp, boolean autoMode, int expDate, String status, String serverTimeEpoch) {
                Log.d("MYTAG**","onSuccess: "+ timestamp+status);

                runOnUiThread(() -> {
                    // Only responses with autoMode true are handled. For any other response this
                    // callback changes no state.
                    if (autoMode) {

                        // Success needs a non-zero expDate and a status of exactly "Active". Any
                        // other response is treated as a rejection and moves to the next server at
                        // once, without the delay used after errors.
                        if (expDate != 0 && "Active".equals(status)) {
                            Toast.makeText(login.this, "Login successfully", Toast.LENGTH_SHORT).show();
                            retryinh=0;
                            itamcout=0;
                            // Saves from the text fields. On an auto-login the fields are empty,
                            // so saveuserdata returns early and the stored pair stays as it was.
                            saveuserdata();
                            Intent intent = new Intent(login.this, SplashActivity.class);
                            intent.putExtra("from", "deeplink");
                            startActivity(intent);
                            // finish removes this screen, so going back from SplashActivity does
                            // not return to the login form.
                            finish();
                        } else {
                            itamcout = itamcout + 1;

                            if (itamcout < Ulits.itemList.size()) {
                                retryinh = 0;
                                loginrun(false);
                            } else {
                                Toast.makeText(login.this, "Account inactive or invalid credentials.", Toast.LENGTH_SHORT).show();
                                mLoading.setVisibility(View.GONE);
                                mAuthLoading.setVisibility(View.GONE);
                                itamcout = 0;
                                delete_saveuserdata();
                            }
                        }
                    }
                });
            }

        });

    }
    public void saveuserdata(){
        String name = editText1.getText().toString();
        String saveValue2 = editText2.getText().toString();
        // Skips writing only when both fields are empty. If just one is empty, both values are
        // still stored, including the empty one.
        if (name.isEmpty() && saveValue2.isEmpty()){
            return;
        }
        saveData("username", name);
        saveData("password", saveValue2);
    }
    /**
     * Called on every final failure, so a pair that was rejected is not retried by itself on the
     * next launch.
     */
    public void delete_saveuserdata(){
        try {
            deleteKey("username");
            deleteKey("password");
        }catch (Exception e){
            Log.d("userdata","no userdata");
        }

    }
    /**
     * apply writes to disk asynchronously, but the in-memory preferences hold the new value at
     * once for later getData and isKeyAvailable calls.
     */
    private void saveData(String key, String value) {
        SharedPreferences preferences = getSharedPreferences("RTXRebrand", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }
    /**
     * Returns "Default Name" when the key is missing, so callers check isKeyAvailable first when
     * the difference matters.
     */
    private String getData(String key) {
        SharedPreferences preferences = getSharedPreferences("RTXRebrand", MODE_PRIVATE);
        return preferences.getString(key, "Default Name");
    }
    private boolean isKeyAvailable(String key) {
        SharedPreferences preferences = getSharedPreferences("RTXRebrand", MODE_PRIVATE);
        return preferences.contains(key);
    }
    /**
     * Removing a key that is absent has no effect, so delete_saveuserdata can run even when
     * nothing was saved.
     */
    private void deleteKey(String key) {
        SharedPreferences preferences = getSharedPreferences("RTXRebrand", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.apply();
    }

}
