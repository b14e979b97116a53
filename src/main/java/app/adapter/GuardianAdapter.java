/*
 * Binds GuardianInfo records to guardian_item rows of a ListView, reusing inflated rows through a
 * ViewHolder in the row tag. Each inflated row gets two handlers, both created once. Tapping the
 * row opens GuardianInfoActivity with the row index. Tapping the menu button opens a GuardianPopup
 * whose GuardianMenuAction callback gets the listener, index and popup. Both handlers read the
 * index from the menu button's tag, which getView refreshes on every bind, and both require the
 * listener to be a GuardianListener.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnemex.intelligencedevicecontrol.R;
import com.telnemex.intelligencedevicecontrol.activity.GuardianListener;
import com.telnemex.intelligencedevicecontrol.activity.GuardianInfoActivity;
import com.telnemex.intelligencedevicecontrol.utils.GuardianPopup;

import app.ble.model.GuardianInfo;
import app.listener.GuardianMenuAction;

import java.util.List;

public class GuardianAdapter extends BaseAdapter {

    public Context context;
    /**表示存储要显示的数据源*/
    public List<GuardianInfo> items;
    public GuardianActionListener listener;

    /**用来记录ListView每个子项控件的内部类*/
    public class ViewHolder {
        public TextView nameView;
        public TextView phoneView;
        public TextView relationView;
        public TextView addressView;
        public ImageView menuButton;
        public RelativeLayout itemLayout;
    }

    /**定义一个内部接口*/
    public interface GuardianActionListener {

    }

    /**构造函数，接收外界传递进来的值，给以上成员变量赋值*/
    public GuardianAdapter(Context context, List<GuardianInfo> data, GuardianActionListener listener) {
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
        GuardianInfo info = items.get(position);
        return info;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            //holder用来存放Item中的每一行控件
            holder = new ViewHolder();
            // 将布局文件的内容解析成view类放入convertView中
            convertView = View.inflate(context, R.layout.guardian_item, null);
            // The row listener is set before menuButton is looked up, which works because the
            // button is only read at click time, when the holder is complete.
            final ViewHolder itemHolder = holder;
            holder.itemLayout = convertView.findViewById(R.id.guardian_info);
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 点击条目时打开监护人详情页
                    int position = (int) itemHolder.menuButton.getTag();
                    // The GuardianListener's activity serves as the context that starts the detail
                    // screen.
                    Context activity = ((GuardianListener) listener).activity;
                    Intent intent = new Intent(activity, GuardianInfoActivity.class);
                    // Only the list index is passed, so it identifies a guardian only against a
                    // list in the same order as items.
                    intent.putExtra("position", position);
                    activity.startActivity(intent);
                }
            });
            holder.nameView = convertView.findViewById(R.id.guardian_name);
            holder.phoneView = convertView.findViewById(R.id.guardian_phone);
            holder.relationView = convertView.findViewById(R.id.guardian_relation);
            holder.addressView = convertView.findViewById(R.id.guardian_address);
            holder.menuButton = convertView.findViewById(R.id.guardian_menu_button);
            //tag是view中提供的一个很实用的功能，他可以为每一个单独的控件设置一个id值(也可以理解成键值对吧)
            holder.menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 点击菜单按钮时弹出监护人操作菜单
                    int position = (int) itemHolder.menuButton.getTag();
                    GuardianListener guardianListener = (GuardianListener) listener;
                    GuardianPopup popup = new GuardianPopup(guardianListener.activity);
                    // The callback receives the popup so the chosen action can act on that same
                    // popup.
                    popup.callback = new GuardianMenuAction(guardianListener, position, popup);
                    popup.showPopupWindow(view);
                }
            });
            convertView.setTag(holder);
        } else {
            //获取viewholder实例
            holder = (ViewHolder) convertView.getTag();
        }
        // Both tags are refreshed on each bind so recycled rows act on the guardian now displayed.
        holder.itemLayout.setTag(position);
        holder.menuButton.setTag(position);
        holder.nameView.setText(items.get(position).userName);
        holder.phoneView.setText(items.get(position).userPhone);
        // A null relationship is written as empty text; without this a recycled row would keep the
        // previous guardian's value.
        if (items.get(position).relationship != null) {
            holder.relationView.setText(items.get(position).relationship);
        } else {
            holder.relationView.setText("");
        }
        // idCode is displayed in addressView, and a null value blanks it for the same recycling
        // reason.
        if (items.get(position).idCode != null) {
            holder.addressView.setText(items.get(position).idCode);
        } else {
            holder.addressView.setText("");
        }
        //getView()方法返回的是一个视图，返回什么视图，就是在列表中显示了这个子项的布局，这个布局可以自己去设置，
        // 这样就实现的了自定义的列表类
        return convertView;
    }


}
