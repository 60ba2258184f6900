package com.TelleRix.Activitys;

import android.support.v7.app.AppCompatActivity;

// The screen a member reaches after logging in
public class MainActivity extends AppCompatActivity
{
}
