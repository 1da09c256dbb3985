/*
 * Shows one month's pension statement figures, which arrive as extras in the starting intent.
 * Contributions, fee, units and total value are formatted with digit grouping and at most two
 * decimals. Money amounts are placed into the naira_amount string resource.
 */
package veritas.fug.com.veritas.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DecimalFormat;

import veritas.fug.com.veritas.R;
import veritas.fug.com.veritas.helper.VThickTextView;

public class FullDetailTransactionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_detail_transaction);
        // getExtras returns null for an intent with no extras, and the reads below would then
        // throw. A missing double key reads as 0.0.
        Bundle extra = getIntent().getExtras();
        double employeeContribution = extra.getDouble("EMPLOYEE_CONTRI");
        double employerContribution = extra.getDouble("EMPLOYER_CONTRI");
        String monthName = extra.getString("MONTH_NAME");
        double totalContr = extra.getDouble("TOTAL_CONTRI");
        double totalFee = extra.getDouble("TOTAL_FEE");
        double totalUnit = extra.getDouble("TOTAL_UNIT");
        double totalValue = extra.getDouble("TOTAL_VALUE");
        String volunTotal = extra.getString("VOLUNTARY");

        // Groups digits in threes and keeps up to two decimals with no trailing zeros. For
        // example, 1234567.891 becomes 1,234,567.89 and 1500.0 becomes 1,500.
        DecimalFormat dc = new DecimalFormat("#,###,###.##");
        String totalContrText = dc.format(totalContr);
        String employeeText = dc.format(employeeContribution);
        String employerText = dc.format(employerContribution);
        String totalUnitText = dc.format(totalUnit);
        String totalValueText = dc.format(totalValue);

        VThickTextView dateTransaction = findViewById(R.id.textViewTransactionDate);
        VThickTextView rsaTotal = findViewById(R.id.textViewRSATotal);
        VThickTextView netContr = findViewById(R.id.textViewNetContri);
        VThickTextView totalUnitView = findViewById(R.id.textViewTotalUnit);
        VThickTextView volunTotalView = findViewById(R.id.textViewVolunTotal);
        VThickTextView feeTotal = findViewById(R.id.textViewFeeTotal);
        VThickTextView employerValue = findViewById(R.id.textViewEmployerContr);
        VThickTextView employeeValue = findViewById(R.id.textViewEmployeeContri);

        dateTransaction.setText(monthName);
        employeeValue.setText(getString(R.string.naira_amount, employeeText));
        employerValue.setText(getString(R.string.naira_amount, employerText));
        feeTotal.setText(getString(R.string.naira_amount, dc.format(totalFee)));
        rsaTotal.setText(getString(R.string.naira_amount, totalValueText));
        // Units are formatted like money but carry no currency string.
        totalUnitView.setText(totalUnitText);
        // The voluntary total is shown as passed, without number formatting or the currency
        // string.
        volunTotalView.setText(volunTotal);
        netContr.setText(getString(R.string.naira_amount, totalContrText));
    }

    /**
     * Takes a View so it has the shape of a click handler, and acts like the back key.
     */
    public void backClicked(View view) {
        onBackPressed();
    }
}
