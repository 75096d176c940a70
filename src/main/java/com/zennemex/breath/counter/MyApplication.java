package com.zennemex.breath.counter;

import android.app.Application;

public class MyApplication extends Application{


  @Override
  public void onCreate() {
    super.onCreate();
    e.c.d.g.initializeApp(this);

  }
}
