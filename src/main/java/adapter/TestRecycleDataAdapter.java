/*
 * Lists BeanBpData.Data test records in a RecyclerView, one test_listview_history_data row each,
 * showing the test time, MAC address and paper ID. In paper mode 1 a result string is chosen from
 * the record's code and, for code 0, from its level through setBPLevel. In any other mode the row
 * shows the LH/HCG value and two pieces cut out of the record's original data text. The bound
 * record, mode, code and level sit in fields that each bind overwrites, so they hold only the
 * values of the last row bound.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.pregnancy.R;

import entity.BeanBpData;

import java.util.List;

public class TestRecycleDataAdapter extends RecyclerView.Adapter<TestRecycleDataAdapter.ViewHolder>{
    private String TAG = bpRecycleDeleteDataAdapter.class.getName();
    private BeanBpData.Data bpData = null;
    private Context mContext;

    private boolean isShowCheckBox;
    private boolean isVisibilityCheckBox = true;

    /**
     * Record list behind the rows, one row per element, held by reference; it must be non-null,
     * since getItemCount reads its size.
     */
    private List<BeanBpData.Data> stateCheckedMap = null;

    /**
     * Scratch values written by onBindViewHolder for the row currently being bound.
     */
    private int code, level, PaperMode;

    public TestRecycleDataAdapter(Context context, List<BeanBpData.Data> datas, boolean isShowCheckBox){
        this.mContext = context;
        this.isShowCheckBox = isShowCheckBox;
        this.stateCheckedMap = datas;
    }

    public void setData(List<BeanBpData.Data> datas){
        this.stateCheckedMap = datas;
        notifyDataSetChanged();
    }

    public void setVisibilityCheck(boolean isVisibilityCheckBox) {
        this.isVisibilityCheckBox = isVisibilityCheckBox;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return stateCheckedMap.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.test_listview_history_data,parent,false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        bpData = stateCheckedMap.get(position);

        // A null element returns before any view is written, so the row keeps the text of whatever
        // record this view showed last.
        if(bpData == null){
            return;
        }

        // Mode 1 selects the coded result below; every other mode, including 0, takes the else
        // branch.
        PaperMode = (int) bpData.getPaperMode();

        //显示时间
        holder.history_data_time.setText(bpData.getTestTime());
        // Concatenating with an empty string makes a null address or ID show as the text null
        // instead of passing null to setText.
        holder.history_device_systolic.setText(""+bpData.getBlueMacAddress());
        holder.history_shiz_diastolic.setText(""+bpData.getPaperID());
        if(PaperMode == 1){
            level = bpData.getLevel();
            code = bpData.getCode();

            // Codes other than 0, 1 and 2 write nothing, so history_device2_systolic keeps its
            // earlier text; for code 0, a level outside 1 to 5 gives setBPLevel's null.
            switch(code){
                case 0:
                    holder.history_device2_systolic.setText(setBPLevel(level,holder));
                    break;
                case 1:
                    holder.history_device2_systolic.setText(mContext.getResources().getString(R.string.Not_pregnant));
                    break;
                case 2:
                    holder.history_device2_systolic.setText(mContext.getResources().getString(R.string.p_Idea_grey));
                    break;
            }
        }else{
            holder.history_2_time.setText("结果: "+bpData.getLhHcgValue());
            String originalData = bpData.getOriginalData();
            // The device piece runs from the first "blue" up to the first "},{", and the second
            // piece from just after that marker (3 characters) up to the first "}]". For example,
            // [{x,blueA},{B}] gives device blueA and shiz B. The text must contain all three
            // markers in that order, or substring throws.
            String device = originalData.substring(originalData.indexOf("blue"),originalData.indexOf("},{"));
            String shiz = originalData.substring(originalData.indexOf("},{")+3,originalData.indexOf("}]"));
            // The two pieces are shown on separate lines of the same view.
            holder.history_device2_systolic.setText(device+"\n"+shiz);
        }

    }

    /**
     * Maps levels 1 to 5 to the five pp_pregnant strings in order; any other level returns null.
     */
    private String setBPLevel(int level,ViewHolder holder){
        String levelText = null;
        switch (level) {
            case 1:
                levelText = mContext.getResources().getString(R.string.pp_pregnant_one);
                break;
            case 2:
                levelText = mContext.getResources().getString(R.string.pp_pregnant_two);
                break;
            case 3:
                levelText = mContext.getResources().getString(R.string.pp_pregnant_three);
                break;
            case 4:
                levelText = mContext.getResources().getString(R.string.pp_pregnant_four);
                break;
            case 5:
                levelText = mContext.getResources().getString(R.string.pp_pregnant_five);
                break;
        }
        return levelText;

    }

    /**
     * Looks up the row's six text views once per inflated row so binds reuse them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{

        TextView history_data_time;
        TextView history_device_systolic;
        TextView history_shiz_diastolic;

        TextView history_2_time,history_device2_systolic,history_shiz2_diastolic;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            history_data_time = (TextView)itemView.findViewById(R.id.history_data_time);
            history_device_systolic = (TextView)itemView.findViewById(R.id.history_device_systolic);
            history_shiz_diastolic = (TextView)itemView.findViewById(R.id.history_shiz_diastolic);

            history_2_time = (TextView)itemView.findViewById(R.id.history_2_time);
            history_device2_systolic = (TextView)itemView.findViewById(R.id.history_device2_systolic);
            history_shiz2_diastolic = (TextView)itemView.findViewById(R.id.history_shiz2_diastolic);

        }
    }

}
