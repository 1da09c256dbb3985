/*
 * Draws a line graph of the user's total contribution per month next to a navigation drawer whose
 * header shows the user's name. onCreate stores itself in StatementAsync's static listener field
 * before starting the task. The task's answer returns through statementListener, which builds
 * graph points or shows the message. onDestroy clears the static field if it still points here.
 * Menu choices are passed to App.handleOnNavigationItemSelected.
 */
package veritas.fug.com.veritas.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.helper.StaticLabelsFormatter;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import veritas.fug.com.veritas.R;
import veritas.fug.com.veritas.apis.StatementAsync;
import veritas.fug.com.veritas.helper.AppUtils;
import veritas.fug.com.veritas.helper.VCircleImageView;
import veritas.fug.com.veritas.helper.VRegularTextView;
import veritas.fug.com.veritas.listeners.StatementListener;
import veritas.fug.com.veritas.models.StatementData;
import veritas.fug.com.veritas.utilities.App;

public class FundPerformanceActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, StatementListener {
    private GraphView cummulativeChart;

    private RelativeLayout relativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_performance);
        cummulativeChart = findViewById(R.id.cumulativeGraph);
        relativeLayout = findViewById(R.id.relativeProgress);
        relativeLayout.setVisibility(View.VISIBLE);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The listener is set before execute so the answer reaches this screen. Another screen
        // that sets the field later would receive the answer instead.
        StatementAsync.listener = FundPerformanceActivity.this;
        StatementAsync statement = new StatementAsync(this);
        statement.execute();


        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        toggle.setHomeAsUpIndicator(R.drawable.drawer);
        toggle.syncState();
        toolbar.setNavigationIcon(R.drawable.drawer);

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // INFLATE HEADER VIEW
        View view = getLayoutInflater().inflate(R.layout.navigation_header, navigationView, false);
        // The header is added as an extra view, and its name field is filled from stored first and
        // last names.
        navigationView.addHeaderView(view);
        LinearLayout linearLayout = view.findViewById(R.id.linearHeader);
        VCircleImageView imageView = view.findViewById(R.id.profilePicture);
        VRegularTextView textSurname = view.findViewById(R.id.textViewSurname);
        VRegularTextView pensionId = view.findViewById(R.id.textViewPensionId);

        String fullname = AppUtils.getMyFirstName(this) + " " + AppUtils.getMyLastName(this);
        if (!fullname.isEmpty()) {
            textSurname.setText(fullname);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static listener is let go here, so a late answer reaches no destroyed screen.
        if (StatementAsync.listener == this) StatementAsync.listener = null;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return App.handleOnNavigationItemSelected(item, this);
    }

    @Override
    public void statementListener(List<StatementData> data, String message) {
        // Null data hides the progress overlay, shows why and leaves the graph empty.
        if (data != null) {
            relativeLayout.setVisibility(View.GONE);
            List<DataPoint> pointList = new ArrayList<>();
            // Each row's month name is read as a full month name and a four-digit year. A name in
            // another language than the device locale does not parse.
            SimpleDateFormat format = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
            SimpleDateFormat labelFormat = new SimpleDateFormat("MM/yy", Locale.getDefault());
            List<String> values = new ArrayList<>();
            for (StatementData row : data) {
                double value = row.getTOTALCONTRIBUTION();
                String dateString = row.getMONTHNAME();
                try {
                    Date date = format.parse(dateString);
                    String label = labelFormat.format(date);
                    // The point's date is rebuilt from the same MM/yy text that becomes its label,
                    // so the x value and the label describe the same month.
                    date = labelFormat.parse(label);

                    values.add(label);
                    DataPoint dataPoint = new DataPoint(date, value);
                    pointList.add(dataPoint);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
            // Only the last six months are plotted
            if (pointList.size() > 6) {
                // Both lists are cut the same way and keep their tails. With 9 rows, entries 3 to
                // 8 remain. The new ArrayList copies the items out of the subList view.
                pointList = new ArrayList<>(pointList.subList(pointList.size() - 6, pointList.size()));
                values = new ArrayList<>(values.subList(values.size() - 6, values.size()));
            }
            // GraphView needs ascending x values, so the statement rows are expected oldest first.
            DataPoint[] dataPoints = pointList.toArray(new DataPoint[pointList.size()]);
            LineGraphSeries<DataPoint> series = new LineGraphSeries<>(dataPoints);
            String[] statics = values.toArray(new String[values.size()]);
            // Static labels replace the numeric x labels with the MM/yy strings, spaced evenly
            // along the axis whatever the gaps between point dates.
            StaticLabelsFormatter formatter = new StaticLabelsFormatter(cummulativeChart);
            formatter.setHorizontalLabels(statics);
            cummulativeChart.getGridLabelRenderer().setLabelFormatter(formatter);
            cummulativeChart.addSeries(series);
            series.setColor(ContextCompat.getColor(this, R.color.green));
            cummulativeChart.setTitle("Total Contribution Graph");
            series.setThickness(2);
        } else {
            relativeLayout.setVisibility(View.GONE);
            // A new AppUtils is created for the alert because this screen keeps no instance.
            new AppUtils(this).showAlert(message);
        }
    }
}
