/*
 * Lists one row per period of a schedule for MainActivity's current account. setMode picks the
 * schedule and whether dates show: payoffMode uses buildSchedule(false), otherwise
 * buildPaymentSchedule. It then calls refreshList, which installs a new adapter. onDestroyView
 * sets pendingRefresh, so the next onCreateView reapplies the last mode and a recreated view gets
 * its list back. PaymentAdapter renders each row and shows a year header at periods 1, 13, 25 and
 * so on.
 */
package com.lorsanor.creditcardpayoff;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.ListFragment;

import java.util.ArrayList;

import app.bank.Loan;
import app.bank.ScheduleRow;

import util.AppUtils;

public class ScheduleFragment extends ListFragment {

    View view;
    MainActivity mainActivity;
    /**
     * When true, the list shows buildSchedule(false) rather than buildPaymentSchedule.
     */
    boolean payoffMode = false;
    boolean showDates = false;
    /**
     * Starts false, so the first view shows no list until setMode is called from outside.
     */
    boolean pendingRefresh = false;

    public static ScheduleFragment newInstance() {
        return new ScheduleFragment();
    }

    /**
     * Needs mainActivity set by onAttach, and builds both schedules on each call even though only
     * one is listed.
     */
    public void refreshList() {
        Loan account = mainActivity.currentAccount;
        ArrayList<ScheduleRow> schedule = account.buildSchedule(false);
        ArrayList<ScheduleRow> paymentSchedule = account.buildPaymentSchedule(account.isBalloon());
        ListAdapter adapter;
        if (payoffMode) {
            adapter = new PaymentAdapter(schedule);
        } else {
            adapter = new PaymentAdapter(paymentSchedule);
        }
        setListAdapter(adapter);
    }

    public void setMode(boolean payoffMode, boolean showDates) {
        this.payoffMode = payoffMode;
        this.showDates = showDates;
        refreshList();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mainActivity = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_schedule, parent, false);
        if (pendingRefresh) {
            // Reapplies the mode saved from before the view was destroyed, rebuilding the adapter
            // for the new list.
            setMode(payoffMode, showDates);
            pendingRefresh = false;
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        pendingRefresh = true;
    }

    private class PaymentAdapter extends ArrayAdapter<ScheduleRow> {
        public PaymentAdapter(ArrayList<ScheduleRow> payments) {
            // The layout resource is 0 because getView inflates its own item layout.
            super(getActivity(), 0, payments);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            // If we were not given a view, inflate one
            if (convertView == null) {
                // Inflates with no parent, so layout params come from the list when the row is
                // added.
                convertView = requireActivity().getLayoutInflater().inflate(R.layout.payment_list_item, null);
            }

            // Configure the view for this item
            ScheduleRow row = getItem(position);
            TextView tvYearNo = convertView.findViewById(R.id.payment_list_Year_No);
            TextView tvDate = convertView.findViewById(R.id.payment_list_date);
            View layout = convertView.findViewById(R.id.payment_list_year_no_layout);

            // Both branches set visibility because recycled views keep whatever state the previous
            // row left.
            if (showDates) {
                tvDate.setVisibility(View.VISIBLE);
                tvDate.setText(AppUtils.formatDate(row.getDate()));
            } else {
                tvDate.setVisibility(View.GONE);
            }

            // A year header appears when period - 1 is a multiple of 12. For example, period 13
            // gives 12 % 12 == 0 and a label of year_no plus 2, while period 14 hides it.
            if (((row.getPeriod() - 1) % 12) == 0) {
                layout.setVisibility(View.VISIBLE);
                tvYearNo.setVisibility(View.VISIBLE);
                String lp = requireActivity().getResources().getString(R.string.year_no) + ((row.getPeriod() - 1) / 12 + 1);
                tvYearNo.setText(lp);

                if (!showDates) {
                    tvDate.setVisibility(View.GONE);
                }
            } else {
                layout.setVisibility(View.GONE);
                tvYearNo.setVisibility(View.GONE);
            }

            TextView tvMonthNo = convertView.findViewById(R.id.payment_list_number);
            // Appending "" turns the period number into text, since setText with an int would be
            // read as a resource id.
            tvMonthNo.setText(row.getPeriod() + "");

            TextView tvPayment = convertView.findViewById(R.id.payment_list_amount);
            tvPayment.setText(AppUtils.formatMoney(row.getPayment()));

            TextView tvInterestPart = convertView.findViewById(R.id.payment_list_interest);
            tvInterestPart.setText(AppUtils.formatMoney(row.getInterest()));

            TextView tvPrincipalPart = convertView.findViewById(R.id.payment_list_principal);
            tvPrincipalPart.setText(AppUtils.formatMoney(row.getPrincipalPart()));

            TextView tvBalance = convertView.findViewById(R.id.payment_list_balance);
            tvBalance.setText(AppUtils.formatMoney(row.getBalance()));
            return convertView;
        }
    }
}
