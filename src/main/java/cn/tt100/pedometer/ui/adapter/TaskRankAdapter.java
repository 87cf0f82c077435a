/*
 * Fills one row per Ranking entry with the nickname, or a placeholder, and a rank text built from
 * the list position. clear() empties the shared list and refreshes.
 */
package cn.tt100.pedometer.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.quanelia.base.annotation.Controller;
import cn.quanelia.base.ui.ZWBaseAdapter;
import cn.quanelia.base.ui.ZWHolderBo;
import cn.tt100.pedometer.R;
import cn.tt100.pedometer.bo.dto.Ranking;

import java.util.ArrayList;
import java.util.List;

@Controller(idFormat = "rli_?", layoutId = R.layout.rask_list_item)
public class TaskRankAdapter extends ZWBaseAdapter<Ranking, TaskRankAdapter.TaskHolder> {

    private List<Ranking> list = new ArrayList<Ranking>();

    public TaskRankAdapter(Context ctx, List<Ranking> list) {
        super(ctx, TaskHolder.class, list);
        // Holds the list passed in, the same object handed to the superclass, so clear() affects
        // the caller's data.
        this.list = list;
    }

    @Override
    public void optView(TaskHolder tagHolder, Ranking source, int position) {

        if (source.getNickname() != null && source.getNickname().length() > 0) {
            tagHolder.nameTv.setText(source.getNickname());
        } else {
            tagHolder.nameTv.setText("暂无昵称");
        }
        // The rank comes from the position, not from the entry: position 2 shows "第3名".
        tagHolder.rankTv.setText("第" + String.valueOf(position + 1) + "名");

    }

    public void clear() {
        // With a null list, nothing happens, not even a refresh.
        if (list != null) {
            list.clear();
            this.notifyDataSetChanged();
        }
    }

    class TaskHolder extends ZWHolderBo {

        TextView nameTv;

        // 名次
        TextView rankTv;
    }

}
