/*
 * Adapts a list of payment options into contract rows for a ListView, each with a checkbox, a
 * title and a description line. getView reuses recycled rows through a ViewHolder kept in the view
 * tag. It reads each checkbox state from the parent list's checked positions rather than from the
 * adapter.
 */
package com.welravel.skystore.presentation.contract;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.models.user.payment.PaymentOption;
import com.welravel.skystore.models.user.payment.PaymentOptionAccountModel;
import com.welravel.skystore.support.arrow.optional.Optional;

import java.util.List;

import lua.StringLookup;

class ContractSelectionAdapter extends ArrayAdapter<PaymentOption> {
    ContractSelectionAdapter(final Context context, final List<PaymentOption> paymentOptions) {
        // The -1 resource is never used for rows, because getView inflates its own layout.
        super(context, -1, paymentOptions);
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final ViewHolder holder;
        View result = convertView;

        if (convertView == null) {
            result = LayoutInflater.from(getContext()).inflate(R.layout.item_contract_selection_row, parent, false);

            holder = new ViewHolder();
            holder.checkBox = (CheckBox)result.findViewById(R.id.check_address);
            holder.contract = (TextView)result.findViewById(R.id.txt_contract);
            holder.contractInfo = (TextView)result.findViewById(R.id.txt_contract_info);

            result.setTag(holder);
        } else {
            holder = (ViewHolder)result.getTag();
        }

        // Assumes the parent is an AbsListView. The list's checked position, not any stored state,
        // decides each checkbox, so the list must redraw after a selection changes.
        holder.checkBox.setChecked(((AbsListView) parent).isItemChecked(position));

        final PaymentOption paymentOption = getItem(position);
        final Optional<PaymentOptionAccountModel> options = paymentOption.getAccount();
        final StringBuilder description = new StringBuilder(getContext().getResources().getString(R.string.orderSummaryContractPrefix));
        if (options.isPresent()) {
            holder.contract.setText(options.get().getTitle());
            description.append(StringLookup.lookup(885));
            description.append(options.get().getAccountReference());
        } else {
            // Clears the title on a recycled row that earlier showed an account. The description
            // then holds only the prefix.
            holder.contract.setText("");
        }
        holder.contractInfo.setText(description.toString());

        return result;
    }

    private static class ViewHolder {
        CheckBox checkBox;
        TextView contract;
        TextView contractInfo;
    }
}
