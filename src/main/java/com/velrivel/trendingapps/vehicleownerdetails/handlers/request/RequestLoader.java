/*
 * Builds a Volley JSON request from stored settings, sends it through the shared
 * CustomRequestQueue, and routes the outcome through JsonResponseListener and
 * RequestErrorListener. Those listeners read this object's public fields (context, progressDialog,
 * isProgressDialogShowing, mInstance and the handlers) when the reply arrives, so the fields set
 * at construction must stay valid until then. The three send methods share the URL, body and retry
 * logic. They differ only in the headers returned when includeHeaders is false or, for
 * requestExternally, when it is true. Each call creates and queues a new request, so calling twice
 * sends twice.
 */
package com.velrivel.trendingapps.vehicleownerdetails.handlers.request;

import android.app.ProgressDialog;
import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.velrivel.trendingapps.vehicleownerdetails.handlers.TaskHandler;
import com.velrivel.trendingapps.vehicleownerdetails.helpers.RequestHelper;
import com.velrivel.trendingapps.vehicleownerdetails.utils.GlobalReferenceEngine;
import com.velrivel.trendingapps.vehicleownerdetails.utils.Utils;
import com.example.api.models.MetaAppConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RequestLoader {
  int requestMethod;
  Map<String, Object> params;
  Map<String, String> headers;
  public String requestUrl;
  /**
   * When false, both listeners leave progressDialog alone even if it is showing.
   */
  public boolean isProgressDialogShowing;
  public Context context;
  public ProgressDialog progressDialog;
  public TaskHandler.JsonResponseHandler jsonResponseHandler;
  public TaskHandler.ResponseHandler<String> responseHandler;
  /**
   * Supplies encodeString for GET values and cancelProgressDialog for the listeners.
   */
  public TaskHandler mInstance;
  String tag;
  /**
   * Stays false with the first constructor, so its requests send no extra headers.
   */
  private boolean includeHeaders;

  /**
   * Leaves headers null and includeHeaders false.
   */
  public RequestLoader(TaskHandler mInstance, int requestMethod, Map<String, Object> params, String requestUrl, boolean isProgressDialogShowing, Context context, ProgressDialog progressDialog, TaskHandler.JsonResponseHandler jsonResponseHandler, String tag) {
    this.mInstance = mInstance;
    this.requestMethod = requestMethod;
    this.params = params;
    this.requestUrl = requestUrl;
    this.isProgressDialogShowing = isProgressDialogShowing;
    this.context = context;
    this.progressDialog = progressDialog;
    this.jsonResponseHandler = jsonResponseHandler;
    this.tag = tag;
  }

  public RequestLoader(TaskHandler mInstance, int requestMethod, Map<String, Object> params, String requestUrl, boolean isProgressDialogShowing, Context context, ProgressDialog progressDialog, TaskHandler.JsonResponseHandler jsonResponseHandler, String tag, boolean includeHeaders) {
    this.mInstance = mInstance;
    this.requestMethod = requestMethod;
    this.params = params;
    this.requestUrl = requestUrl;
    this.isProgressDialogShowing = isProgressDialogShowing;
    this.context = context;
    this.progressDialog = progressDialog;
    this.jsonResponseHandler = jsonResponseHandler;
    this.tag = tag;
    this.includeHeaders = includeHeaders;
  }

  /**
   * Only constructor that stores a headers map; note that requestUrl comes before params here,
   * unlike the other two.
   */
  public RequestLoader(TaskHandler mInstance, int requestMethod, String requestUrl, Map<String, Object> params, Map<String, String> headers, boolean isProgressDialogShowing, Context context, ProgressDialog progressDialog, TaskHandler.JsonResponseHandler jsonResponseHandler, String tag, boolean includeHeaders) {
    this.mInstance = mInstance;
    this.requestMethod = requestMethod;
    this.requestUrl = requestUrl;
    this.params = params;
    this.headers = headers;
    this.isProgressDialogShowing = isProgressDialogShowing;
    this.context = context;
    this.progressDialog = progressDialog;
    this.jsonResponseHandler = jsonResponseHandler;
    this.tag = tag;
    this.includeHeaders = includeHeaders;
  }

  /**
   * When includeHeaders is true, headers come from RequestHelper, keyed on the reversed Android
   * ID; otherwise none are sent.
   */
  public void request() {
    StringBuilder stringBuilder = new StringBuilder();
    JSONObject jsonObject = null;
    if (requestMethod == Request.Method.GET) {
      // For GET, params must be non-null and every value a String, or the cast throws before
      // anything is queued. For example, {q: "x"} yields requestUrl + "?&q=" followed by the
      // encoded "x".
      for (Map.Entry<String, Object> entry : params.entrySet()) {
        stringBuilder.append("&")
            .append(entry.getKey())
            .append("=")
            .append(mInstance.encodeString((String) entry.getValue()));
      }
    } else {
      // Other methods send params as a JSON body and add no query string.
      jsonObject = new JSONObject(params);
    }
    // An empty query, as with GET and no params, leaves requestUrl unchanged.
    String url = requestUrl + (stringBuilder.length() == 0 ? "" : "?" + stringBuilder);

    Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(requestMethod, url, jsonObject, new JsonResponseListener(this), new RequestErrorListener(this)) {
      @Override
      public Map<String, String> getHeaders() {
        if (includeHeaders) {
          StringBuilder s = new StringBuilder();
          s.append(Utils.getAndroidId(context));
          // The ID is reversed before use; for example, "ab12" is passed as "21ba".
          return RequestHelper.getRequestHeaders(context, s.reverse().toString());
        } else {
          return new HashMap<>();
        }
      }

    };
    int socketTimeout = 250000;
    // 250000 ms timeout with one retry, so a request may run twice before the error listener
    // fires.
    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
    jsonObjectRequest.setRetryPolicy(policy);
    // The tag groups the request in the queue under the name the caller gave.
    CustomRequestQueue.getInstance(context).addToRequestQueue(jsonObjectRequest, tag);
  }

  /**
   * Same as request, except that with includeHeaders false it sends the MetaAppConfig headers
   * instead of none.
   */
  public void requestWithHeaders() {
    StringBuilder stringBuilder = new StringBuilder();
    JSONObject jsonObject = null;
    if (requestMethod == Request.Method.GET) {
      for (Map.Entry<String, Object> entry : params.entrySet()) {
        stringBuilder.append("&")
            .append(entry.getKey())
            .append("=")
            .append(mInstance.encodeString((String) entry.getValue()));
      }
    } else {
      jsonObject = new JSONObject(params);
    }
    String url = requestUrl + (stringBuilder.length() == 0 ? "" : "?" + stringBuilder);

    Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(requestMethod, url, jsonObject, new JsonResponseListener(this), new RequestErrorListener(this)) {
      @Override
      public Map<String, String> getHeaders() {
        if (includeHeaders) {
          StringBuilder s = new StringBuilder();
          s.append(Utils.getAndroidId(context));
          return RequestHelper.getRequestHeaders(context, s.reverse().toString());
        } else {
          // These headers come from the MetaAppConfig held by GlobalReferenceEngine. None are sent
          // if it or its header map is null.
          Map<String, String> headers = new HashMap<>();
          MetaAppConfig metaAppConfig = GlobalReferenceEngine.getMetaAppConfig();
          if (metaAppConfig != null) {
            if (metaAppConfig.getHeaders() != null) {
              // Each entry is copied into a new map, so later changes to this map do not touch the
              // config's map.
              for (String key : metaAppConfig.getHeaders().keySet()) {
                headers.put(key, metaAppConfig.getHeaders().get(key));
              }
            }
          }
          return headers;
        }
      }

    };
    int socketTimeout = 250000;
    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
    jsonObjectRequest.setRetryPolicy(policy);
    CustomRequestQueue.getInstance(context).addToRequestQueue(jsonObjectRequest, tag);
  }

  /**
   * Sends the headers map given to the third constructor as is when includeHeaders is true. It
   * never adds the Android-ID or MetaAppConfig headers.
   */
  public void requestExternally() {
    StringBuilder stringBuilder = new StringBuilder();
    JSONObject jsonObject = null;
    if (requestMethod == Request.Method.GET) {
      for (Map.Entry<String, Object> entry : params.entrySet()) {
        stringBuilder.append("&")
            .append(entry.getKey())
            .append("=")
            .append(mInstance.encodeString((String) entry.getValue()));
      }
    } else {
      jsonObject = new JSONObject(params);
    }
    String url = requestUrl + (stringBuilder.length() == 0 ? "" : "?" + stringBuilder);

    Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(requestMethod, url, jsonObject, new JsonResponseListener(this), new RequestErrorListener(this)) {
      @Override
      public Map<String, String> getHeaders() {
        if (includeHeaders) {
          return headers;
        } else {
          return new HashMap<>();
        }
      }

    };
    int socketTimeout = 250000;
    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
    jsonObjectRequest.setRetryPolicy(policy);
    CustomRequestQueue.getInstance(context).addToRequestQueue(jsonObjectRequest, tag);
  }
}
