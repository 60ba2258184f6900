/*
 * Saves and reads back one member's details in the private MemberDetails preferences file:
 * createUserDetails writes its twelve arguments under the USER_KEYS names in the same order, and
 * getUserDetails returns all twelve keys in a map.
 */
package com.TelleRix.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

// Keeps the logged-in member's details
public class PrefManager
{
    private static final String PREF_NAME = "MemberDetails";
    /**
     * Each value is stored under the key at its own index, so this order must match the argument
     * order of createUserDetails.
     */
    private static final String[] USER_KEYS = {"firstName", "mobile", "packageId", "memberId", "email", "lastName",
            "address", "userId", "password", "dateOfBirth", "ipAddress", "imei"};

    private final SharedPreferences pref;

    public PrefManager(Context context)
    {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void createUserDetails(String firstName, String mobile, String packageId, String memberId, String email, String lastName,
                                  String address, String userId, String password, String dateOfBirth, String ipAddress, String imei)
    {
        String[] values = {firstName, mobile, packageId, memberId, email, lastName, address, userId, password, dateOfBirth, ipAddress, imei};
        SharedPreferences.Editor editor = pref.edit();
        for (int i = 0; i < USER_KEYS.length; i++) {
            editor.putString(USER_KEYS[i], values[i]);
        }
        editor.apply();
    }

    public HashMap<String, String> getUserDetails()
    {
        HashMap<String, String> user = new HashMap<>();
        for (String key : USER_KEYS) {
            // A key never saved, or saved as null, reads back as null, so every key is always in
            // the map.
            user.put(key, pref.getString(key, null));
        }
        return user;
    }
}
