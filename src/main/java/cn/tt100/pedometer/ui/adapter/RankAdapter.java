/*
 * Fills one leaderboard row per Ranking entry. The rank number comes from the list position, not
 * from the entry. The row also shows the nickname or a placeholder, the mileage divided by 1000 to
 * two decimals, the integral, and an avatar. The avatar is a bundled default when there is no
 * head-image key, otherwise it is loaded from a fixed base address plus the key. The adapter keeps
 * the caller's list so that clear() can empty it.
 */
package cn.tt100.pedometer.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import cn.quanelia.base.annotation.AutoInject;
import cn.quanelia.base.annotation.Controller;
import cn.quanelia.base.ui.ZWBaseAdapter;
import cn.quanelia.base.ui.ZWHolderBo;
import cn.tt100.pedometer.R;
import cn.tt100.pedometer.appliction.MyApplication;
import cn.tt100.pedometer.bo.dto.Ranking;
import cn.tt100.pedometer.service.ImageDao;
import cn.tt100.pedometer.util.BitmapUtils;
import cn.tt100.pedometer.util.DCGeneralUtils;
import cn.tt100.pedometer.util.ImageLoaderUtils;
import cn.tt100.pedometer.widget.CircleImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

@Controller(idFormat = "rli_?", layoutId = R.layout.rank_list_item)
public class RankAdapter extends ZWBaseAdapter<Ranking, RankAdapter.RankHolder> {

    @AutoInject
    ImageDao iDao;

    @AutoInject
    MyApplication mApp;

    List<Ranking> mList = new ArrayList<Ranking>();
    private DisplayImageOptions options;

    public RankAdapter(Context ctx, List<Ranking> list) {
        super(ctx, RankHolder.class, list);
        // mList refers to the same list object passed to the superclass, so clear() empties the
        // caller's list.
        this.mList = list;
        options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.icon_default_image)
                .showImageOnFail(R.drawable.icon_default_image)
                .build();

    }

    @Override
    public void optView(RankHolder tagHolder, Ranking source, int position) {

        // Numbering starts at 1, so position 0 shows "1".
        tagHolder.rankNumTv.setText(String.valueOf(position + 1));
        // A null or empty nickname is replaced by a placeholder.
        if (source.getNickname() != null && source.getNickname().length() > 0) {
            tagHolder.userNameTv.setText(source.getNickname());
        } else {
            tagHolder.userNameTv.setText("暂无昵称");
        }
        tagHolder.rankTv.setVisibility(View.GONE);
        tagHolder.distanceTv.setText(String.format("%.2f", source
                .getMileage() / 1000));
        tagHolder.rankTv.setText("第" + source.getRank() + "名");
        tagHolder.integralTv.setText(String.valueOf(source.getIntegral()));

        // With no head-image key, the default icon is decoded at a 50 by 50 bound; otherwise the
        // key is appended to the base address.
        if (DCGeneralUtils.isNull(source.getHeadImg())) {
            Bitmap bitmap = BitmapUtils.loadResourceBitmap(
                    mApp.getApplicationContext(),
                    R.drawable.icon_default_image, 50, 50);
            tagHolder.userImgView.setImageBitmap(bitmap);
        } else {
            ImageLoaderUtils.displayImage(
                    "http://media-bucket.example/" + source.getHeadImg(),
                    tagHolder.userImgView, options);
        }

    }

    /**
    * 清空数据源
    */
    public void clear() {
        // With a null list this only refreshes; otherwise it empties the shared list first, then
        // refreshes.
        if (mList == null) {
            this.notifyDataSetChanged();
        } else {
            mList.clear();
            this.notifyDataSetChanged();
        }
    }

    class RankHolder extends ZWHolderBo {

        // 排名
        TextView rankNumTv;

        // 头像
        CircleImageView userImgView;

        // 昵称
        TextView userNameTv;

        TextView distanceTv;

        TextView integralTv;

        // 名次
        TextView rankTv;
    }

}
