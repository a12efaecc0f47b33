/*
 * Shows pregnancy history records in a RecyclerView, one listview_history_data row each, with the
 * time and a result line. Outside paper mode 1, a row also shows an ovulation line and a colored
 * pregnancy-rate label. Each row has a checkbox whose state is read from and written back to the
 * record's show flag, so the list passed in also carries which records are ticked.
 * setVisibilityCheck hides or shows the checkbox column for all rows. The record, mode, code,
 * level and label id sit in fields shared by every bind and every checkbox callback, so each holds
 * only the last value written.
 */
package adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.pregnancy.R;

import entity.BeanPregnancyHistoryData;

import java.util.List;

public class bpRecycleDeleteDataAdapter extends RecyclerView.Adapter<bpRecycleDeleteDataAdapter.ViewHolder>{
    private String TAG = bpRecycleDeleteDataAdapter.class.getName();
    /**
     * Shared scratch reference: onBindViewHolder and each checkbox callback assign it before use,
     * so nothing is carried in it from one call to the next.
     */
    private BeanPregnancyHistoryData beanPregnancyHistoryData = null;
    private Context mContext;

    private boolean isShowCheckBox;
    /** 为true时隐藏CheckBox */
    private boolean isVisibilityCheckBox = true;

    /**
     * Record list backing the rows, held by reference; checkbox changes call setShow on these same
     * objects.
     */
    private List<BeanPregnancyHistoryData> stateCheckedMap = null;

    /**
     * Scratch values written by onBindViewHolder for the row currently being bound.
     */
    private int code, level, PaperMode;


    /**
     * Holds a string resource id, not a count; a rate outside 0 to 4 leaves the id chosen in an
     * earlier bind.
     */
    private int EffectiveValue = 0;//有效值
    /**
     * Keeps the list by reference; it must be non-null, since getItemCount reads its size.
     */
    public bpRecycleDeleteDataAdapter(Context context, List<BeanPregnancyHistoryData> datas, boolean isShowCheckBox){
        this.mContext = context;
        this.isShowCheckBox = isShowCheckBox;
        this.stateCheckedMap = datas;
    }

    public void setData(List<BeanPregnancyHistoryData> datas){
        this.stateCheckedMap = datas;
        notifyDataSetChanged();
    }

    /**
     * The column's visibility is set only in onBindViewHolder, so the flag takes effect through
     * the full rebind.
     */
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

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_history_data,parent,false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // Set before the null check so that a null record still leaves the checkbox column shown;
        // for other records the flag below decides.
        holder.history_data_chb_layout.setVisibility(View.VISIBLE);

        beanPregnancyHistoryData = stateCheckedMap.get(position);
        if(beanPregnancyHistoryData == null){
            return;
        }

        PaperMode = (int) beanPregnancyHistoryData.getPaperMode();

        if (isVisibilityCheckBox) {
            // INVISIBLE rather than GONE keeps the column's space, so the row's other content does
            // not shift when the checkboxes are toggled.
            holder.history_data_chb_layout.setVisibility(View.INVISIBLE);
        } else {
            holder.history_data_chb_layout.setVisibility(View.VISIBLE);
        }

        //显示时间
        holder.history_data_time.setText(beanPregnancyHistoryData.getTime());

        // Paper mode 1 hides the LH and heart sections; other modes show them again. Code 0 writes
        // the level's result, code 1 not pregnant and code 2 grey.
        if(PaperMode == 1){
            // In mode 1 the color difference serves as the level; the int cast drops any fraction,
            // so 3.7 gives level 3.
            level = (int) beanPregnancyHistoryData.getColorDiff();
            code = beanPregnancyHistoryData.getCode();

            holder.history_lh_layout.setVisibility(View.GONE);
            holder.history_heart_layout.setVisibility(View.GONE);

            // setBPLevel sets the result's color as well as choosing its text, so both come from
            // the level it is given.
            switch(code){
                case 0:
                    holder.history_data_systolic.setText(setBPLevel(level,holder));
                    break;
                case 1:
                    holder.history_data_systolic.setText(setBPLevel(0,holder));
                    break;
                case 2:
                    holder.history_data_systolic.setText(setBPLevel(1,holder));
                    break;
            }
        }else{
            holder.history_lh_layout.setVisibility(View.VISIBLE);
            holder.history_heart_layout.setVisibility(View.VISIBLE);

            //显示结果
            double colorDiff = beanPregnancyHistoryData.getColorDiff();
            // A value prints in double form, so 12.5 shows as 12.5; any value above 50 shows as
            // 50+, while exactly 50 shows as 50.0.
            String colorDiffText = ""+colorDiff;
            if(colorDiff>50) colorDiffText="50+";
            holder.history_data_systolic.setText(colorDiffText);

            // Only the day's first record gets the rate label and colors; other rows reset both
            // views to text_color and clear the label, so a recycled row loses the previous
            // colors.
            if(beanPregnancyHistoryData.isDayFirstData()){
                Log.e(TAG,"116=============================="+beanPregnancyHistoryData.getPregnancyRate()+"=="+beanPregnancyHistoryData.getOvulation());
                holder.history_data_diastolic.setText(beanPregnancyHistoryData.getOvulation());
                int pregnancyRate = beanPregnancyHistoryData.getPregnancyRate();
                // Rates 1 to 4 color the ovulation text and the label together; rate 0 colors only
                // the ovulation text, leaving the label with the color from its last bind.
                switch (pregnancyRate) {
                    case 1:
                        EffectiveValue = R.string.app_low;
                        holder.history_data_diastolic.setTextColor(mContext.getResources().getColor(R.color.pregnancy_color4));
                        holder.history_heart_rate.setTextColor(mContext.getResources().getColor(R.color.pregnancy_color4));
                        break;
                    case 2:
                        EffectiveValue = R.string.app_middle;
                        holder.history_data_diastolic.setTextColor(mContext.getResources().getColor(R.color.pregnancy_color0));
                        holder.history_heart_rate.setTextColor(mContext.getResources().getColor(R.color.pregnancy_color0));
                        break;
                    case 3:
                        EffectiveValue = R.string.app_high;
                        holder.history_data_diastolic.setTextColor(mContext.getResources().getColor(R.color.pregnancy_color1));
                        holder.history_heart_rate.setTextColor(mContext.getResources().getColor(R.color.pregnancy_color1));
                        break;
                    case 4:
                        EffectiveValue = R.string.app_highest;
                        holder.history_data_diastolic.setTextColor(mContext.getResources().getColor(R.color.viewfinder_laser));
                        holder.history_heart_rate.setTextColor(mContext.getResources().getColor(R.color.viewfinder_laser));
                        break;
                    case 0:
                        EffectiveValue = R.string.app_null;
                        holder.history_data_diastolic.setTextColor(mContext.getResources().getColor(R.color.yellow_normal));
                        break;
                }
                // Looks up whichever id the switch left in EffectiveValue; with rate 3 that is
                // app_high.
                holder.history_heart_rate.setText(mContext.getResources().getString(EffectiveValue));
            }else{
                holder.history_data_diastolic.setText(beanPregnancyHistoryData.getOvulation());
                holder.history_data_diastolic.setTextColor(mContext.getResources().getColor(R.color.text_color));
                holder.history_heart_rate.setTextColor(mContext.getResources().getColor(R.color.text_color));
                holder.history_heart_rate.setText("");
            }

        }


        // The old listener is removed before setChecked; otherwise a recycled view's listener from
        // an earlier position would fire and write this row's state into that other record.
        holder.history_data_chb.setOnCheckedChangeListener(null);

        if(beanPregnancyHistoryData.isShow()){
            holder.history_data_chb.setChecked(true);
        }else{
            holder.history_data_chb.setChecked(false);
        }

        /** 注册CheckBox事件监听 */
        holder.history_data_chb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The record is fetched again by the final position because the shared field may
                // by now hold another row's record; the record's show flag is the only lasting
                // checked state.
                beanPregnancyHistoryData = stateCheckedMap.get(position);
                beanPregnancyHistoryData.setShow(isChecked);
                Log.e("74=============check",position+":"+isChecked+"===="+beanPregnancyHistoryData.getTime());
            }
        });

    }

    /**
     * Sets pregnancy_color1 first; levels 0 and 1 switch back to text_color. 0 gives Not_pregnant,
     * 1 grey, 2 to 4 pp_pregnant_one to three and 5 pp_pregnant_five. Any other level returns null
     * and keeps pregnancy_color1.
     */
    private String setBPLevel(int level,ViewHolder holder){
        String levelText = null;
        holder.history_data_systolic.setTextColor(mContext.getResources().getColor(R.color.pregnancy_color1));
        switch (level) {

            case 0:
                levelText = mContext.getResources().getString(R.string.Not_pregnant);
                holder.history_data_systolic.setTextColor(mContext.getResources().getColor(R.color.text_color));
                break;
            case 1:
                levelText = mContext.getResources().getString(R.string.p_Idea_grey);
                holder.history_data_systolic.setTextColor(mContext.getResources().getColor(R.color.text_color));
                break;
            case 2:
                levelText = mContext.getResources().getString(R.string.pp_pregnant_one);
                break;
            case 3:
                levelText = mContext.getResources().getString(R.string.pp_pregnant_two);
                break;
            case 4:
                levelText = mContext.getResources().getString(R.string.pp_pregnant_three);
                break;
            case 5:
                levelText = mContext.getResources().getString(R.string.pp_pregnant_five);
                break;
        }
        return levelText;

    }

    /**
     * Looks up the row's views once per inflated row; each id must exist in listview_history_data,
     * or its field stays null.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{

        TextView history_data_time;
        TextView history_data_systolic;
        TextView history_data_diastolic;
        LinearLayout history_lh_layout;
        LinearLayout history_heart_layout;
        TextView history_lh_txt;
        RelativeLayout history_data_chb_layout;
        CheckBox history_data_chb;
        LinearLayout listview_history_data_layout;
        TextView history_heart_rate;
        TextView history_state;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            history_data_time = (TextView)itemView.findViewById(R.id.history_data_time);
            history_data_systolic = (TextView)itemView.findViewById(R.id.history_data_systolic);
            history_data_diastolic = (TextView)itemView.findViewById(R.id.history_data_diastolic);
            history_data_chb_layout = (RelativeLayout)itemView.findViewById(R.id.history_data_chb_layout);
            history_data_chb = (CheckBox)itemView.findViewById(R.id.history_data_chb);
            history_heart_rate = (TextView)itemView.findViewById(R.id.history_heart_rate);
            history_state = (TextView)itemView.findViewById(R.id.history_state);
            history_lh_layout = (LinearLayout)itemView.findViewById(R.id.history_lh_layout);
            history_heart_layout = (LinearLayout)itemView.findViewById(R.id.history_heart_layout);
            listview_history_data_layout = (LinearLayout)itemView.findViewById(R.id.listview_history_data_layout);


        }
    }
}
