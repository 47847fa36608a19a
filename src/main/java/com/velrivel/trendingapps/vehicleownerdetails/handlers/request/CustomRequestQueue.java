package com.velrivel.trendingapps.vehicleownerdetails.handlers.request;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * One Volley request queue for the whole process, built on the application context so that no
 * screen is kept alive by it.
 */
public class CustomRequestQueue {
  private static CustomRequestQueue mInstance;
  private final RequestQueue mRequestQueue;

  private CustomRequestQueue(Context context) {
    mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
  }

  public static synchronized CustomRequestQueue getInstance(Context context) {
    if (mInstance == null) {
      mInstance = new CustomRequestQueue(context);
    }
    return mInstance;
  }

  /**
   * Tags the request with the given tag and queues it.
   */
  public <T> void addToRequestQueue(Request<T> request, String tag) {
    request.setTag(tag);
    mRequestQueue.add(request);
  }
}
