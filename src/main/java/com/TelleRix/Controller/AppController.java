package com.TelleRix.Controller;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.TelleRix.Services.ConnectivityReceiver;

public class AppController extends Application
{
    // The member service: logins go to domainName, registrations to domainNameSignUP (stubs/server.js here)
    public static String domainName = "http://localhost:8093/Login";
    public static String domainNameSignUP = "http://localhost:8093/Registration";
    public static String referrerCode;

    private static AppController mInstance;

    @Override
    public void onCreate()
    {
        super.onCreate();
        mInstance = this;
        // A receiver declared in the manifest gets no CONNECTIVITY_ACTION from Android 7 on
        registerReceiver(new ConnectivityReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static synchronized AppController getInstance()
    {
        return mInstance;
    }

    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener)
    {
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }
}
