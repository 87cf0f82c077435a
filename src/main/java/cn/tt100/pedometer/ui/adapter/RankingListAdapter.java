/*
 * Feeds a ListView with ranking entries, showing each entry's nickname and rank and highlighting
 * the row whose account ID matches the user ID read from shared preferences when the adapter is
 * built. Rows are recycled through a ViewHolder kept as the view's tag, so each row's text views
 * are looked up only once, when it is inflated.
 */
package cn.tt100.pedometer.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.tt100.pedometer.R;
import cn.tt100.pedometer.bo.dto.CumulativeChartsInfo;
import cn.tt100.pedometer.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class RankingListAdapter extends BaseAdapter {

    private List<CumulativeChartsInfo> list = new ArrayList<CumulativeChartsInfo>();
    private Context mContext;
    private String userId, userID;

    public RankingListAdapter (Context ctx, List<CumulativeChartsInfo> data, String userid) {
        mContext = ctx;
        userId = userid;
        list = data;
        // The current user's ID is read once here, so a later change to the stored ID is not seen
        // until a new adapter is created.
        userID = SharedPreferencesUtils.newInstance(ctx.getApplicationContext()).getUserID();
    }
    @Override
    public int getCount() {
        // A null list reports zero rows, but getItem and getView index the list directly and rely
        // on positions staying below this count.
        return list==null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = (LayoutInflater.from(mContext)).inflate(R.layout.rask_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.rli_nameTv);
            viewHolder.rankTv = (TextView) convertView.findViewById(R.id.rli_rankTv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null or empty nickname falls back to a placeholder label meaning that there is no
        // nickname yet.
        if (list.get(position).getNickname() != null && list.get(position).getNickname().length()>0) {
            viewHolder.nameTv.setText(list.get(position).getNickname());
        } else {
            viewHolder.nameTv.setText("暂无昵称");
        }
        // The account ID is turned into a string before comparing, so account 42 matches a stored
        // ID of "42". Both branches set both colors because a recycled row would otherwise keep
        // the colors of the row it showed last.
        if (String.valueOf(list.get(position).getAccountID()).equals(userID)) {
            viewHolder.rankTv.setTextColor(Color.parseColor("#FFE225"));
            viewHolder.nameTv.setTextColor(Color.parseColor("#FFE225"));
            viewHolder.rankTv.setText("第" + list.get(position).getRank() + "名");
        } else {
            viewHolder.rankTv.setTextColor(Color.parseColor("#EEEEEE"));
            viewHolder.nameTv.setTextColor(Color.parseColor("#EEEEEE"));
            viewHolder.rankTv.setText("第" + list.get(position).getRank() + "名");
        }
        return convertView;
    }

    private class ViewHolder {
        TextView nameTv, rankTv;
    }
}
