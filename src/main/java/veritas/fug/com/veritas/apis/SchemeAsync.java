/*
 * Looks up scheme names for a pension ID and passes to a static listener each name that contains
 * FUND. onPreExecute signals requestStarted. doInBackground builds the URL from the pension ID
 * plus the scheme and fund IDs kept by AppUtils, and onPostExecute parses the response with Gson.
 * requestCompleted is signalled at the end, whether or not the request, the parse or the success
 * check failed.
 */
package veritas.fug.com.veritas.apis;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.List;

import veritas.fug.com.veritas.helper.AppUtils;
import veritas.fug.com.veritas.listeners.NameListener;
import veritas.fug.com.veritas.models.SchemeData;
import veritas.fug.com.veritas.models.SchemeModel;
import veritas.fug.com.veritas.utilities.HttpUtility;

public class SchemeAsync extends AsyncTask<Void, Integer, String> {


    private String pensionId;
    private Context context;

    public static NameListener nameListener;

    public SchemeAsync(Context context, String pensionId) {
        this.pensionId = pensionId;
        this.context = context;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (nameListener != null)
            nameListener.requestStarted();
    }

    @Override
    protected String doInBackground(Void... voids) {

        String schemeId = AppUtils.getMySchemeId(context);
        String fundId = AppUtils.getMyFundId(context);


        // Path segments are joined as given: pension ID P1, scheme S2 and fund F3 give
        // /scheme/P1/S2/F3.
        String url = "https://mobile-service.example/scheme/" + pensionId + "/" + schemeId + "/" + fundId;

        try {
            return HttpUtility.getRequest(url);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);
        if (response != null) {

            Gson gson = new Gson();
            try {
                SchemeModel schemeModel = gson.fromJson(response, new TypeToken<SchemeModel>() {
                }.getType());
                // A null success throws when it is unboxed in the if below, and the catch turns
                // that into a log entry.
                Boolean success = schemeModel.getSuccess();

                if (success) {
                    List<SchemeData> schemeDataList = schemeModel.getData();
                    for (SchemeData schemeData : schemeDataList) {
                        String name = schemeData.getSCHEMENAME();
                        // The match is case-sensitive and can fire more than once: GROWTH FUND and
                        // INCOME FUND both reach the listener, while Growth Fund does not.
                        if (schemeData.getSCHEMENAME().contains("FUND") && nameListener != null) {
                            nameListener.nameListener(name);
                        }

                    }
                }
            } catch (Exception e) {
                Log.i("ERROR", e.getMessage());
            }
        }
        // This runs after every outcome, including a null response or a caught exception, so
        // callers get the end signal.
        if (nameListener != null)
            nameListener.requestCompleted();


    }


}
