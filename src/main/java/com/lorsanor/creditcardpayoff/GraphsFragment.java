package com.lorsanor.creditcardpayoff;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;

import java.util.ArrayList;

import app.bank.Loan;
import app.bank.ScheduleRow;

import m.b_2;
import m.c_2;
import m.j_2;
import m.k_2;
import m.l_2;

import util.AppUtils;

/**
 * Draws three charts for MainActivity.currentAccount. The chart and legend fields are bound only
 * in onCreateView, so every show or refresh call must come after the view exists.
 */
public class GraphsFragment extends Fragment {

    LineChart payoffChart;
    LineChart cumulativeChart;
    BarChart paymentChart;
    TextView legendText;
    MainActivity mainActivity;

    /**
     * Returns null, not an empty set, when buildTermOptions gives null or an empty list.
     */
    private b_2 createBarDataSet(Loan loan) {
        b_2 dataSet = null;
        ArrayList<ScheduleRow.TermOption> terms = loan.buildTermOptions();
        if (terms != null && terms.size() > 0) {
            ArrayList<c_2> entries = new ArrayList<>();
            float y;
            for (int i = 0; i < terms.size(); i++) {
                y = (float) terms.get(i).getMonthlyPayment();
                // One bar per term option: x is the term length in months, y the monthly payment
                // for that term.
                entries.add(new c_2(terms.get(i).getMonths(), y));
            }
            dataSet = new b_2(entries, "");
            dataSet.m0(Color.rgb(255, 64, 129));
        }
        return dataSet;
    }

    /**
     * PAYOFF returns two sets: the current schedule and the payment schedule. Any other type
     * returns one set of cumulative interest and also writes legendText as a side effect.
     */
    private ArrayList<q.e> createLineDataSets(Loan loan, GraphType type) {
        ArrayList<q.e> dataSets = new ArrayList<>();

        ArrayList<ScheduleRow> schedule;
        ArrayList<ScheduleRow> paymentSchedule;
        ArrayList<j_2> entries;
        l_2 dataSet;
        float cumulative;
        String payment;

        if (type == GraphType.PAYOFF) {
            cumulative = 0;
            schedule = loan.buildSchedule(false);
            paymentSchedule = loan.buildPaymentSchedule(loan.isBalloon());
            // get(0) requires both schedules to have at least one row; an empty schedule throws
            // IndexOutOfBoundsException here.
            payment = AppUtils.formatMoney(schedule.get(0).getPayment());
            String payment2 = AppUtils.formatMoney(paymentSchedule.get(0).getPayment());
            entries = new ArrayList<>();
            // Both lines begin at period 0 with the full principal, so they share a starting point
            // before the first payment.
            entries.add(new j_2(0, (float) loan.getPrincipal()));
            for (int i = 0; i < schedule.size(); i++) {
                entries.add(new j_2(schedule.get(i).getPeriod(), (float) schedule.get(i).getBalance()));
            }

            dataSet = new l_2(entries, getString(R.string.legend_current_monthly_payment_of) + " " + payment);
            dataSet.n0(false);
            dataSet.x0(false);
            dataSet.w0(2f);
            dataSet.m0(Color.rgb(235, 75, 40));
            dataSets.add(dataSet);

            entries = new ArrayList<>();
            entries.add(new j_2(0, (float) loan.getPrincipal()));
            for (int i = 0; i < paymentSchedule.size(); i++) {
                entries.add(new j_2(paymentSchedule.get(i).getPeriod(), (float) paymentSchedule.get(i).getBalance()));
            }

            dataSet = new l_2(entries, getString(R.string.legend_new_monthly_payment) + " " + payment2);
            dataSet.n0(false);
            dataSet.x0(false);
            dataSet.w0(2f);
            dataSet.m0(Color.rgb(19, 178, 214));
            dataSets.add(dataSet);
        } else {
            cumulative = 0;
            paymentSchedule = loan.buildPaymentSchedule(loan.isBalloon());
            payment = AppUtils.formatMoney(paymentSchedule.get(0).getPayment());
            String cumulativeLegend = getString(R.string.legend_cumulative_graph_show);
            cumulativeLegend += " " + payment;
            legendText.setText(cumulativeLegend);
            entries = new ArrayList<>();
            // Starts at (0, 0) because no interest has been paid before the first period.
            entries.add(new j_2(0, 0));
            // Running total of the interest paid up to each period
            for (int i = 0; i < paymentSchedule.size(); i++) {
                cumulative += paymentSchedule.get(i).getInterest();
                // x is the row position plus one, not getPeriod(). With interest of 10 and 9.5,
                // the points are (1, 10) and (2, 19.5).
                entries.add(new j_2(i + 1, cumulative));
            }

            dataSet = new l_2(entries, "");
            dataSet.n0(false);
            dataSet.n0(false);
            dataSet.x0(false);
            dataSet.w0(2f);
            dataSet.m0(Color.rgb(19, 178, 214));
            dataSets.add(dataSet);
        }

        return dataSets;
    }

    public static GraphsFragment newInstance() {
        return new GraphsFragment();
    }

    /**
     * Uses the result of createBarDataSet without a null check, so the loan must yield at least
     * one term option.
     */
    public void showPaymentChart(Loan loan) {
        b_2 dataSet = createBarDataSet(loan);
        dataSet.n0(true);
        dataSet.o0(AppUtils.getTypeface(requireActivity()));
        dataSet.p0(12.0f);

        ArrayList<m.f> dataSets = new ArrayList<>();
        dataSets.add(dataSet);
        m.a_2 data = new m.a_2(dataSets);
        data.s(1f);

        paymentChart.getDescription().g(false);
        l.h_2 x = paymentChart.getXAxis();
        x.Q(l.h_2.a_2.BOTTOM);
        x.i(14f);
        x.h(AppUtils.getTypeface(requireActivity()));
        x.F(false);
        x.H(1f);
        x.I(true);
        x.K(9, false);

        l.b_2 left = paymentChart.getAxisLeft();
        left.i(14f);
        left.h(AppUtils.getTypeface(requireActivity()));

        paymentChart.getAxisRight().F(false);

        l.e legend = paymentChart.getLegend();
        legend.g(false);

        paymentChart.getAxisRight().E(false);
        paymentChart.getAxisRight().G(false);
        paymentChart.getDescription().g(false);

        paymentChart.setPinchZoom(false);
        paymentChart.setDoubleTapToZoomEnabled(false);
        paymentChart.setTouchEnabled(false);
        paymentChart.setExtraBottomOffset(10f);

        paymentChart.setData(data);
    }

    public void showLineChart(Loan loan, LineChart chart, final GraphType type) {
        // For CUMULATIVE, building the data sets also sets the text of legendText.
        ArrayList<q.e> v = createLineDataSets(loan, type);

        k_2 data = new k_2(v);

        l.h_2 x = chart.getXAxis();
        x.Q(l.h_2.a_2.BOTTOM);
        x.i(14f);
        x.K(8, false);
        x.h(AppUtils.getTypeface(requireActivity()));
        x.F(true);
        x.H(1f);
        x.I(true);

        l.b_2 left = chart.getAxisLeft();
        left.i(14f);
        left.h(AppUtils.getTypeface(requireActivity()));

        l.e legend = chart.getLegend();

        // Only the payoff chart gets a chart legend. The cumulative chart's caption goes to
        // legendText instead.
        if (type == GraphType.PAYOFF) {
            legend.g(true);
            legend.h(AppUtils.getTypeface(requireActivity()));
            legend.i(16f);
            legend.g(true);
            legend.H(true);
        } else {
            legend.g(false);
        }

        chart.getAxisRight().E(false);
        chart.getAxisRight().G(false);
        chart.getDescription().g(false);

        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setTouchEnabled(false);
        chart.setExtraBottomOffset(12f);
        chart.setExtraRightOffset(8f);

        chart.setData(data);
    }

    /**
     * Each chart is cleared and rebuilt from the same account, in the order payoff, cumulative,
     * then payment.
     */
    public void refreshCharts() {
        Loan account = mainActivity.currentAccount;
        payoffChart.removeAllViews();
        showLineChart(account, payoffChart, GraphType.PAYOFF);
        cumulativeChart.removeAllViews();
        showLineChart(account, cumulativeChart, GraphType.CUMULATIVE);
        paymentChart.removeAllViews();
        showPaymentChart(account);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be MainActivity; any other host throws ClassCastException here.
        mainActivity = (MainActivity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_graphs, viewGroup, false);
        legendText = view.findViewById(R.id.legend_cumulative_graph_show);
        payoffChart = view.findViewById(R.id.payoff_line_chart);
        cumulativeChart = view.findViewById(R.id.cumulative_line_chart);
        paymentChart = view.findViewById(R.id.payment_vs_payoff_bar_chart);
        return view;
    }

    enum GraphType {PAYOFF, CUMULATIVE}
}
