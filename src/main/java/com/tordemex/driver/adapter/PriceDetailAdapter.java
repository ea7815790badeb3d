package com.tordemex.driver.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordemex.driver.R;
import com.tordemex.driver.model.jsonbean.PriceDetail;
import com.tordemex.driver.utils.AppUtils;

import java.util.List;

/**
 * Adapter for the fare breakdown list; each row shows a description, optionally with a quantity,
 * and a price in yuan.
 */
public class PriceDetailAdapter extends BaseAdapter
{
    private Context context;

    private List<PriceDetail> priceDetails;

    public PriceDetailAdapter(Context context, List<PriceDetail> priceDetails)
    {
        super();
        this.context = context;
        this.priceDetails = priceDetails;
    }

    @Override
    public int getCount()
    {
        return priceDetails.size();
    }

    @Override
    public Object getItem(int position)
    {
        return priceDetails.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Rows are recycled: a new row is inflated only when convertView is null, and the
        // ViewHolder kept in its tag avoids repeated findViewById calls.
        ViewHolder viewHolder;
        PriceDetail priceDetail = (PriceDetail) getItem(position);
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView =
                LayoutInflater.from(context).inflate(R.layout.item_price_detail, parent, false);
            viewHolder.tvDescription = (TextView) convertView.findViewById(R.id.tvDescription);
            viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Unit 1 passes the value through calculateDistanceForStr, unit 2 appends kilometres and
        // unit 11 appends minutes; any other unit shows the bare description.
        if (priceDetail.getUnit()==1)
        {
            viewHolder.tvDescription.setText(priceDetail.getDescription()+"("+AppUtils.calculateDistanceForStr(AppUtils.convertFloatForTwoFloat(priceDetail.getValue()))+")");
        }
        else if (priceDetail.getUnit()==2)
        {
            viewHolder.tvDescription.setText(priceDetail.getDescription()+"("+AppUtils.convertFloatForTwoFloat(priceDetail.getValue())+"千米)");
        }
        else if (priceDetail.getUnit()==11)
        {
            viewHolder.tvDescription.setText(priceDetail.getDescription()+"("+AppUtils.convertFloatForTwoFloat(priceDetail.getValue())+"分钟)");
        }
        else 
        {
            viewHolder.tvDescription.setText(priceDetail.getDescription());
        }
        // The price is rendered as HTML so only the number is coloured, followed by the yuan
        // suffix.
        viewHolder.tvPrice.setText(Html.fromHtml("<font color=\"#f15757\">"+AppUtils.convertFloatForTwo(priceDetail.getPrice())+"</font>元"));

        return convertView;
    }

    class ViewHolder
    {
        TextView tvDescription;

        TextView tvPrice;
    }

}
