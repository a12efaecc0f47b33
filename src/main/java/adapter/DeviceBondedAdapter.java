/*
 * Shows bound device records in a RecyclerView, using the same row layout as the scan list, with
 * the equipment type as the name and the Bluetooth MAC address beneath it. Rows whose record has
 * no MAC address are greyed and take no clicks. Every other row reports its adapter position to
 * the registered OnItemClickListener. setData replaces the list and rebinds all rows.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.pregnancy.R;

import entity.BeanGetDeviceBonded;

import java.util.List;

public class DeviceBondedAdapter extends RecyclerView.Adapter<DeviceBondedAdapter.ViewHolder>{

    private List<BeanGetDeviceBonded.data> mDatas;
    private Context mContext;

    /**
     * Keeps the list by reference; it must be non-null, since getItemCount reads its size.
     */
    public DeviceBondedAdapter(Context context, List<BeanGetDeviceBonded.data> datas, boolean isShowCheckBox){
        this.mDatas = datas;
        this.mContext = context;
    }

    /**
     * Replaces the list by reference and rebinds every row.
     */
    public void setData(List datas){
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_bonded_device,parent,false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BeanGetDeviceBonded.data data  = mDatas.get(position);
        holder.bonded_device_name_txt.setText(data.getEquipType());
        // With no MAC address, the icon is hidden, the name is greyed, the address is empty and a
        // click does nothing.
        if(data.getBlueMacAddress() == null){
            holder.bonded_device_img.setVisibility(View.GONE);
            holder.bonded_device_name_txt.setTextColor(mContext.getResources().getColor(R.color.meixin_auxiliary5));
            holder.bonded_device_mac_txt.setText("");
            holder.itemView.setOnClickListener(null);

        }else{
            holder.bonded_device_img.setVisibility(View.VISIBLE);
            holder.bonded_device_name_txt.setTextColor(mContext.getResources().getColor(R.color.text_color));
            holder.bonded_device_mac_txt.setText(data.getBlueMacAddress());
            // The position is captured at bind time and is the index into mDatas that the listener
            // receives; the listener must be set before a row with an address is tapped, as it is
            // called without a check.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(position);
                }
            });
        }

    }

    /**
     * Null until SetOnItemClickListener is called.
     */
    private OnItemClickListener onItemClickListener;

    public void SetOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Holds the three row views this adapter styles, looked up once per inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{


        TextView bonded_device_name_txt;
        TextView bonded_device_mac_txt;
        ImageView bonded_device_img;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            bonded_device_name_txt = (TextView)itemView.findViewById(R.id.bonded_device_name_txt);
            bonded_device_mac_txt = (TextView)itemView.findViewById(R.id.bonded_device_mac_txt);
            bonded_device_img = (ImageView)itemView.findViewById(R.id.bonded_device_img);
        }
    }
}
