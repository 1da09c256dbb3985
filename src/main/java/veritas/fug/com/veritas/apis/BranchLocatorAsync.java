/*
 * Fetches branch locations with a GET request off the main thread and hands the parsed list to a
 * static listener on the main thread. doInBackground returns the raw body, or null on an
 * IOException, and onPostExecute parses it with Gson into a BranchModel. Most failure paths report
 * null to the listener. An IllegalStateException is logged and shown as a toast instead.
 */
package veritas.fug.com.veritas.apis;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.List;

import veritas.fug.com.veritas.listeners.BranchLocatorListener;
import veritas.fug.com.veritas.models.BranchModel;
import veritas.fug.com.veritas.models.Location;
import veritas.fug.com.veritas.utilities.HttpUtility;

public class BranchLocatorAsync extends AsyncTask<Void, Integer, String> {
    /**
     * Used only to show the toast when parsing throws an IllegalStateException.
     */
    Context context;

    public BranchLocatorAsync(Context context) {
        this.context = context;
    }

    /**
     * This listener is shared by all instances and is called without a null check in
     * onPostExecute, so it must be assigned before any task finishes.
     */
    public static BranchLocatorListener branchLocatorListener;

    @Override
    protected String doInBackground(Void... voids) {

        try {
            String url = "https://mobile-service.example/api/location";
            return HttpUtility.getRequest(url);
        } catch
                (IOException e) {
            e.printStackTrace();
            // A null result is reported to the listener as no branches.
            return null;
        }
    }

    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);
        Gson gson = new Gson();
        if (response != null) {
            try {
                // Gson returns null for an empty body, which falls to the null branch below.
                BranchModel branchModel = gson.fromJson(response, BranchModel.class);
                // A missing body, missing location list or unparsable JSON is reported to the
                // listener as null.
                if (branchModel != null) {
                    if (branchModel.getLocation() != null) {
                        List<Location> locatorList = branchModel.getLocation();
                        //sure list isn't null
                        if (locatorList != null) {
                            branchLocatorListener.branchListener(locatorList);
                        }
                    } else {
                        branchLocatorListener.branchListener(null);
                    }
                } else {
                    branchLocatorListener.branchListener(null);
                }
            } catch (IllegalStateException e) {
                Log.i("BranchLocatorAsync:",e.getMessage());
                Toast.makeText(context,e.getMessage(),Toast.LENGTH_SHORT).show();
            } catch (JsonSyntaxException ignored){
                branchLocatorListener.branchListener(null);
            }
        } else {
            branchLocatorListener.branchListener(null);
        }
    }
}
