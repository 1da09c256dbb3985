/*
 * Shows every statement row in a RecyclerView with all its contribution, fee, unit and value
 * fields, unlike RecentTransactionAdapter, which caps the list at ten. onBindViewHolder writes
 * each field as plain text and wires a button that opens FullDetailTransactionActivity with the
 * same eight extras. Binding runs inside a try block whose catch ignores any exception.
 */
package veritas.fug.com.veritas.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import veritas.fug.com.veritas.R;
import veritas.fug.com.veritas.activities.FullDetailTransactionActivity;
import veritas.fug.com.veritas.models.StatementData;
import veritas.fug.com.veritas.viewholder.TransactionViewHolder;

public class ViewAllTransactionAdapter extends RecyclerView.Adapter<TransactionViewHolder> {

    private Context context;
    private List<StatementData> statementsList;


    public ViewAllTransactionAdapter(Context context, List<StatementData> statementsList) {
        this.context = context;
        this.statementsList = statementsList;
    }

    @Override
    public int getItemCount() {
        // There is no cap: each entry in the list becomes a row, and an empty list shows none.
        return statementsList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull TransactionViewHolder holder, int position) {
        final StatementData data = statementsList.get(position);
        try {
            // String.valueOf prints the raw double with no grouping, so 1500.0 shows as 1500.0
            // here, not 1,500 as in the recent list. The amounts then fill the naira_amount
            // resource.
            String nAmount = String.valueOf(data.getTOTALCONTRIBUTION());
            String amount = context.getString(R.string.naira_amount, nAmount);
            holder.textViewNetContri.setText(amount);
            String pAmount = String.valueOf(data.getTOTALVALUE());
            String totalAmount = context.getString(R.string.naira_amount, pAmount);
            holder.textViewTotalAmount.setText(totalAmount);
            String month_name=data.getMONTHNAME();
            holder.textViewTransactionDate.setText(month_name);
            // The breakdown fields get no currency formatting, only their plain string form.
            holder.textViewEmployeeContri.setText(String.valueOf(data.getEMPLOYEECONTRIBUTION()));
            holder.textViewEmployerContri.setText(String.valueOf(data.getEMPLOYERCONTRIBUTION()));
            holder.textViewWithdrawalUnit.setText(String.valueOf(data.getTOTALUNITS()));
            holder.textViewFee.setText(String.valueOf(data.getTOTALFEE()));
            holder.textViewVol.setText(String.valueOf(data.getVoluntary()));

            // If any earlier line in the try throws, this listener is never set for the row, and
            // the fields after the throw keep what the reused holder last had.
            holder.buttonRead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, FullDetailTransactionActivity.class);
                    intent.putExtra("EMPLOYEE_CONTRI", data.getEMPLOYEECONTRIBUTION());
                    intent.putExtra("EMPLOYER_CONTRI", data.getEMPLOYERCONTRIBUTION());
                    intent.putExtra("MONTH_NAME", data.getMONTHNAME());
                    intent.putExtra("TOTAL_CONTRI", data.getTOTALCONTRIBUTION());
                    intent.putExtra("TOTAL_FEE", data.getTOTALFEE());
                    intent.putExtra("TOTAL_UNIT", data.getTOTALUNITS());
                    intent.putExtra("TOTAL_VALUE", data.getTOTALVALUE());
                    intent.putExtra("VOLUNTARY", data.getVoluntary());
                    context.startActivity(intent);
                }
            });
        } catch (Exception e) {

        }

    }

    @NonNull
    @Override
    public TransactionViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Uses the custom_recent_transaction layout with the same holder type as the recent list,
        // whose card layout is custom_card.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_recent_transaction, viewGroup, false);
        return new TransactionViewHolder(view);
    }


}
