/*
 * Draws three charts for the loan held by the hosting MainActivity. The first is a line chart
 * comparing the remaining balance under two schedules. The second is a line chart of interest
 * accumulated over the payment schedule, and the third is a bar chart of the monthly payment for
 * each term length. refreshCharts reads mainActivity.currentAccount and passes it to showLineChart
 * twice and to showPaymentChart once, and each of those builds its data sets through
 * createLineDataSets or createBarDataSet before styling axes, legend and touch handling. The view
 * fields are set in onCreateView and mainActivity in onAttach, so refreshCharts works only after
 * both have run.
 */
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

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import util.AppUtils;

public class GraphsFragment extends Fragment {

    LineChart payoffChart;
    LineChart cumulativeChart;
    BarChart paymentChart;
    /**
     * Text shown with the cumulative chart; createLineDataSets writes that graph's legend here
     * because the chart's own legend is turned off for it.
     */
    TextView legendText;
    /**
     * Host activity, cast in onAttach, which supplies the account to chart.
     */
    MainActivity mainActivity;

    /**
     * Makes one bar per term option, with x set to the term length in months and height set to
     * that term's monthly payment. For example, a 36-month option paying 120.50 becomes
     * BarEntry(36, 120.5f). It returns null when buildTermOptions gives null or an empty list.
     */
    private BarDataSet createBarDataSet(Loan loan) {
        BarDataSet dataSet = null;
        ArrayList<ScheduleRow.TermOption> terms = loan.buildTermOptions();
        if (terms != null && terms.size() > 0) {
            ArrayList<BarEntry> entries = new ArrayList<>();
            float y;
            for (int i = 0; i < terms.size(); i++) {
                y = (float) terms.get(i).getMonthlyPayment();
                entries.add(new BarEntry(terms.get(i).getMonths(), y));
            }
            // The label is left empty because showPaymentChart disables the legend.
            dataSet = new BarDataSet(entries, "");
            dataSet.setColor(Color.rgb(255, 64, 129));
        }
        return dataSet;
    }

    /**
     * Returns two data sets for PAYOFF and one for CUMULATIVE. Both branches read row 0 of a
     * schedule, so the schedules they use must hold at least one row.
     */
    private ArrayList<ILineDataSet> createLineDataSets(Loan loan, GraphType type) {
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();

        ArrayList<ScheduleRow> schedule;
        ArrayList<ScheduleRow> paymentSchedule;
        ArrayList<Entry> entries;
        LineDataSet dataSet;
        float cumulative;
        String payment;

        if (type == GraphType.PAYOFF) {
            cumulative = 0;
            // The first line follows buildSchedule(false) and is labelled with its first payment
            // as the current payment. The second line follows buildPaymentSchedule and is labelled
            // as the new payment.
            schedule = loan.buildSchedule(false);
            paymentSchedule = loan.buildPaymentSchedule(loan.isBalloon());
            payment = AppUtils.formatMoney(schedule.get(0).getPayment());
            String payment2 = AppUtils.formatMoney(paymentSchedule.get(0).getPayment());
            entries = new ArrayList<>();
            // Both PAYOFF lines start with a point at x 0 holding the full principal, so each
            // curve begins at the starting balance before any row's period.
            entries.add(new Entry(0, (float) loan.getPrincipal()));
            for (int i = 0; i < schedule.size(); i++) {
                entries.add(new Entry(schedule.get(i).getPeriod(), (float) schedule.get(i).getBalance()));
            }

            dataSet = new LineDataSet(entries, getString(R.string.legend_current_monthly_payment_of) + " " + payment);
            dataSet.setDrawValues(false);
            dataSet.setDrawCircles(false);
            dataSet.setLineWidth(2f);
            dataSet.setColor(Color.rgb(235, 75, 40));
            dataSets.add(dataSet);

            entries = new ArrayList<>();
            entries.add(new Entry(0, (float) loan.getPrincipal()));
            for (int i = 0; i < paymentSchedule.size(); i++) {
                entries.add(new Entry(paymentSchedule.get(i).getPeriod(), (float) paymentSchedule.get(i).getBalance()));
            }

            dataSet = new LineDataSet(entries, getString(R.string.legend_new_monthly_payment) + " " + payment2);
            dataSet.setDrawValues(false);
            dataSet.setDrawCircles(false);
            dataSet.setLineWidth(2f);
            dataSet.setColor(Color.rgb(19, 178, 214));
            dataSets.add(dataSet);
        } else {
            cumulative = 0;
            paymentSchedule = loan.buildPaymentSchedule(loan.isBalloon());
            payment = AppUtils.formatMoney(paymentSchedule.get(0).getPayment());
            // This legend goes into legendText rather than the chart, so legendText must already
            // be bound by onCreateView.
            String cumulativeLegend = getString(R.string.legend_cumulative_graph_show);
            cumulativeLegend += " " + payment;
            legendText.setText(cumulativeLegend);
            entries = new ArrayList<>();
            // The curve starts at zero interest at x 0.
            entries.add(new Entry(0, 0));
            // Running total of the interest paid up to each period
            for (int i = 0; i < paymentSchedule.size(); i++) {
                cumulative += paymentSchedule.get(i).getInterest();
                // The x value is i + 1, not the row's period, so points count rows from 1. For
                // example, interest of 10, 9.5 and 9 gives (1,10), (2,19.5) and (3,28.5). The
                // compound += narrows each interest value into the float total.
                entries.add(new Entry(i + 1, cumulative));
            }

            dataSet = new LineDataSet(entries, "");
            dataSet.setDrawValues(false);
            dataSet.setDrawValues(false);
            dataSet.setDrawCircles(false);
            dataSet.setLineWidth(2f);
            dataSet.setColor(Color.rgb(19, 178, 214));
            dataSets.add(dataSet);
        }

        return dataSets;
    }

    public static GraphsFragment newInstance() {
        return new GraphsFragment();
    }

    /**
     * Needs a loan whose buildTermOptions yields at least one option, because the data set is used
     * directly. Values are drawn on top of the bars in the app typeface.
     */
    public void showPaymentChart(Loan loan) {
        BarDataSet dataSet = createBarDataSet(loan);
        dataSet.setDrawValues(true);
        dataSet.setValueTypeface(AppUtils.getTypeface(requireActivity()));
        dataSet.setValueTextSize(12.0f);

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);
        BarData data = new BarData(dataSets);
        // Bar width is in x-axis units, so each bar spans one month on the months axis.
        data.setBarWidth(1f);

        paymentChart.getDescription().setEnabled(false);
        XAxis x = paymentChart.getXAxis();
        x.setPosition(XAxis.XAxisPosition.BOTTOM);
        x.setTextSize(14f);
        x.setTypeface(AppUtils.getTypeface(requireActivity()));
        x.setDrawGridLines(false);
        // Granularity 1 keeps x labels on whole months, and the label count of 9 is a target
        // rather than a forced count.
        x.setGranularity(1f);
        x.setGranularityEnabled(true);
        x.setLabelCount(9, false);

        YAxis left = paymentChart.getAxisLeft();
        left.setTextSize(14f);
        left.setTypeface(AppUtils.getTypeface(requireActivity()));

        paymentChart.getAxisRight().setDrawGridLines(false);

        Legend legend = paymentChart.getLegend();
        legend.setEnabled(false);

        paymentChart.getAxisRight().setDrawAxisLine(false);
        paymentChart.getAxisRight().setDrawLabels(false);
        paymentChart.getDescription().setEnabled(false);

        paymentChart.setPinchZoom(false);
        paymentChart.setDoubleTapToZoomEnabled(false);
        // With touch, pinch and double-tap zoom all off, the chart is a static picture.
        paymentChart.setTouchEnabled(false);
        paymentChart.setExtraBottomOffset(10f);

        paymentChart.setData(data);
    }

    /**
     * Styles either line chart the same way, and only the legend differs by type. PAYOFF shows a
     * word-wrapped legend because its two sets carry payment labels, while CUMULATIVE hides it
     * since its legend lives in legendText.
     */
    public void showLineChart(Loan loan, LineChart chart, final GraphType type) {
        ArrayList<ILineDataSet> v = createLineDataSets(loan, type);

        LineData data = new LineData(v);

        XAxis x = chart.getXAxis();
        x.setPosition(XAxis.XAxisPosition.BOTTOM);
        x.setTextSize(14f);
        x.setLabelCount(8, false);
        x.setTypeface(AppUtils.getTypeface(requireActivity()));
        x.setDrawGridLines(true);
        x.setGranularity(1f);
        x.setGranularityEnabled(true);

        YAxis left = chart.getAxisLeft();
        left.setTextSize(14f);
        left.setTypeface(AppUtils.getTypeface(requireActivity()));

        Legend legend = chart.getLegend();

        if (type == GraphType.PAYOFF) {
            legend.setEnabled(true);
            legend.setTypeface(AppUtils.getTypeface(requireActivity()));
            legend.setTextSize(16f);
            legend.setEnabled(true);
            legend.setWordWrapEnabled(true);
        } else {
            legend.setEnabled(false);
        }

        chart.getAxisRight().setDrawAxisLine(false);
        chart.getAxisRight().setDrawLabels(false);
        chart.getDescription().setEnabled(false);

        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setTouchEnabled(false);
        chart.setExtraBottomOffset(12f);
        chart.setExtraRightOffset(8f);

        // Data is set last, after the axes, legend and offsets are configured.
        chart.setData(data);
    }

    /**
     * Rebuilds all three charts from the activity's current account. removeAllViews clears any
     * child views of each chart before new data is set.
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
        // Throws ClassCastException if the host is not a MainActivity.
        mainActivity = (MainActivity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager attaches the returned view.
        View view = layoutInflater.inflate(R.layout.fragment_graphs, viewGroup, false);
        legendText = view.findViewById(R.id.legend_cumulative_graph_show);
        payoffChart = view.findViewById(R.id.payoff_line_chart);
        cumulativeChart = view.findViewById(R.id.cumulative_line_chart);
        paymentChart = view.findViewById(R.id.payment_vs_payoff_bar_chart);
        return view;
    }

    enum GraphType {PAYOFF, CUMULATIVE}
}
