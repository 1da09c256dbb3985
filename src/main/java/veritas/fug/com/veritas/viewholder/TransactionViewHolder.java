package veritas.fug.com.veritas.viewholder;

import android.view.View;
import android.widget.Button;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import veritas.fug.com.veritas.R;
import veritas.fug.com.veritas.helper.VRegularTextView;
import veritas.fug.com.veritas.helper.VThickTextView;

/**
 * A missed findViewById gives null, which the cast lets through, so a wrong id only fails later
 * when that field is used.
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

        textViewAmount = (VThickTextView) itemView.findViewById(R.id.textViewAmount);
        textViewEmployerContri = (VThickTextView) itemView.findViewById(R.id.textViewEmployerContr);
        buttonRead = (Button) itemView.findViewById(R.id.buttonRead);
        textViewNetContri = (VRegularTextView) itemView.findViewById(R.id.textViewNetContri);
        textViewTransactionDate = (VRegularTextView) itemView.findViewById(R.id.textViewTransactionDate);
        textViewEmployeeContri = (VRegularTextView) itemView.findViewById(R.id.textViewEmployeeContri);
        // Field and id names differ here: textViewTotalAmount reads textViewNetAmount,
        // textViewWithdrawalUnit textViewTotalUnit, textViewFee textViewFeeTotal and textViewVol
        // textViewVolunTotal; rename both sides together.
        textViewTotalAmount = (VThickTextView) itemView.findViewById(R.id.textViewNetAmount);
        textViewWithdrawalUnit = (VRegularTextView) itemView.findViewById(R.id.textViewTotalUnit);
        textViewFee = (VRegularTextView) itemView.findViewById(R.id.textViewFeeTotal);
        textViewVol = (VRegularTextView) itemView.findViewById(R.id.textViewVolunTotal);
    }
}
