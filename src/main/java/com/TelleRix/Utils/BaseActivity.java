/*
 * Gives screens one way to send form requests with Volley: execute builds a string request and
 * queues it, and the reply or error comes back through the two abstract handlers together with the
 * caller's tag, so one subclass can tell several requests apart. The queue is made on the first
 * execute, reused by later ones, and stopped when the screen is destroyed, so requests still
 * queued then get no answer.
 */
package com.TelleRix.Utils;

import android.support.v7.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseActivity extends AppCompatActivity
{
    private RequestQueue requestQueue;

    public abstract void onResponseHandler(String response, String tag);

    public abstract void onErrorHandler(VolleyError error, String tag);

    // Sends params as the form body of a request with this method (a Request.Method)
    public void execute(int method, String url, final HashMap<String, String> params, final String tag)
    {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        Request<String> request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                onResponseHandler(response, tag);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onErrorHandler(error, tag);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The map becomes the form body; Volley sends no body when the map is null or
                // empty.
                return params;
            }
        };
        requestQueue.add(request);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // A screen that never called execute has no queue to stop.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }
}
