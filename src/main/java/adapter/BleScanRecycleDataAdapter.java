/*
 * Lists scanned Bluetooth devices in a RecyclerView, one row per device with its name and address,
 * and hands a tapped row's device to a registered listener. A tap restyles that row as connecting
 * and records the device address in connectingAddress. Each later bind compares a row's address
 * with connectingAddress, so recycled views keep the right look while the list scrolls or is
 * replaced. setConnectingTextView clears the address and rebinds every row, which returns the
 * whole list to its normal look once a connection attempt is over.
 */
package adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.pregnancy.R;

import java.util.List;

public class BleScanRecycleDataAdapter extends RecyclerView.Adapter<BleScanRecycleDataAdapter.ViewHolder>{
    private String TAG = BleScanRecycleDataAdapter.class.getName();

    private List<BluetoothDevice> mDatas;
    private Context mContext;
    /**
     * Address of the tapped device while it connects; null when no row is connecting.
     */
    private String connectingAddress;

    /**
     * A device advertising exactly this name is shown with the localized device_pregnant_name
     * string; any other name is shown as the device reports it.
     */
    private String BleName = "pregnant helper";
    /**
     * The list is held by reference, not copied, so it must be non-null for getItemCount, and
     * later changes to it appear on the next rebind.
     */
    public BleScanRecycleDataAdapter(Context context, List<BluetoothDevice> datas, boolean isShowCheckBox){
        this.mDatas = datas;
        this.mContext = context;
    }

    /**
     * Ends the connecting look: every row is bound again with its normal style and enabled.
     */
    public void setConnectingTextView(){
        connectingAddress = null;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list by reference and rebinds every row; connectingAddress is kept, so a device
     * still connecting keeps its connecting look if it is in the new list.
     */
    public void setData(List datas){
        this.mDatas = datas;
        Log.e(TAG,"59=====41==========="+mDatas.size()+"==="+datas.size());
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
        BluetoothDevice bluetoothDevice = mDatas.get(position);
        // Calling equals on the constant keeps a device with a null name from throwing here; such
        // a device takes the second branch.
        holder.bonded_device_name_txt.setText(BleName.equals(bluetoothDevice.getName())?
                mContext.getResources().getString(R.string.device_pregnant_name) : bluetoothDevice.getName());
        holder.bonded_device_mac_txt.setText(bluetoothDevice.getAddress());
        // A recycled view takes the look of the device it now shows: connecting for the tapped
        // device, normal and enabled for every other.
        showConnecting(holder, bluetoothDevice.getAddress().equals(connectingAddress));

        // The listener is set again on every bind so it captures this row's holder and device.
        // showConnecting disables the row first, so further taps on it are not delivered while it
        // connects. Only this holder is restyled; a row shown as connecting earlier keeps that
        // look until it is bound again. The click listener must be registered before any tap, as
        // onClick calls it directly.
        holder.bonded_device_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConnecting(holder, true);
                connectingAddress = bluetoothDevice.getAddress();
                onRecyclerViewClickListener.onClickListener(bluetoothDevice);
            }
        });

    }

    /**
     * Connecting: smaller grey text, the connecting label shown and the row disabled. Otherwise the
     * normal look, enabled.
     */
    private void showConnecting(ViewHolder holder, boolean connecting) {
        int color = mContext.getResources().getColor(connecting ? R.color.meixin_auxiliary5 : R.color.text_color);
        // setTextSize with a bare float takes sp units, so 16 and 18 scale with the user's font
        // setting.
        holder.bonded_device_name_txt.setTextSize(connecting ? 16 : 18);
        holder.bonded_device_name_txt.setTextColor(color);
        holder.bonded_device_mac_txt.setTextColor(color);
        holder.bonded_device_connect_txt.setVisibility(connecting ? View.VISIBLE : View.GONE);
        holder.bonded_device_layout.setEnabled(!connecting);
    }

    /**
     * Null until setRecyclerViewClickListener is called.
     */
    private onRecyclerViewClickListener onRecyclerViewClickListener;

    public void setRecyclerViewClickListener(onRecyclerViewClickListener listener){
        this.onRecyclerViewClickListener = listener;
    }

    /**
     * Receives the tapped device after its row already shows the connecting look and
     * connectingAddress holds its address.
     */
    public interface onRecyclerViewClickListener{
        void onClickListener(BluetoothDevice bluetoothDevice);
    }


    /**
     * Looks up the row views once per inflated row so each bind reuses them; the ids must exist in
     * listview_bonded_device.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{


        LinearLayout bonded_device_layout;
        TextView bonded_device_name_txt;
        TextView bonded_device_mac_txt;
        ImageView bonded_device_img;
        TextView bonded_device_connect_txt;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            bonded_device_layout = (LinearLayout)itemView.findViewById(R.id.bonded_device_layout);
            bonded_device_name_txt = (TextView)itemView.findViewById(R.id.bonded_device_name_txt);
            bonded_device_mac_txt = (TextView)itemView.findViewById(R.id.bonded_device_mac_txt);
            bonded_device_img = (ImageView)itemView.findViewById(R.id.bonded_device_img);
            bonded_device_connect_txt = (TextView)itemView.findViewById(R.id.bonded_device_connect_txt);
        }
    }
}
