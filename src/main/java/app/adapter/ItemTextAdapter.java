/*
 * An ArrayAdapter that shows each KeyValueItem's text in the label view of a caller-chosen row
 * layout, reusing rows through a ViewHolder kept in the view tag.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telnemex.intelligencedevicecontrol.R;

import app.ble.model.KeyValueItem;

import java.util.List;

public class ItemTextAdapter extends ArrayAdapter {


    public LayoutInflater inflater;
    /**
     * The layout must contain a view with id label, or the first bind fails when setting its text.
     */
    public final int layoutRes;


    public ItemTextAdapter(Context context, int layoutRes, List<KeyValueItem> records) {
        super(context, layoutRes, records);
        inflater = LayoutInflater.from(context);
        this.layoutRes = layoutRes;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The adapter is raw, so items are cast back; the list must hold only KeyValueItem
        // objects.
        KeyValueItem item = (KeyValueItem) getItem(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            // 没有可重用的convertView，则加载并创建view和holder
            convertView = inflater.inflate(layoutRes, null);  // 使用传入的layoutRes
            viewHolder = new ViewHolder();
            viewHolder.label = convertView.findViewById(R.id.label);
            convertView.setTag(viewHolder);
        } else {
            // 有可重用的convertView，则获取holder
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.label.setText(item.text);
        return convertView;
    }
    public final class ViewHolder {
        public TextView label;
    }


}
