/*
 * Binds ContactInfo records (name, phone and a main-contact marker) to record_item rows of a
 * ListView, reusing inflated rows via a ViewHolder kept in the row tag. The more button's click
 * listener is created once per inflated row. It reads the row position from the button's tag,
 * which getView rewrites on each bind. A tap opens a ContactsPopup whose ContactsMenuAction
 * callback gets the listener, the position and the popup; the listener must be a ContactsListener.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnemex.intelligencedevicecontrol.R;
import com.telnemex.intelligencedevicecontrol.activity.ContactsListener;
import com.telnemex.intelligencedevicecontrol.utils.ContactsPopup;

import app.ble.model.ContactInfo;
import app.listener.ContactsMenuAction;

import java.util.List;

public class ContactsAdapter extends BaseAdapter {

    public Context context;
    /**表示存储要显示的数据源*/
    public List<ContactInfo> items;
    public ContactActionListener listener;

    /**用来记录ListView每个子项控件的内部类*/
    public class ViewHolder {
        public TextView nameView;
        public TextView phoneView;
        public TextView flagView;
        public ImageView moreButton;
    }

    /**定义一个内部接口*/
    public interface ContactActionListener {

    }

    /**构造函数，接收外界传递进来的值，给以上成员变量赋值*/
    public ContactsAdapter(Context context, List<ContactInfo> data, ContactActionListener listener) {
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
        ContactInfo info = items.get(position);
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
            convertView = View.inflate(context, R.layout.record_item, null);
            holder.nameView = convertView.findViewById(R.id.record_device_tv);
            holder.phoneView = convertView.findViewById(R.id.record_time_tv);
            holder.flagView = convertView.findViewById(R.id.emergency_flag);
            holder.moreButton = convertView.findViewById(R.id.contacts_more_button);
            // Final copy so the anonymous listener can reach the button whose tag carries the
            // row's current position.
            final ViewHolder itemHolder = holder;
            //tag是view中提供的一个很实用的功能，他可以为每一个单独的控件设置一个id值(也可以理解成键值对吧)
            holder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 点击更多按钮时弹出联系人操作菜单
                    int position = (int) itemHolder.moreButton.getTag();
                    // Precondition: the listener passed to the constructor must be a
                    // ContactsListener, or the tap throws ClassCastException.
                    ContactsListener contactsListener = (ContactsListener) listener;
                    ContactsPopup popup = new ContactsPopup(contactsListener.activity);
                    // The callback is given the popup itself so the chosen menu action can act on
                    // that same popup.
                    popup.callback = new ContactsMenuAction(contactsListener, position, popup);
                    popup.showPopupWindow(view);
                }
            });
            convertView.setTag(holder);
        } else {
            //获取viewholder实例
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind so a recycled row's listener uses the contact now shown, not the one
        // it was built for.
        holder.moreButton.setTag(position);
        holder.nameView.setText(items.get(position).name);
        holder.phoneView.setText(items.get(position).phone);
        // isMain must be non-null; only the string "1" shows the flag, and since both branches set
        // visibility, a recycled row never keeps the previous contact's flag.
        if(items.get(position).isMain.equals("1")){
            holder.flagView.setVisibility(View.VISIBLE);
        }else {
            holder.flagView.setVisibility(View.GONE);
        }
        //getView()方法返回的是一个视图，返回什么视图，就是在列表中显示了这个子项的布局，这个布局可以自己去设置，
        // 这样就实现的了自定义的列表类
        return convertView;
    }
}
