package veritas.fug.com.veritas.apis;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import veritas.fug.com.veritas.R;
import veritas.fug.com.veritas.helper.AppUtils;
import veritas.fug.com.veritas.listeners.StatementListener;
import veritas.fug.com.veritas.models.StatementData;
import veritas.fug.com.veritas.models.StatementModel;
import veritas.fug.com.veritas.utilities.HttpUtility;

/**
 * Posts the stored pension id and a date range to fetch statement entries. The results go to the
 * static listener.
 */
public class StatementAsync extends AsyncTask<Void, Integer, String> {

    private Context context;

    public StatementAsync(Context context) {
        this.context = context;
    }

    public static StatementListener listener;

    @Override
    protected String doInBackground(Void... voids) {

        String pin = AppUtils.getMyPensionId(context);

        String url = "https://mobile-service.example/statement";
        HashMap<String, Object> data = new HashMap<>();
        String myFormat = "yyyy-MM-dd";
        // The ToDate uses yyyy-MM-dd with Western digits whatever the device's language, giving a
        // four-digit year and two-digit month and day.
        DateFormat df = new SimpleDateFormat(myFormat, Locale.US);
        String toDate = df.format(new Date());
        data.put("Pin", pin);
        // The fixed early start date, together with today's ToDate, requests the whole statement
        // history.
        data.put("FromDate", "1904-05-21 00:00:00");
        data.put("ToDate", toDate);
        try {
            // On an IOException the result is null, and onPostExecute then reports the failure.
            return HttpUtility.sendPostRequest(url, data);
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
                StatementModel statementModel = gson.fromJson(response, new TypeToken<StatementModel>() {
                }.getType());
                Boolean success = statementModel.getSuccess();

                // The listener gets the rows when success is true, and no rows with the server's
                // message when it is false. A null success or a parse error leave it uncalled.
                if (success) {

                    List<StatementData> statementDataList = statementModel.getData();
                    if (listener != null)
                        listener.statementListener(statementDataList, statementModel.getMessage());
                } else if (listener != null) {
                    listener.statementListener(null, statementModel.getMessage());
                }


            } catch (Exception e) {
                Log.i("TAG_STATEMENT", e.getMessage());
            }
        } else if (listener != null) {
            listener.statementListener(null, context.getString(R.string.check_connection));
        }


    }
}
