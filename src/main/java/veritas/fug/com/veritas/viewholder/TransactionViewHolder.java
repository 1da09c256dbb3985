/*
 * Caches the amount, contribution, unit, fee and date views of one transaction row plus its read
 * button, looked up once when the holder is built so an adapter can fill them per item. Text
 * fields are split by view type, VRegularTextView or VThickTextView, and each must match the type
 * in the layout.
 */
package veritas.fug.com.veritas.viewholder;

import android.view.View;
import android.widget.Button;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import veritas.fug.com.veritas.R;
import veritas.fug.com.veritas.helper.VRegularTextView;
import veritas.fug.com.veritas.helper.VThickTextView;

/**
 * A missed findViewById gives null, so a wrong id only fails later when that field is used.
 */
public class TransactionViewHolder extends RecyclerView.ViewHolder {

    public VRegularTextView textViewTransactionDate,
            textViewEmployeeContri, textViewNetContri,
            textViewWithdrawalUnit, textViewFee, textViewVol, textViewEmployerName, textViewDate, textViewFUG;
    public VThickTextView textViewAmount, textViewEmployerContri, textViewTotalAmount, textViewTransaction;
    public Button buttonRead;
    public CardView cardHolder;

    public TransactionViewHolder(View itemView) {

        super(itemView);

        textViewAmount = itemView.findViewById(R.id.textViewAmount);
        // The id here is textViewEmployerContr, shorter than the field name.
        textViewEmployerContri = itemView.findViewById(R.id.textViewEmployerContr);
        buttonRead = itemView.findViewById(R.id.buttonRead);
        textViewNetContri = itemView.findViewById(R.id.textViewNetContri);
        textViewTransactionDate = itemView.findViewById(R.id.textViewTransactionDate);
        textViewEmployeeContri = itemView.findViewById(R.id.textViewEmployeeContri);
        // textViewTotalAmount reads the view with id textViewNetAmount, and textViewWithdrawalUnit
        // below reads textViewTotalUnit; check the id, not the field name, when editing the
        // layout.
        textViewTotalAmount = itemView.findViewById(R.id.textViewNetAmount);
        textViewWithdrawalUnit = itemView.findViewById(R.id.textViewTotalUnit);
        // textViewFee maps to the id textViewFeeTotal and textViewVol to textViewVolunTotal.
        textViewFee = itemView.findViewById(R.id.textViewFeeTotal);
        textViewVol = itemView.findViewById(R.id.textViewVolunTotal);
    }
}
