/*
 * Shows at most ten statement rows in a RecyclerView, each as a card with the month name and a
 * grouped total contribution amount. The list and context come in through the constructor.
 * onCreateViewHolder inflates the card and onBindViewHolder fills it from the entry at that
 * position. A button on each card opens FullDetailTransactionActivity with that entry's fields as
 * extras.
 */
package veritas.fug.com.veritas.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.List;

import veritas.fug.com.veritas.R;
import veritas.fug.com.veritas.activities.FullDetailTransactionActivity;
import veritas.fug.com.veritas.models.StatementData;
import veritas.fug.com.veritas.viewholder.TransactionViewHolder;

public class RecentTransactionAdapter extends RecyclerView.Adapter<TransactionViewHolder> {

    private Context context;
    private View view;
    private List<StatementData> statementDataList;

    public RecentTransactionAdapter(List<StatementData> statementDataList, Context context) {
        this.context = context;
        this.statementDataList = statementDataList;
    }

    @Override
    public int getItemCount() {
        // only the first ten entries are shown
        if (statementDataList.size() >= 10) {
            // With 25 entries this returns 10, so only positions 0 to 9 are ever bound; with 3 it
            // returns 3, and an empty list gives 0.
            return 10;
        } else {
            return statementDataList.size();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull TransactionViewHolder holder, int position) {
        final StatementData statementData = statementDataList.get(position);
        double totalContribution = statementData.getTOTALCONTRIBUTION();
        // Groups thousands and keeps at most two decimals, with no trailing zeros: 1234567.891
        // becomes 1,234,567.89 and 1500.0 becomes 1,500.
        DecimalFormat formatter = new DecimalFormat("#,###,###.##");
        String mAmount = formatter.format(totalContribution);
        holder.textViewTransactionDate.setText(statementData.getMONTHNAME());
        // The formatted number fills the argument of the naira_amount string resource, so the
        // currency text comes from resources, not from this code.
        String displayFormat = context.getString(R.string.naira_amount, mAmount);
        holder.textViewAmount.setText(displayFormat);


        holder.buttonRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a new intent from the entry captured for this binding. The keys
                // match those sent by ViewAllTransactionAdapter.
                Intent intent = new Intent(context, FullDetailTransactionActivity.class);
                intent.putExtra("EMPLOYEE_CONTRI",statementData.getEMPLOYEECONTRIBUTION());
                intent.putExtra("EMPLOYER_CONTRI",statementData.getEMPLOYERCONTRIBUTION());
                intent.putExtra("MONTH_NAME",statementData.getMONTHNAME());
                intent.putExtra("TOTAL_CONTRI",statementData.getTOTALCONTRIBUTION());
                intent.putExtra("TOTAL_FEE",statementData.getTOTALFEE());
                intent.putExtra("TOTAL_UNIT",statementData.getTOTALUNITS());
                intent.putExtra("TOTAL_VALUE",statementData.getTOTALVALUE());
                intent.putExtra("VOLUNTARY",statementData.getVoluntary());
                context.startActivity(intent);
            }
        });
    }

    @NonNull
    @Override
    public TransactionViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // The RecyclerView attaches the row itself, so attachToRoot is false. The view field only
        // keeps the most recently inflated row.
        view = LayoutInflater.from(context).inflate(R.layout.custom_card, viewGroup, false);

        return new TransactionViewHolder(view);
    }
}
