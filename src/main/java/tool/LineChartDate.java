/*
 * Sets up an MPAndroidChart LineChart for one series of entries. The constructor stores its
 * inputs, then initView styles the chart and axes, and setLineChartDateValue loads the entries. X
 * positions act as indexes into checkStates, whose record times, cut down by SplitTime according
 * to type and paperType, become the x-axis labels. Calling the constructor with a chart that
 * already holds data updates that data instead of rebuilding it.
 */
package tool;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;

import com.example.pregnancy.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

import custom_view.MyChartGestureListener;
import custom_view.MyMarkerView;

import entity.BeanPregnancyHistoryData;

import java.util.ArrayList;
import java.util.List;

public class LineChartDate{

   private LineChart lineChart;
   private YAxis lyAxis;
   private XAxis xAxis;
   List<Entry> mValues = new ArrayList<Entry>();
   private List<Entry> HeartValues;
   private List<Entry> DiastolicValues;
   private List<BeanPregnancyHistoryData> AllList;
   private SparseArray<BeanPregnancyHistoryData> checkStates;
    private Context context;
    private int type;
    private String paperType;
    private MyChartGestureListener myChartGestureListener;
    private MyMarkerView mv;
    public  LineChartDate(){
    }
    public LineChartDate(Context context, int type,SparseArray<BeanPregnancyHistoryData> checkStates,LineChart lineChart, List<Entry> values, String paperType) {
        // All fields must be set before initView, because SplitTime reads type and paperType while
        // labels are built, and setLineChartDateValue then needs context and mValues.
        this.context=context;
        this.checkStates=checkStates;
        this.lineChart = lineChart;
        this.mValues=values;
        this.paperType=paperType;
        this.type=type;
        initView();
        setLineChartDateValue();
    }
    /**
     * Only appearance and interaction are configured here; no data is set.
     */
    private void initView(){
        // no description text
        lineChart.getDescription().setEnabled(false);
        // enable touch gestures
        lineChart.setTouchEnabled(true);
        // enable scaling and dragging
        lineChart.setDragDecelerationFrictionCoef(0.5f);//设置坐标轴拖动减速摩擦系数。
        lineChart.setDragEnabled(true);//设置启用或禁用拖动。
        lineChart.setScaleEnabled(true);//设置启用或禁用缩放，同时在x轴上和y轴上。
        lineChart.setHighlightPerDragEnabled(true);//设置是否可以突出显示每个拖动操作。
        lineChart.setPinchZoom(true);//设置启用或禁用 捏缩放。
        lineChart.setDrawGridBackground(false);//设置启用或禁用绘制图表背景。
        lineChart.setGridBackgroundColor(Color.GRAY);//设置网格背景色。
      lineChart.setHighlightPerTapEnabled(true);//设置是否可以突出显示每个点击动作。
        lineChart.setDragDecelerationEnabled(false);//设置启用或禁用拖动减速!

        /**X轴设置显示位置**/
        xAxis = lineChart.getXAxis();
        xAxis.setEnabled(true); //设置轴启用或禁用 如果禁用以下的属性将不会生效
        xAxis.setDrawLabels(true);//设置是否显示坐标轴标签
        xAxis.setDrawAxisLine(true); //绘制轴线
        xAxis.setAxisLineColor(Color.BLACK);//设置轴颜色
        xAxis.setAxisLineWidth(1); //设置轴宽度
        xAxis.setDrawGridLines(false);//设置是否绘制网格线
        xAxis.setTextColor(Color.BLACK);//设置轴标签颜色。
        xAxis.setTextSize(16);//设置轴标签的文本大小
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);// 设置x轴数据在底部

        xAxis.setSpaceMin(0.5f);//设置第一个条目之前添加的空间
        // The axis starts at 0 to line up with label index 0.
        xAxis.setAxisMinimum(0f);//设置自定义 最小值，该轴可以显示。

        /**X轴设置显示格式**/
        final String[] xStringdate = new String [checkStates.size()];
        // SparseArray values come in ascending key order, so x value i is labelled with the time
        // of valueAt(i).
        for (int i = 0;i<checkStates.size();i++) {
            String paperTime =SplitTime(checkStates.valueAt(i).getTime());
            xStringdate[i] = paperTime;   //每条数据的时间
        }
        IAxisValueFormatter formatter = new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
               // Values at or past the label count show a blank. For example, with three records
               // x=2 shows the third label and x=3 shows a space; fractional x is truncated by the
               // int cast.
               return  value >= xStringdate.length ? " " : xStringdate[(int) value];
            }

        };

        // Granularity 1 keeps ticks on whole x values, so each tick maps to exactly one label.
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(formatter);
        xAxis.setSpaceMax(1.0f);  // setSpaceMin 0.5  setSpaceMax 1.0  x轴开始刻度在结束 0.5的位置

        YAxis lyAxis = lineChart.getAxisLeft();
        lyAxis.setEnabled(true);  //设置轴启用或禁用 如果禁用以下的属性将不会生效
        lyAxis.setDrawLabels(true);//设置是否显示坐标轴标签
        lyAxis.setDrawAxisLine(true);//是否绘制轴线
        lyAxis.setDrawGridLines(true);//设置网格线是否显示
        lyAxis.setDrawZeroLine(true); //设置是否需要绘制零线，无论是否有零是负/正值。
        lyAxis.setZeroLineColor(Color.BLACK); //设置零线颜色
        lyAxis.setZeroLineWidth(1);//设置零线宽度。
        lyAxis.setGridColor(Color.BLACK);//设置网格线颜色。
        lyAxis.setGridLineWidth(0.3f);//设置网格线宽度。
        lyAxis.setAxisLineColor(Color.BLACK);//设置轴颜色  =设置轴线颜色。
        lyAxis.setTextColor(Color.BLACK);//设置轴标签颜色。
        lyAxis.setTextSize(16f);//设置轴标签的文本大小。

        YAxis lyAxis_right = lineChart.getAxisRight();
        // Only the left axis carries labels.
        lyAxis_right.setEnabled(false);

        Legend l = lineChart.getLegend();
        l.setTextSize(16f);
    }
    public void deleteLineView(){
        // clear() drops the chart's data, so a later load takes the new-data-set branch of
        // setLineChartDateValue.
        lineChart.clear();
        lineChart.invalidate();
    }

    public void  setLineChartValue(List<Entry> values){
        // Only stores the list; nothing is redrawn until setLineChartDateValue runs, which happens
        // from the constructor.
        mValues = values;
    }

    LineDataSet set1;
    private void setLineChartDateValue(){
        // If the chart already holds data, for instance from an earlier LineChartDate on the same
        // view, only the first data set's entries are replaced and its existing styling, marker
        // and listener stay.
        if (lineChart.getData() != null && lineChart.getData().getDataSetCount() > 0) {
            set1 = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
            set1.setValues(mValues);
            lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();
            lineChart.invalidate();
        } else {
            // Otherwise a new styled set is built, with paperType as its legend label.
            set1 = new LineDataSet(mValues, paperType);
            set1.setColor(Color.parseColor("#F697AF"));
            set1.setFormSize(10f);
            set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER); //曲线
            set1.setCircleColor(Color.parseColor("#3db6fb"));
            set1.setHighLightColor(Color.RED);
            set1.setHighlightEnabled(true);
            set1.setDrawCircles(true);//设置绘画圆
            set1.setValueTextColor(Color.GREEN);
            set1.setLineWidth(1.5f); // 设置线的宽
            set1.setCircleRadius(2.5f);
            set1.setDrawCircleHole(true);//设置绘图里面的孔
            set1.setCircleColor(Color.parseColor("#F697AF"));
            set1.setHighlightLineWidth(0.5f);//设置线路突出宽度。
            set1.setValueTextSize(18f);
            set1.setDrawFilled(true); // 设置填充颜色
            set1.setDrawValues(false);  //不显示图表上的值
            // Fill drawables are supported only from API 18 on, so older devices take the
            // fill-color branch.
            if (Utils.getSDKInt() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                Drawable data_drawable = ContextCompat.getDrawable(context, R.color.pregnancy_color9);
                set1.setFillDrawable(data_drawable);
            } else {
                set1.setFillColor(R.color.translucence);
            }
            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(set1);
            //			监听图表手势
            myChartGestureListener  = new MyChartGestureListener();
            lineChart.setOnChartGestureListener(myChartGestureListener);
            //自定义标签视图
            mv = new MyMarkerView(context, checkStates,lineChart);
            // 为这种查看图表设置最佳偏移，以便标记始终位于图表中
            mv.setChartView(lineChart);
            // Highlighting a point by tap or drag, as enabled in initView, draws this marker at
            // it.
            lineChart.setMarker(mv);
            LineData data = new LineData(dataSets);
            lineChart.setData(data);
            lineChart.invalidate();
        }
    }
    /**
     * 切割时间
     *
     * @param time
     * @return
     */
    private String SplitTime(String time) {
        String date="";
        // Cuts the record time by type: 0 keeps the first six characters; 1 keeps the first five
        // for paperType LH and characters 5 to 10 otherwise; 2 and 3 keep characters 5 to 10; any
        // other type keeps the whole string. For example, ABCDEFGHIJK gives FGHIJK from
        // substring(5, 11). time must be long enough for the chosen cut or substring throws
        // StringIndexOutOfBoundsException, and type 1 needs a non-null paperType.
        switch (type){
            case 0:
                date = time.substring(0, 6);
                break;
            case 1:
                if(paperType.equals("LH")){
                    date = time.substring(0, 5);
                }else{
                    date = time.substring(5, 11);
                }
                break;
            case 2:
            case 3:
                date = time.substring(5, 11);
                break;
            default:
                date = time;
                break;

        }
        return date;
    }
}
