/*
 * Shows a statement of transactions for the stored pension id as a list, and lets the user reload
 * it for a chosen date range. On create, when online, the activity registers itself as
 * StatementAsync's static listener and starts that task; its answer comes back through
 * statementListener, which fills the RecyclerView or shows an alert. The filter button opens a
 * popup whose date-search item opens a dialog with two date pickers that write startDates and
 * endDates. The dialog's search button starts RSADateAsync, which posts the pin and the range and
 * refills the same list in onPostExecute. Both loads show the relativeProgress overlay while they
 * run and hide it when they end.
 */
package veritas.fug.com.veritas.activities;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import veritas.fug.com.veritas.R;
import veritas.fug.com.veritas.adapter.ViewAllTransactionAdapter;
import veritas.fug.com.veritas.apis.StatementAsync;
import veritas.fug.com.veritas.helper.AppUtils;
import veritas.fug.com.veritas.helper.VBoldButton;
import veritas.fug.com.veritas.helper.VEdittext;
import veritas.fug.com.veritas.helper.VRegularTextView;
import veritas.fug.com.veritas.listeners.StatementListener;
import veritas.fug.com.veritas.models.StatementData;
import veritas.fug.com.veritas.models.StatementModel;
import veritas.fug.com.veritas.utilities.App;
import veritas.fug.com.veritas.utilities.HttpUtility;

/**
 * Implements StatementListener to receive the first load from StatementAsync, and NavigationView's
 * listener to handle the drawer menu.
 */
public class ViewAllTransactionActivity extends AppCompatActivity implements StatementListener,
        NavigationView.OnNavigationItemSelectedListener {

    /**
     * Shared by both date pickers; each picker resets them to today when opened, so it always
     * starts at the current date.
     */
    private int aYear,aMonth,aDay;
    /**
     * Range strings built as year-month-day without zero padding; each stays null until its picker
     * is set and is passed to RSADateAsync as it stands when search is pressed.
     */
    private String startDates,endDates;
    private RecyclerView recyclerView;
    /**
     * Progress overlay shown while either load runs.
     */
    private RelativeLayout relativeLayout;
    private AppUtils appUtils;
    private VBoldButton search;

    @SuppressLint("SetTextI18n")
    private void showDateRangeDialog(){
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_statement);
        ImageButton startDate = dialog.findViewById(R.id.startDate);
        ImageButton endDate = dialog.findViewById(R.id.endDate);
        final VEdittext editTextStart = dialog.findViewById(R.id.editTextStart);
        final VEdittext editTextEnd = dialog.findViewById(R.id.editTextEnd);
        VBoldButton searchTransaction = dialog.findViewById(R.id.searchTransaction);

        startDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar aCalendar = Calendar.getInstance();
                aDay = aCalendar.get(Calendar.DAY_OF_MONTH);
                aMonth = aCalendar.get(Calendar.MONTH);
                aYear = aCalendar.get(Calendar.YEAR);
                DatePickerDialog aDialog = new DatePickerDialog(ViewAllTransactionActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                                // DatePicker months start at 0, so 1 is added; for example month
                                // index 0 and day 7 become 7/1 before the year in the box, and 1-7
                                // after the year in startDates.
                                editTextStart.setText(dayOfMonth+"/"+(month+1)+"/"+year);
                                startDates = year+"-"+(month+1)+"-"+dayOfMonth;
                            }
                        }, aYear, aMonth, aDay);
                aDialog.show();
            }
        });
        endDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar aCalendar = Calendar.getInstance();
                aDay = aCalendar.get(Calendar.DAY_OF_MONTH);
                aMonth = aCalendar.get(Calendar.MONTH);
                aYear = aCalendar.get(Calendar.YEAR);
                DatePickerDialog aDialog = new DatePickerDialog(ViewAllTransactionActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                                editTextEnd.setText(dayOfMonth+"/"+(month+1)+"/"+year);
                                // Same scheme as the start picker, writing editTextEnd and
                                // endDates instead.
                                endDates = year+"-"+(month+1)+"-"+dayOfMonth;
                            }
                        }, aYear, aMonth, aDay);
                aDialog.show();
            }
        });
        dialog.show();
        searchTransaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress overlay is shown here and is hidden when onPostExecute gets the
                // answer or the failure.
                dialog.dismiss();
                relativeLayout.setVisibility(View.VISIBLE);
                // The dates are copied into the task when it is built, so picking again later does
                // not change a request already sent.
                new RSADateAsync(startDates,endDates).execute();
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        appUtils = new AppUtils(this);
        // Registered before StatementAsync starts so that its answer has a receiver; the field is
        // static, so the most recently created activity is the one called.
        StatementAsync.listener = this;
        recyclerView = findViewById(R.id.recyclerView);
        relativeLayout = findViewById(R.id.relativeProgress);
        relativeLayout.setVisibility(View.GONE);
        search = findViewById(R.id.filter);

        // When offline no request starts: the overlay stays hidden, the list stays empty and no
        // message is shown.
        if (appUtils.isContectedToInternet()){
            relativeLayout.setVisibility(View.VISIBLE);
            new StatementAsync(ViewAllTransactionActivity.this).execute();
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.setHomeAsUpIndicator(R.drawable.drawer);
        toggle.syncState();
        toolbar.setNavigationIcon(R.drawable.drawer);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Inflated without attaching, since addHeaderView attaches it to the drawer.
        View headerView = getLayoutInflater().inflate(R.layout.navigation_header, navigationView, false);
        navigationView.addHeaderView(headerView);
        final VRegularTextView textViewName = headerView.findViewById(R.id.textViewSurname);
        final VRegularTextView pension = headerView.findViewById(R.id.textViewPensionId);
        pension.setText(AppUtils.getMyPensionId(ViewAllTransactionActivity.this));
        final String fullName = AppUtils.getMyFirstName(ViewAllTransactionActivity.this)+" "+AppUtils.getMyLastName(ViewAllTransactionActivity.this);
        // The name is set when either part is present, joined with a space.
        if (AppUtils.getMyFirstName(this) != null || AppUtils.getMyLastName(this) != null){
            textViewName.setText(fullName);
        }

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu aPopupMenu = new PopupMenu(ViewAllTransactionActivity.this,search);
                aPopupMenu.getMenuInflater().inflate(R.menu.transaction_search,aPopupMenu.getMenu());
                aPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // Only dateSearch has an action; every item click is reported as handled
                        // by returning true.
                        switch (menuItem.getItemId()){
                            case R.id.dateSearch:
                                showDateRangeDialog();
                                break;
                        }
                        return true;
                    }
                });
                aPopupMenu.show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static listener is let go here, so a late answer reaches no destroyed screen.
        if (StatementAsync.listener == this) StatementAsync.listener = null;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Drawer item handling is shared through App, which receives this activity as the context.
        return App.handleOnNavigationItemSelected(item,ViewAllTransactionActivity.this);
    }

    @Override
    public void statementListener(List<StatementData> statementModels, String errorMessage) {
        if (statementModels != null){
            // Reverses the received list in place, so its last entry shows at the top.
            Collections.reverse(statementModels);
            relativeLayout.setVisibility(View.GONE);
            ViewAllTransactionAdapter adapter = new ViewAllTransactionAdapter(ViewAllTransactionActivity.this,statementModels);
            // RSADateAsync sets a layout manager too, as this one is missing when the first load
            // failed.
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
            recyclerView.requestFocus();
        } else {
            relativeLayout.setVisibility(View.GONE);
            // On failure the list is left as it was and errorMessage is shown through AppUtils.
            appUtils.showAlert(errorMessage);
        }
    }

    /**
     * Fetches the statement for a chosen range on a background thread and rebuilds the list on the
     * main thread; as an inner class it uses the activity's views and context directly.
     */
    private class RSADateAsync extends AsyncTask<Void,Integer,String>{

        private String dateEnd;
        private String dateStart;

        private RSADateAsync(String dateStart, String dateEnd){
            this.dateEnd = dateEnd;
            this.dateStart = dateStart;
        }

        @Override
        protected String doInBackground(Void... voids) {
            // The request body carries the stored pension id as Pin and the two range strings as
            // they are.
            String pensionId = AppUtils.getMyPensionId(ViewAllTransactionActivity.this);
            HashMap<String,Object> mapHashMap = new HashMap<>();
            mapHashMap.put("Pin",pensionId);
            mapHashMap.put("FromDate",dateStart);
            mapHashMap.put("ToDate",dateEnd);

            String response = null;
            try {
                response = HttpUtility.sendPostRequest("https://mobileappservice.provider.example/statement",mapHashMap);
            } catch (IOException e) {
                e.printStackTrace();
            }

            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A null response means the request failed. The overlay is hidden, the list is left
            // unchanged and a toast tells of the error.
            relativeLayout.setVisibility(View.GONE);
            if (s != null){
                Gson gson = new Gson();
                try {
                    // Any exception from parsing or from building the list is caught below and
                    // ends in the same toast.
                    StatementModel statement = gson.fromJson(s,StatementModel.class);

                    // If Gson returns null, as it does for empty input, the overlay is already
                    // hidden and nothing else changes, with no toast.
                    if (statement != null){
                        List<StatementData> data = statement.getData();
                        // Reversed in place like the first load, so both paths show entries in the
                        // same order.
                        Collections.reverse(data);
                        ViewAllTransactionAdapter adapter = new ViewAllTransactionAdapter(ViewAllTransactionActivity.this,data);
                        recyclerView.setLayoutManager(new LinearLayoutManager(ViewAllTransactionActivity.this));
                        recyclerView.setAdapter(adapter);
                        recyclerView.requestFocus();
                    }
                }catch (Exception e){
                    Toast.makeText(ViewAllTransactionActivity.this,"An error has occurred.",Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(ViewAllTransactionActivity.this,"An error has occurred.",Toast.LENGTH_LONG).show();
            }
        }
    }
}
