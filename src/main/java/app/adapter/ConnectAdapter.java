/*
 * Binds a list of BleConnection records to connect_info rows of a ListView, reusing inflated rows
 * through a ViewHolder kept in each row's tag. getView builds the holder and the menu click
 * listener only once per inflated row. On every bind it rewrites the row's position into the menu
 * button's tag, so that shared listener acts on whichever row is shown now. Tapping the menu opens
 * a MyPopup wired back to the listener, which must be a ConnectActivityActionListener. The popup's
 * disconnect option is shown only for a connected device.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnemex.intelligencedevicecontrol.R;
import com.telnemex.intelligencedevicecontrol.activity.ConnectActivity;
import com.telnemex.intelligencedevicecontrol.activity.ConnectActivityActionListener;
import com.telnemex.intelligencedevicecontrol.utils.MyPopup;

import app.ble.model.BleConnection;
import app.listener.DevicePopupArgs;

import java.util.List;

public class ConnectAdapter extends BaseAdapter {

    public Context context;
    /**表示存储要显示的数据源*/
    public List<BleConnection> items;
    /**
     * Held as the interface type but cast to ConnectActivityActionListener when the menu is
     * tapped, so any other implementation makes that tap throw ClassCastException.
     */
    public ConnectActionListener listener;

    /**用来记录ListView每个子项控件的内部类*/
    public class ViewHolder {
        public TextView nameView;
        public TextView statusView;
        public TextView infoView;
        public ImageView statusIcon;
        public ImageView menuButton;
        public RelativeLayout itemLayout;
        public LinearLayout expandLayout;
    }

    /**定义一个内部接口*/
    public interface ConnectActionListener {

    }

    /**构造函数，接收外界传递进来的值，给以上成员变量赋值*/
    public ConnectAdapter(Context context, List<BleConnection> data, ConnectActionListener listener) {
        this.context = context;
        this.items = data;
        this.listener = listener;
        LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return items.size();
    }
    @Override
    public Object getItem(int position) {
        // 得到子项对应的数据对象，通过该对象获取相关属性值
        BleConnection info = items.get(position);
        return info;
    }
    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever items are inserted or removed.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            //holder用来存放Item中的每一行控件
            holder = new ViewHolder();
            // 将布局文件的内容解析成view类放入convertView中
            convertView = View.inflate(context, R.layout.connect_info, null);
            holder.itemLayout = convertView.findViewById(R.id.connect_item);
            holder.expandLayout = convertView.findViewById(R.id.connect_expand);
            holder.nameView = convertView.findViewById(R.id.connect_name);
            holder.infoView = convertView.findViewById(R.id.connect_info);
            holder.statusView = convertView.findViewById(R.id.connect_status);
            holder.statusIcon = convertView.findViewById(R.id.connect_status_icon);
            holder.menuButton = convertView.findViewById(R.id.connect_menu_button);
            // Attached once per inflated row; since rows are recycled for other positions, the
            // handler reads the position from the button's tag at click time instead of capturing
            // it.
            holder.menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 弹出设备操作菜单，已连接时显示附加选项
                    int position = (int) view.getTag();
                    // Precondition: the listener given to the constructor must be this type, and
                    // its activity is used both to build the popup and to query connection state.
                    ConnectActivityActionListener connectListener = (ConnectActivityActionListener) listener;
                    MyPopup popup = new MyPopup(connectListener.activity);
                    popup.callback = new DevicePopupArgs(connectListener, position, popup);
                    // Connection state is asked of ConnectActivity for this position at the moment
                    // of the tap, not taken from the row's status text.
                    boolean connected = ConnectActivity.isDeviceConnected(connectListener.activity, position);
                    LinearLayout optionLayout = popup.disconnectLayout;
                    // When the popup has no disconnectLayout, visibility is left untouched and the
                    // popup still shows.
                    if (optionLayout != null) {
                        if (connected) {
                            optionLayout.setVisibility(View.VISIBLE);
                        } else {
                            optionLayout.setVisibility(View.GONE);
                        }
                    }
                    popup.showPopupWindow(view);
                }
            });
            convertView.setTag(holder);
        } else {
            //获取viewholder实例
            holder = (ViewHolder) convertView.getTag();
        }
        // Rewritten on every bind, recycled rows included; e.g. a row first built for position 0
        // and reused at position 7 now carries 7, which the menu handler will read.
        holder.menuButton.setTag(position);
        // Texts and icons are written only for positions inside items.
        if (position < items.size()) {
            holder.nameView.setText(items.get(position).name);
            holder.itemLayout.setVisibility(View.VISIBLE);
            // Each bind shows itemLayout and collapses expandLayout, so a recycled row never
            // carries over an expanded state.
            holder.expandLayout.setVisibility(View.GONE);
            // Both branches set the text and the icon, so a recycled row never keeps the previous
            // device's status.
            if (items.get(position).connected) {
                holder.statusView.setText("已连接");
                holder.statusIcon.setImageResource(R.drawable.online_hexagon);
            } else {
                holder.statusView.setText("未连接");
                holder.statusIcon.setImageResource(R.drawable.offline_hexagon);
            }
            // location must be non-null here; an empty one makes the info text INVISIBLE, which
            // still keeps its space, otherwise the text is shown after a bar separator.
            if (items.get(position).location.equals("")) {
                holder.infoView.setVisibility(View.INVISIBLE);
            } else {
                holder.infoView.setVisibility(View.VISIBLE);
                holder.infoView.setText("| " + items.get(position).location);
            }
        }
        //getView()方法返回的是一个视图，返回什么视图，就是在列表中显示了这个子项的布局，这个布局可以自己去设置，
        // 这样就实现的了自定义的列表类
        return convertView;
    }


}
