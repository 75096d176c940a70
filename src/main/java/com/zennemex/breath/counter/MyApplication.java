/*
 * Initializes Firebase once, when the app process starts, before any activity or service is
 * created.
 */
package com.zennemex.breath.counter;

import android.app.Application;

import com.google.firebase.FirebaseApp;

public class MyApplication extends Application{


  @Override
  public void onCreate() {
    super.onCreate();
    FirebaseApp.initializeApp(this);

  }
}
