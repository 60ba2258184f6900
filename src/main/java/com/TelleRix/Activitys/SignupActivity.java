/*
 * Shows a registration form, checks the typed fields and posts a signup request, then either
 * closes or logs the new account in and opens MainActivity. Each request is a POST whose form map
 * holds one "Request" key carrying a JSON string, sent through the inherited execute() with a tag
 * string. The reply comes back to onResponseHandler or onErrorHandler with that same tag, and a
 * switch on it picks the parsing branch. Some branches start the next request, as the self-signup
 * path does by chaining registration into login. The params map and the arr/obj parse fields are
 * shared, and each request or branch overwrites them. The device id is read only after
 * READ_PHONE_STATE is granted, so it can still be null when login details are saved.
 */
package com.TelleRix.Activitys;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.TelleRix.Controller.AppController;
import com.TelleRix.Models.MemberTypeResponseBean;
import com.TelleRix.Models.PackageResponseBean;
import com.TelleRix.R;
import com.TelleRix.Services.ConnectivityReceiver;
import com.TelleRix.Utils.BaseActivity;
import com.TelleRix.Utils.PrefManager;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.wang.avi.AVLoadingIndicatorView;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing the connectivity listener lets onResume register this instance with AppController.
 * Network replies reach this class only through the BaseActivity callbacks onResponseHandler and
 * onErrorHandler, matched by tag.
 */
public class SignupActivity extends BaseActivity implements ConnectivityReceiver.ConnectivityReceiverListener
{

    /**
     * Each request builder replaces this map before calling execute, so it only ever holds the
     * most recent request's single "Request" entry.
     */
    private HashMap<String, String> params;
    private TextInputEditText editUserName, editlastName, editMobile, editEmail, editPass, editConfirmPass,editRefferalCode;
    private String userName, lastName, userMobile, userEmail, userPass, userConfirmPass;
    /**
     * fbId and regBy start as "" so the equals checks on regBy in bindViews and the click handler
     * work when the extras lack them. regBy "Member" selects member-created registration, and any
     * other value takes the self-signup path.
     */
    private String requestURL, first_name, email, fbId = "", regBy = "", memberTypeName, imei_number;
    private Bundle bundle;
    private KProgressHUD hud;
    private PrefManager prefManager;
    private JSONObject jObjectSignupData;
    private Toolbar toolbar;
    private Menu menu;
    private Button signup_btn;

    /**
     * The same code is matched in onRequestPermissionsResult to recognise this activity's
     * phone-state request.
     */
    private static final int PERMISSIONS_REQUEST_READ_PHONE_STATE = 1;
    /**
     * These are shared scratch fields, reassigned by every response branch and again by the status
     * check after the switch.
     */
    JSONArray arr;
    JSONObject obj;
    private MaterialSpinner spinPackage,spinType;
    private RelativeLayout rl_package;
    private AVLoadingIndicatorView pd_package,pd_type;
    private TelephonyManager telephonyManager;

    /**
     * Spinner label lists get a placeholder at index 0 and then one label per accepted row, so
     * spinner position p maps to model index p - 1. For example, position 2 reads
     * packageListModel.get(1).
     */
    private List<String> packageList = new ArrayList<>();
    /**
     * An empty string means nothing is selected, because the spinner listeners reset these to ""
     * when the placeholder is picked.
     */
    private String packageId = "";
    private String memberTypeId = "";
    private List<String> memberTypeList = new ArrayList<>();
    private List<PackageResponseBean> packageListModel = new ArrayList<>();
    private List<MemberTypeResponseBean> memberTypeListModel = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The layout must be inflated before bindViews runs its findViewById calls, or every view
        // reference would be null.
        setContentView(R.layout.signup_layout);

        try {
            // Extras are read before bindViews because bindViews uses first_name to prefill the
            // name field and checks regBy.
            bundle = getIntent().getExtras();
            if (bundle != null)
            {
                if (bundle.containsKey("fname")) {
                    first_name = bundle.getString("fname");
                }

                if(bundle.containsKey("id"))
                {
                    fbId = bundle.getString("id");
                }

                if(bundle.containsKey("regBy"))
                {
                    regBy = bundle.getString("regBy");
                }
            }
        // bindViews assigns signup_btn, prefManager and jObjectSignupData, so it must run before
        // the click listener is attached and before any click uses them.
        bindViews();

            // When permission is already held, the device id is read at once. Otherwise it arrives
            // later through onRequestPermissionsResult, and imei_number stays null until then.
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {

                // Permission is not granted
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        PERMISSIONS_REQUEST_READ_PHONE_STATE);

            } else {
                // Permission has already been granted
                setDeviceImei();
            }


        signup_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // These are the stored credentials of the currently logged-in user. Only the
                // Member path sends them, as the creator's UserID and Password.
                HashMap<String, String> user = prefManager.getUserDetails();

                String userId = user.get("userId");
                String pass = user.get("password");

                // Every field is trimmed, so a value made only of spaces counts as blank in the
                // validators and the stored password never has edge spaces.
                userName = editUserName.getText().toString().trim();
                lastName = editlastName.getText().toString().trim();
                userMobile = editMobile.getText().toString().trim();
                userEmail = editEmail.getText().toString().trim();
                userPass = editPass.getText().toString().trim();
                userConfirmPass = editConfirmPass.getText().toString().trim();

                // Only the password is checked before the payload is built. The full validator
                // chain below decides whether anything is sent.
                if (validatePass()) {

                    // Transaction password defaults to four random digits
                    String transPass = String.format("%04d", new SecureRandom().nextInt(10000));
                    try
                    {
                        // jObjectSignupData is created once in bindViews and reused across clicks,
                        // so each put overwrites the earlier value. A Member registration sends
                        // Domemberregistration with the creator's credentials and PackageID "1",
                        // while self signup sends membersignup.
                        if (regBy.equals("Member")) {
                            jObjectSignupData.put("MethodName", "Domemberregistration");
                            jObjectSignupData.put("UserID", userId);
                            jObjectSignupData.put("Password", pass);
                            jObjectSignupData.put("PackageID", "1");
                        } else
                            {
                            jObjectSignupData.put("MethodName", "membersignup");
                        }

                        // The request carries MemberTypeID "5" and MemberTypeName "Retailer"
                        // whatever the type spinner holds in memberTypeId and memberTypeName.
                        jObjectSignupData.put("MemberTypeID", "5");
                        jObjectSignupData.put("FirstName", userName);
                        jObjectSignupData.put("LastName", lastName);
                        jObjectSignupData.put("MemberMobile", userMobile);
                        jObjectSignupData.put("MemberEmail", userEmail);
                        jObjectSignupData.put("MemberPassword", userPass);
                        jObjectSignupData.put("MemberTransactionPassword", transPass);
                        jObjectSignupData.put("MemberTypeName", "Retailer" );
                        jObjectSignupData.put("ReferralID", editRefferalCode.getText().toString().trim() );

                        // The payload is serialised to a string here, so later changes to
                        // jObjectSignupData do not affect this request.
                        params = new HashMap<>();
                        params.put("Request", jObjectSignupData.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The && chain stops at the first failing check, so only the first invalid
                    // field gets an error and the later fields are not marked until it passes.
                    if (validateName() && validateLastName() && validateMobile() && validateEmail() && validatePass() && validateConfirmPass())
                    {
                        // The progress dialog shown here is dismissed in onResponseHandler or
                        // onErrorHandler, whichever reply comes back.
                        hud.show();
                        // This tag must match the case label in onResponseHandler character for
                        // character, or the reply skips the registration branch.
                        execute(Request.Method.POST, AppController.domainNameSignUP, params, "memberRegistraiont");

                    }
                }
            }
        });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends the getmembertype request without credentials, and its reply is parsed under the tag
     * "getmembertypeList".
     */
    private void getMemberType() {

        try {
            JSONObject jRequest = new JSONObject();
            try {
                jRequest.put("MethodName", "getmembertype");
                params = new HashMap<>();
                params.put("Request", jRequest.toString());
                Log.d("String Request", params.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            pd_package.setVisibility(View.VISIBLE);
            execute(Request.Method.POST, AppController.domainNameSignUP, params, "getmembertypeList");

        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * All lookups share one try block, so an exception part way through leaves every later field
     * null.
     */
    private void bindViews()
    {
        try {
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SignupActivity.this.finish();
                }
            });

            hud = KProgressHUD.create(SignupActivity.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel("Please wait")
                    .setMaxProgress(100);

            hud.setProgress(90);
            prefManager = new PrefManager(getApplicationContext());

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            // Login posts go to requestURL (domainName), while registration and list requests go
            // to domainNameSignUP.
            requestURL = AppController.domainName;
            jObjectSignupData = new JSONObject();

            editUserName = findViewById(R.id.input_full_name);
            editlastName = findViewById(R.id.input_last_name);
            editMobile = findViewById(R.id.input_mobile_number);
            editEmail = findViewById(R.id.input_emailId);
            editPass = findViewById(R.id.input_pass);
            editConfirmPass = findViewById(R.id.input_confirm_pass);
            signup_btn = findViewById(R.id.signup);

            // Prefilling runs only when the activity was started with extras.
            if (bundle != null) {
                editUserName.setText(first_name);
                editEmail.setText(email);
            }

            pd_package = findViewById(R.id.pdPackage);
            pd_type  = findViewById(R.id.pdType);
            spinType = findViewById(R.id.spin_type);
            spinPackage = findViewById(R.id.spin_package);
            rl_package = findViewById(R.id.rl_spin_package);
            editRefferalCode = findViewById(R.id.input_referrel);

            if (regBy.equals("Self"))
            {
                rl_package.setVisibility(View.GONE);
            } else {
                rl_package.setVisibility(View.GONE);
            }

            // A referral code held in AppController prefills the field. A null or empty code
            // clears the field.
            if(AppController.referrerCode!=null && !AppController.referrerCode.isEmpty() && !AppController.referrerCode.equals("")) {
                editRefferalCode.setText(AppController.referrerCode);
            } else {
                editRefferalCode.setText("");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Posts the stored user's credentials with Getpackage. The reply is handled under
     * GetPackageMember, which then chains to getDownlineMemberType.
     */
    private void getPackageList() {
        try {
            JSONObject jRequest = new JSONObject();

            try {
                HashMap<String, String> user = prefManager.getUserDetails();
                String userId = user.get("userId");
                String pass = user.get("password");

                jRequest.put("UserID", userId);
                jRequest.put("Password", pass);
                jRequest.put("MethodName", "Getpackage");
                params = new HashMap<>();
                params.put("Request", jRequest.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            pd_package.setVisibility(View.VISIBLE);
            execute(Request.Method.POST, AppController.domainNameSignUP, params, "GetPackageMember");

        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * The MethodName value is sent exactly as written, and the reply comes back under
     * GetdownlinemembertypeList.
     */
    private void getDownlineMemberType() {
        try {
            JSONObject jRequest = new JSONObject();

            try {
                HashMap<String, String> user = prefManager.getUserDetails();
                String userId = user.get("userId");
                String pass = user.get("password");

                jRequest.put("UserID", userId);
                jRequest.put("Password", pass);
                jRequest.put("MethodName", "Getdownlinemembertype ");
                params = new HashMap<>();
                params.put("Request", jRequest.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            pd_package.setVisibility(View.VISIBLE);
            execute(Request.Method.POST, AppController.domainNameSignUP, params, "GetdownlinemembertypeList");

        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Each validator reads the field value captured in the click handler and marks its own input
     * with an error when it fails. It returns false if an exception is caught as well.
     */
    private boolean validateName()
    {
        try
        {
            if (!TextUtils.isEmpty(userName))
            {
                return true;
            } else
            {
                editUserName.setError("User Name can't be blank");
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    private boolean validateLastName()
    {
        try
        {
            if (!TextUtils.isEmpty(lastName))
            {
                return true;
            } else
            {
                editlastName.setError("User Last Name can't be blank");
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    private boolean validateEmail() {
        try
        {
            // A blank address fails before the pattern check, and any non-blank value must match
            // Patterns.EMAIL_ADDRESS completely.
            if (!TextUtils.isEmpty(userEmail) && Patterns.EMAIL_ADDRESS.matcher(userEmail).matches())
            {
                return true;
            } else
            {
                editEmail.setError("Enter Valid Email");
                return false;
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return false;
    }

    private boolean validateMobile()
    {
        try
        {
            // The value must match Patterns.PHONE and be exactly 10 characters long. "98765 43210"
            // has 11 characters and "+919876543210" has 13, so both are rejected.
            if (!TextUtils.isEmpty(userMobile) && Patterns.PHONE.matcher(userMobile).matches() && userMobile.length() == 10)
            {
                return true;
            } else
            {
                editMobile.setError("Enter Valid Mobile Number");
                return false;
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return false;
    }

    private boolean validatePass()
    {
        try
        {
            // Any six or more characters pass, letters included, so "abcdef" is accepted.
            if (!TextUtils.isEmpty(userPass) && userPass.length() >= 6)
            {
                return true;
            } else
            {
                editPass.setError("Password can't be blank & Min. 6 Digits.");
                return false;
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return false;
    }

    private boolean validateConfirmPass()
    {
        try
        {
            // userPass is never null here because it comes from toString(). The comparison is
            // case-sensitive and runs on the trimmed values.
            if (userPass.equals(userConfirmPass))
            {
                return true;
            } else
            {
                editConfirmPass.setError("Password and Confirm Password can't be match");
                return false;
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Dismisses the dialog and hides both list indicators for every tag before any parsing, so one
     * reply clears all loading state.
     */
    @Override
    public void onResponseHandler(String response, String tag)
    {
        try
        {
            hud.dismiss();

            Log.d("Response String ", response);

            hud.dismiss();
            pd_package.setVisibility(View.GONE);
            pd_type.setVisibility(View.GONE);
            Log.e("Response String", response);

            // An unmatched tag skips the switch and reaches only the status check that follows it.
            switch (tag) {
                case "GetPackageMember":
                    // Both package lists are cleared before refilling, so a repeated reply does
                    // not duplicate entries. The member-type branches do not clear their lists, so
                    // a second reply there appends to them.
                    packageListModel.clear();
                    packageList.clear();

                    try {
                        arr = new JSONArray(response);

                        packageList.add("Select Package");

                        for (int i = 0; i < arr.length(); i++) {

                            obj = arr.getJSONObject(i);
                            // A row with Status "0" is added to both the model and the label list
                            // at once, which keeps the p - 1 index mapping aligned. Any other row
                            // shows its Error Description and is skipped.
                            if (obj.getString("Status").equals("0")) {
                                PackageResponseBean packageBean = new PackageResponseBean();
                                packageBean.setStatus(obj.getString("Status"));
                                packageBean.setPackageID(obj.getString("PackageID"));
                                packageBean.setPackageName(obj.getString("PackageName"));
                                packageListModel.add(packageBean);

                                packageList.add(obj.getString("PackageName"));

                            } else {
                                Snackbar.make(findViewById(R.id.toolbar), obj.getString("Error Description"), Snackbar.LENGTH_LONG).show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    spinPackage.setItems(packageList);
                    spinPackage.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(MaterialSpinner spinner, int position, long id, Object item) {

                            // Position 0 is the placeholder label, which has no model entry.
                            if (position > 0) {
                                packageId = packageListModel.get(position - 1).getPackageID();
                            } else {
                                packageId = "";
                            }
                        }
                    });

                    // The member-type fetch starts only after the package reply has been handled,
                    // so the two requests never overwrite params at the same time.
                    getDownlineMemberType();
                    break;

                case "GetdownlinemembertypeList":

                    try {
                        arr = new JSONArray(response);

                        memberTypeList.add("Select MemberType");

                        for (int i = 0; i < arr.length(); i++) {

                            obj = arr.getJSONObject(i);
                            if (obj.getString("Status").equals("0")) {
                                MemberTypeResponseBean memberTypeBean = new MemberTypeResponseBean();
                                memberTypeBean.setMembertypename(obj.getString("MemberTypeName"));
                                memberTypeBean.setMemberTypeId(obj.getString("MemberTypeID"));
                                memberTypeListModel.add(memberTypeBean);

                                memberTypeList.add(obj.getString("MemberTypeName"));
                            } else {
                                Snackbar.make(findViewById(R.id.toolbar), obj.getString("Error Description"), Snackbar.LENGTH_LONG).show();
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (memberTypeList != null && memberTypeList.size() > 0) {
                        spinType.setItems(memberTypeList);
                        spinType.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(MaterialSpinner spinner, int position, long id, Object item) {

                                if (position > 0) {
                                    // The p - 1 offset accounts for the "Select MemberType"
                                    // placeholder at position 0.
                                    memberTypeId = memberTypeListModel.get(position - 1).getMemberTypeId();
                                    memberTypeName = memberTypeListModel.get(position - 1).getMembertypename();
                                    Log.d("MemberTypeName",memberTypeListModel.get(position - 1).getMembertypename() + " ----"+ memberTypeName);
                                } else {
                                    memberTypeId = "";
                                    memberTypeName="";
                                }
                            }
                        });
                    }

                    break;

                case "memberRegistraiont":

                    // Each row of the registration reply is handled on its own. A success row
                    // either ends the screen or starts the login request.
                    try {
                        arr = new JSONArray(response);

                        for (int i = 0; i < arr.length(); i++) {

                            obj = arr.getJSONObject(i);
                            if (obj.getString("Status").equals("0")) {

                                Toast.makeText(this, ""+obj.getString("Description"), Toast.LENGTH_SHORT).show();

                                // A member-created registration returns to the caller. Self signup
                                // logs in straight away with the mobile number and password just
                                // typed.
                                if (regBy.equals("Member"))
                                {
                                    finish();
                                } else {

                                    JSONObject jLoginRequest = new JSONObject();
                                    try
                                    {
                                        jLoginRequest.put("MethodName", "GetLoginDetails");
                                        // The login uses the new account's mobile number as
                                        // UserID.
                                        jLoginRequest.put("UserID", userMobile);
                                        jLoginRequest.put("Password", userPass);
                                        // getMobileIPAddress can return null. org.json's put with
                                        // a null value removes the key, so IPAddress is then left
                                        // out of the request.
                                        jLoginRequest.put("IPAddress", getMobileIPAddress());
                                        jLoginRequest.put("AppType","B2B");

                                        params = new HashMap<>();
                                        params.put("Request", jLoginRequest.toString());
                                    } catch (JSONException e)
                                    {
                                        e.printStackTrace();
                                    }

                                    hud.show();
                                    // Login goes to requestURL (domainName), and its reply is
                                    // parsed under "getLogin".
                                    execute(Request.Method.POST, requestURL, params, "getLogin");
                                }


                            } else {
                                Snackbar.make(findViewById(R.id.toolbar), obj.getString("Error Description"), Snackbar.LENGTH_LONG).show();
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case "getLogin":
                    try {
                        arr = new JSONArray(response);
                        // Only the first element of the login reply is read.
                        obj = arr.getJSONObject(0);
                        if (obj.getString("Status").equals("0")) {

                            // The typed mobile number and password are saved as the login
                            // credentials, together with the current IP and imei_number, which is
                            // null if the phone permission has not been granted.
                            prefManager.createUserDetails(obj.getString("FirstName"), obj.getString("Mobile"), obj.getString("PackageID"), obj.getString("MemberID"), obj.getString("Email"), obj.getString("LastName"), obj.getString("Address"), userMobile, userPass, obj.getString("DateOfBirth"), getMobileIPAddress(), imei_number);
                            Toast.makeText(this, "Login Successfully", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(this, MainActivity.class);
                            // Clearing the task means Back from MainActivity cannot return to the
                            // signup screen.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();

                        } else {
                            Snackbar.make(findViewById(R.id.toolbar), obj.getString("Error Description"), Snackbar.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case "getmembertypeList":

                    try {
                        arr = new JSONArray(response);

                        memberTypeList.add("Select Member Type");

                        for (int i = 0; i < arr.length(); i++) {

                            obj = arr.getJSONObject(i);
                            if (obj.getString("Status").equals("0")) {
                                MemberTypeResponseBean memberTypeBean = new MemberTypeResponseBean();
                                memberTypeBean.setMemberTypeId(obj.getString("MemberTypeID"));
                                memberTypeBean.setMembertypename(obj.getString("MemberTypeName"));
                                memberTypeListModel.add(memberTypeBean);

                                memberTypeList.add(obj.getString("MemberTypeName"));
                            } else {
                                Snackbar.make(findViewById(R.id.toolbar), obj.getString("Error Description"), Snackbar.LENGTH_LONG).show();
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (memberTypeList != null && memberTypeList.size() > 0) {
                        spinType.setItems(memberTypeList);
                        spinType.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(MaterialSpinner spinner, int position, long id, Object item) {

                                if (position > 0) {
                                    memberTypeId = memberTypeListModel.get(position - 1).getMemberTypeId();
                                    memberTypeName = memberTypeListModel.get(position - 1).getMembertypename();
                                    Log.d("MemberTypeName",memberTypeListModel.get(position - 1).getMembertypename());
                                } else {
                                    memberTypeId = "";
                                    memberTypeName="";
                                }
                            }
                        });
                    }


                    break;

            }

            // This check runs after every branch. When the first row's Status is not "0", a Toast
            // appears as well as any Snackbar from the branch. A reply that is not a JSON array
            // only prints the exception.
            try {
                arr = new JSONArray(response);
                obj = arr.getJSONObject(0);
                if (!obj.getString("Status").equals("0")) {
                    Toast.makeText(this, obj.getString("Error Description"), Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Only the dialog is dismissed here, and the Snackbar shows the request tag, not the
     * VolleyError.
     */
    @Override
    public void onErrorHandler(VolleyError error, String tag)
    {
        hud.dismiss();
        Snackbar.make(findViewById(R.id.toolbar), tag, Snackbar.LENGTH_LONG).show();
        Log.e("Volley Error", tag);
    }


    /**
     * Only a loss of connection is reported, and the snackbar text is forced to white so it stays
     * readable.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

        if (!isConnected) {
            Snackbar snackbar = Snackbar
                    .make(findViewById(R.id.toolbar), "Device Not ! Connected to Internet", Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            snackbar.show();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Registering on every resume keeps the listener pointing at the current instance. When
        // already offline, the handler is called directly so the message appears at once.
        AppController.getInstance().setConnectivityListener(this);
        if (!ConnectivityReceiver.isConnected()) {
            onNetworkConnectionChanged(ConnectivityReceiver.isConnected());
        }
    }

    /**
     * Walks every interface and its addresses in enumeration order and returns the first IPv4
     * address that is not loopback, so IPv6 addresses are skipped. It returns null when none is
     * found or when enumeration throws SocketException.
     */
    public String getMobileIPAddress()
    {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface networkinterface = en.nextElement();

                for (Enumeration<InetAddress> inetAddresses = networkinterface
                        .getInetAddresses(); inetAddresses.hasMoreElements(); ) {
                    InetAddress inetAddress = inetAddresses.nextElement();

                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e("IP Address", "Exception in Get IP Address: " + ex.toString());
        }

        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission is requested, so only the first result is checked. A denial or an
        // empty result leaves imei_number null.
        if (requestCode == PERMISSIONS_REQUEST_READ_PHONE_STATE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setDeviceImei();
        }
    }

    /**
     * The lint check is suppressed because both callers reach this method only after
     * READ_PHONE_STATE is confirmed granted.
     */
    @SuppressLint("MissingPermission")
    private void setDeviceImei() {
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        imei_number = telephonyManager.getDeviceId();
    }

}
