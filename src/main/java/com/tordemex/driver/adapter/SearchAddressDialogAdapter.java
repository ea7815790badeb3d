package com.tordemex.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.tordemex.driver.R;

import java.util.List;

/**
 * 搜索地址适配器
 */
public class SearchAddressDialogAdapter extends BaseAdapter
{
    private Context context;

    private List<PoiInfo> poiAddrInfos;

    public SearchAddressDialogAdapter(Context context, List<PoiInfo> poiAddrInfos)
    {
        super();
        this.context = context;
        this.poiAddrInfos = poiAddrInfos;
    }

    @Override
    public int getCount()
    {
        return poiAddrInfos.size();
    }

    @Override
    public Object getItem(int position)
    {
        return poiAddrInfos.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // The same ViewHolder recycling as the other adapters: inflate only when convertView is
        // null, otherwise reuse the holder stored in the tag.
        ViewHolder viewHolder;
        PoiInfo info = poiAddrInfos.get(position);
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView =
                LayoutInflater.from(context).inflate(R.layout.item_poi_search_dialog, parent, false);
            viewHolder.tvStartAddr = (TextView) convertView.findViewById(R.id.tvStartAddr);
            viewHolder.tvStartBuilding = (TextView) convertView.findViewById(R.id.tvStartBuilding);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The name goes in the first line and the address in the second; both are set on every
        // call so recycled rows never keep stale text.
        viewHolder.tvStartAddr.setText(info.name);
        viewHolder.tvStartBuilding.setText(info.address);

        return convertView;
    }

    class ViewHolder
    {
        TextView tvStartAddr;

        TextView tvStartBuilding;
    }

}
